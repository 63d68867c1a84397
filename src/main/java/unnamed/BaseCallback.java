/*
 * Turns Retrofit's two callback outcomes into onSuccess or onError. An unsuccessful HTTP response
 * becomes an EmptyDataException, dropping its status and error body. A transport failure becomes
 * an ApiException wrapping its cause.
 */
package unnamed;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public abstract class BaseCallback<T> implements Callback<T> {
  @Override public void onResponse(Response<T> response, Retrofit retrofit) {
    if (response.isSuccess()) {
      onSuccess(response.body());
    } else {
      onError(new EmptyDataException());
    }
  }

  @Override public void onFailure(Throwable t) {
    onError(new ApiException(t));
  }

  public abstract void onError(ApiException e);

  public abstract void onSuccess(T data);
}
