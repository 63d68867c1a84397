/*
 * Turns Retrofit failures into one exception type tagged with a RequestError category.
 * getErrorInstanceFromRetrofitError is the entry point: it sorts failures by kind and HTTP status.
 * For status 400 it hands the response to parseValidationError, which flattens a per-field error
 * map into one message string. Other HTTP bodies are read as JSON for their message field, and
 * bodies that do not parse yield an empty message.
 */
package vn.belretro.app360.sdk;

import android.util.Log;

import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class App360RequestException extends App360Exception {
    public enum RequestError {
        NETWORK_UNAVAILABLE, UNKNOWN, INVALID_REQUEST, INTERNAL_SERVER, UNAUTHORIZED
    };

    private RequestError requestError;
    private static final String TAG = App360RequestException.class.getName();

    public App360RequestException(String message, RequestError requestError) {
        super(message);

        this.requestError = requestError;
    }

     /**
      * Returns null when the error carries no response. A body like
      * {"code":1,"message":{"email":["is invalid","taken"]}} becomes "email is invalid taken , ":
      * each field is followed by its messages and then a comma separator, in the key order of the
      * map Gson builds.
      */
     private static App360RequestException parseValidationError(RetrofitError ex) {
        App360RequestException err = null;
        if (ex.getResponse() != null) {
            // The response body must be a TypedByteArray for this cast to succeed.
            String body = new String(((TypedByteArray) ex.getResponse()
                    .getBody()).getBytes());
            try {
                JSONObject object = new JSONObject(body);
                // A body without a code key throws JSONException here, so it falls into the catch
                // and gives INVALID_REQUEST with an empty message.
                object.getString("code");
                // the message object is serialized back to json and parsed again as a Map
                String messageErr = object.getJSONObject("message").toString();
                Map<String, List<String>> errorMap = new Gson()
                        .fromJson(messageErr, new ErrorMapTypeToken().getType());
                StringBuilder errorMessage = new StringBuilder();
                for (String key : errorMap.keySet()) {
                    List<String> item = errorMap.get(key);
                    errorMessage.append(key + " ");
                    for (String err1 : item) {
                        errorMessage.append(err1 + " ");
                    }
                    errorMessage.append(", ");
                }
                err = new App360RequestException(errorMessage.toString(),
                        App360RequestException.RequestError.INVALID_REQUEST);
            } catch (JSONException e) {
                Log.w(TAG, "unable parse error object");
                err = new App360RequestException("",
                        App360RequestException.RequestError.INVALID_REQUEST);
            }

        }
        return err;
    }

    /**
     * A null error, or any kind other than NETWORK and HTTP, gives UNKNOWN with an empty message,
     * and NETWORK gives NETWORK_UNAVAILABLE. HTTP 400 goes to validation parsing, while 401 and
     * 500 map to UNAUTHORIZED and INTERNAL_SERVER with the body's message. Any other status gives
     * UNKNOWN with that message.
     */
    public static App360RequestException getErrorInstanceFromRetrofitError(RetrofitError ex) {
        if (ex == null) {
            return new App360RequestException("",
                    App360RequestException.RequestError.UNKNOWN);
        }

        RetrofitError.Kind kind = ex.getKind();
        if (kind == RetrofitError.Kind.NETWORK) {
            return new App360RequestException("Unable execute request",
                    App360RequestException.RequestError.NETWORK_UNAVAILABLE);
        }
        if (kind == RetrofitError.Kind.HTTP) {
            int errorCode = ex.getResponse().getStatus();
            if (errorCode == 400) {
                // validation error
                return parseValidationError(ex);
            }

            if (ex.getResponse() == null) {
                return new App360RequestException("Internal server error ",
                        App360RequestException.RequestError.INTERNAL_SERVER);
            }

            String body = new String(((TypedByteArray) ex.getResponse()
                    .getBody()).getBytes());

            String message;
            try {
                JSONObject object = new JSONObject(body);
                // The message is read before the status checks, so 401, 500 and other codes all
                // carry the server's text. A body without message throws and is reported as
                // INTERNAL_SERVER with an empty message.
                message = object.getString("message");
                if (errorCode == 401) {
                    return new App360RequestException(message,
                            App360RequestException.RequestError.UNAUTHORIZED);
                }

                if (errorCode == 500) {
                    return new App360RequestException(message,
                            App360RequestException.RequestError.INTERNAL_SERVER);
                }
                return new App360RequestException(message,
                        App360RequestException.RequestError.UNKNOWN);

            } catch (JSONException e) {
                Log.w(TAG, "unable parse error object");
                return new App360RequestException("",
                        App360RequestException.RequestError.INTERNAL_SERVER);
            }

        }

        // Reached for the remaining kinds, such as conversion or unexpected errors.
        return new App360RequestException("", RequestError.UNKNOWN);
    }

    public RequestError getRequestError() {
        return requestError;
    }

    @Override
    public String toString() {
        // Used for logging, and the message part may be empty when the response could not be
        // parsed.
        return " requestError " + requestError + " message=" + getMessage();
    }

}
