/*
 * Returns a random UUID as 32 hex characters, with the dashes removed.
 */
package unnamed;

import java.util.UUID;

public class SessionIdGenerator {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
