/*
 * Turns a request object into an XML RequestBody: the Simple XML Serializer writes it as UTF-8
 * characters into an okio Buffer, and the resulting bytes are wrapped with the application/xml
 * media type.
 */
package retrofit;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.io.OutputStreamWriter;

import okio.Buffer;

import org.simpleframework.xml.Serializer;

/** Serializes objects into XML request bodies. */
final class SimpleXmlRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/xml; charset=UTF-8");
    private static final String CHARSET =  "UTF-8";

    private final Serializer serializer;

    SimpleXmlRequestBodyConverter(Serializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        try {
            // The writer wraps the buffer's output stream, so the serialized characters land in
            // the buffer as UTF-8 bytes.
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), CHARSET);
            serializer.write(value, writer);
            // Without the flush, buffered characters may not reach the buffer before readByteArray.
            writer.flush();
        } catch (Exception e) {
            // Any serializer failure, checked or not, is rethrown as an unchecked RuntimeException
            // rather than an IOException.
            throw new RuntimeException(e);
        }

        // readByteArray drains the whole buffer into the body.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteArray());
    }
}
