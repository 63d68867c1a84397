/*
 * Turns the body stream of a 200 response into the task's result.
 */
package unnamed;

import java.io.InputStream;

public interface ResponseParser<R> {
    R parse(InputStream in);
}
