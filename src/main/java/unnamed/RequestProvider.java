/*
 * Builds the HttpRequest on the background thread just before it is sent.
 */
package unnamed;

public interface RequestProvider<R> {
    HttpRequest<R> getRequest();
}
