/*
 * Builder-style check of runtime permissions that reports once to a listener. The setters fill the
 * context, the listener and the permission list, and request() then checks each permission against
 * the context. Context and listener must be set before request() is called.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mcore.permission.MCorePermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A runtime-permission request of the push library: the listener hears whether the permission is held
 * (title, message and button are the texts of the rationale the app shows).
 */
public class PermissionRequest {
    private Context context;
    private MCorePermissionListener listener;
    /**
     * Duplicates are kept, and every added permission is checked in request().
     */
    private final List<String> permissions = new ArrayList<String>();

    public static PermissionRequest builder() {
        return new PermissionRequest();
    }

    public PermissionRequest setContext(Context context) { this.context = context; return this; }
    public PermissionRequest setListener(MCorePermissionListener listener) { this.listener = listener; return this; }
    public PermissionRequest setPermission(String permission) { permissions.add(permission); return this; }
    public PermissionRequest setTitle(String title) { return this; }
    public PermissionRequest setMessage(String message) { return this; }
    public PermissionRequest setButtonText(String text) { return this; }

    /**
     * Only checks the current grant state; no system dialog is shown here. With no permissions
     * added, the denied list stays empty, so the listener hears onPermissionGranted.
     */
    public void request() {
        List<String> denied = new ArrayList<String>();
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        // Only the permissions not granted go to onPermissionDenied; for example, two requested
        // with one held gives a list of one.
        if (denied.isEmpty()) listener.onPermissionGranted();
        else listener.onPermissionDenied(denied);
    }
}
