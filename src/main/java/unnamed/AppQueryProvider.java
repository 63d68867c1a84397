/*
 * Looks up a user profile's serial number through the system UserManager.
 */
package unnamed;

import android.content.Context;
import android.os.UserManager;

public class AppQueryProvider {
    private final UserManager userManager;

    private AppQueryProvider(Context context) {
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    public static AppQueryProvider getInstance(Context context) {
        // Builds a new provider on each call; nothing is cached.
        return new AppQueryProvider(context);
    }

    public Long getSerialNumber(AppQuery query) {
        // Boxed, but built from the UserManager's primitive serial number.
        return userManager.getSerialNumberForUser(query.user);
    }
}
