package unnamed;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The top-level JSON array of an OpenSearch suggestion reply: ["query", ["s1", "s2", ...]].
 * toString gives the array back as JSON.
 */
public class BingResponse extends ArrayList<Object> {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
