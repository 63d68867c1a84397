/*
 * Wraps a UserHandle so a user profile can be compared and used as a map key. current builds one
 * for this process's user.
 */
package unnamed;

import android.os.Process;
import android.os.UserHandle;

/**
 * The user profile an item belongs to.
 */
public class AppQuery {
    public final UserHandle user;

    private AppQuery(UserHandle user) {
        this.user = user;
    }

    public static AppQuery current() {
        // The user this process runs as.
        return new AppQuery(Process.myUserHandle());
    }

    @Override
    public boolean equals(Object o) {
        // Equal when both wrap the same user.
        return o instanceof AppQuery && user.equals(((AppQuery) o).user);
    }

    @Override
    public int hashCode() {
        return user.hashCode();
    }
}
