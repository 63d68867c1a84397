/*
 * Gson model of one related topic, mapping only its Text field; getText returns null when the key
 * is absent.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DuckDuckGoTopic {

    @SerializedName("Text")
    @Expose
    private String text;

    /**
     * @return The text
     */
    public String getText() {
        return text;
    }

}
