/*
 * Supplies the raw request bytes that BaseHttpTask writes for POST and PUT.
 */
package unnamed;

public interface BodyProvider {
    byte[] getBody();
}
