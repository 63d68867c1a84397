/*
 * Checks whether a permission is held for a process: first through the platform permission check,
 * then through the matching app op. checkPermission applies this to the calling process and its
 * own package.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v4.app.AppOpsManagerCompat;

public final class PermissionChecker {
    /**
     * Returns PERMISSION_DENIED if the platform check denies or no package can be found for uid.
     * Returns PERMISSION_GRANTED if the permission has no app op or its op is allowed, and -2 when
     * the op mode is anything but allowed.
     */
    public static int checkPermissionForUid(Context context, String permission, int pid, int uid, String packageName) {
        int r = PackageManager.PERMISSION_DENIED;
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return r;
        }
        String op = AppOpsManagerCompat.permissionToOp(permission);
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        } else {
            if (packageName == null) {
                // When no package name is given, the first package sharing the uid is used for the
                // op.
                String[] packages = context.getPackageManager().getPackagesForUid(uid);
                if (packages == null || packages.length <= 0) {
                    return r;
                }
                packageName = packages[0];
            }

            // noteProxyOp records the op against packageName as well as returning its mode.
            int mode = AppOpsManagerCompat.noteProxyOp(context, op, packageName);
            if (mode != AppOpsManager.MODE_ALLOWED) {
                // denied by the app op
                return -2;
            }
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    public static int checkPermission(Context context, String permission) {
        return checkPermissionForUid(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
    }
}
