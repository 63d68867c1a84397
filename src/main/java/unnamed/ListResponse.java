/*
 * Gson model of a response whose JSON "data" field holds the item list.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResponse<T> {
  @SerializedName("data") private List<T> data;

  public List<T> getData() {
    return data;
  }
}
