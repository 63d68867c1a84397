package unnamed;

import java.util.List;

public class ListResponse<T> {
  @bwv(a = "data") private List<T> data;

  public List<T> getData() {
    return data;
  }
}
