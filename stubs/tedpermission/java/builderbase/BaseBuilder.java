// Stand-in for TedPermission's permission builder (gun0912; no registry serves it), under the package the app's
// builder.DialogBuilder names: checks the permissions and asks for the missing ones through TedPermissionActivity.
// Like the library it needs no context from its caller: it takes the application's.
package builderbase;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBuilder<T extends BaseBuilder> {

    private PermissionListener listener;
    private String[] permissions = new String[0];
    private String message;

    public T setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return (T) this;
    }

    /** why the app needs the permissions: shown when it asks for them */
    public T setMessage(String message) {
        this.message = message;
        return (T) this;
    }

    public T setPermissions(String... permissions) {
        this.permissions = permissions;
        return (T) this;
    }

    public void check() {
        apply();
    }

    protected void apply() {
        if (listener == null) {
            throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
        }
        Context context = application();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // With no permissions set, the stub reports them all granted; TedPermission instead throws
        // an IllegalArgumentException when no permissions were set.
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            if (message != null) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            TedPermissionActivity.startActivity(context, denied, listener);
        }
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
