/*
 * Checked error passed to network callbacks, built from a cause or a message.
 */
package unnamed;

public class ApiException extends Exception {
  public ApiException(Throwable t) {
    super(t);
  }

  public ApiException(String message) {
    super(message);
  }
}
