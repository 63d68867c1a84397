/*
 * Holds an HTTP reply's body text and its numeric status code.
 */
package unnamed;

public class HttpResponse2 {
    public String body;
    public int statusCode;
}
