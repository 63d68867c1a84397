/*
 * ApiException with a fixed message, raised when a response brings no usable data.
 */
package unnamed;

public class EmptyDataException extends ApiException {
  public EmptyDataException() {
    super("Empty data");
  }
}
