package localserver;

import org.junit.rules.ExternalResource;

/**
 * Starts the local server (stubs/localserver) once per JVM before a test that fetches from the app's hosts:
 * {@code @ClassRule public static LocalServerRule server = new LocalServerRule();}. The server class is taken from
 * the system class loader, so that Robolectric's sandboxes all share the one instance that holds ports 80 and 443.
 */
public class LocalServerRule extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        Class.forName("localserver.LocalServer", true, ClassLoader.getSystemClassLoader())
                .getMethod("startOnce").invoke(null);
    }
}
