/*
 * Checks that PermissionChecker.checkPermission combines the runtime grant with the permission's
 * app op. It reports denied until the permission is granted and granted once it is. When the
 * matching app op is set to ignored, it reports a separate result even though the permission is
 * still granted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    @Test
    public void aGrantedPermissionIsRefusedWhenItsAppOpIsNotAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        // Robolectric's application starts with no permissions granted, so the location permission
        // reads as denied.
        assertEquals(PackageManager.PERMISSION_DENIED, PermissionChecker.checkPermission(app, permission));

        shadowOf(app).grantPermissions(permission);
        assertEquals(PackageManager.PERMISSION_GRANTED, PermissionChecker.checkPermission(app, permission));

        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the location permission's app op to MODE_IGNORED for this process's uid and
        // package.
        shadowOf(appOps).setMode(AppOpsManager.permissionToOp(permission), Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // The checker returns -2 here, which is different from PackageManager.PERMISSION_DENIED
        // (-1): the permission is granted but its app op blocks it.
        assertEquals(-2, PermissionChecker.checkPermission(app, permission));
    }
}
