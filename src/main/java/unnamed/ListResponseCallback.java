/*
 * Narrows a list response to its items. A null or empty list goes to onError as an
 * EmptyDataException; otherwise onData gets the list.
 */
package unnamed;

import java.util.List;

public abstract class ListResponseCallback<T> extends BaseCallback<ListResponse<T>> {
  @Override public void onSuccess(ListResponse<T> response) {
    if (response.getData() == null || CollectionUtils.isNullOrEmpty(response.getData())) {
      onError(new EmptyDataException());
    } else {
      onData(response.getData());
    }
  }

  public abstract void onData(List<T> data);
}
