package retrofit;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.io.OutputStreamWriter;

import unnamed.XmlBuffer;
import unnamed.XmlSerializer;

/** Serializes objects into XML request bodies. */
final class SimpleXmlRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/xml; charset=UTF-8");
    private static final String CHARSET =  "UTF-8";

    private final XmlSerializer serializer;

    SimpleXmlRequestBodyConverter(XmlSerializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        XmlBuffer buffer = new XmlBuffer();
        try {
            // Encodes in UTF-8 to match the charset declared in MEDIA_TYPE.
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), CHARSET);
            serializer.write(value, writer);
            // Without the flush, buffered characters may not reach the buffer before toByteArray.
            writer.flush();
        } catch (Exception e) {
            // Any serialization failure, IOException included, is rethrown unchecked.
            throw new RuntimeException(e);
        }

        return RequestBody.create(MEDIA_TYPE, buffer.toByteArray());
    }
}
