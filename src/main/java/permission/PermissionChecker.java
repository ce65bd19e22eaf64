package permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app lacks a runtime permission.
 */
public class PermissionChecker {
    public static boolean isPermissionDenied(Context ctx, String permission) {
        // Anything other than PERMISSION_GRANTED, including unknown permissions, counts as denied.
        return ctx.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }
}
