/*
 * Three HTTP request methods, listed by name.
 */
package unnamed;

public enum HttpMethod {
    GET, POST, PUT
}
