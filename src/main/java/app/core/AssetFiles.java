package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Where a resource lies (assets or disk) and the URIs files are handed to other apps with.
 */
public class AssetFiles {

    public static boolean existsInAssets(Context ctx, String path) {
        if (path == null) return false;
        if (path.startsWith("/")) path = path.substring(1);
        try {
            ctx.getAssets().open(path).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean existsOnDisk(String path) {
        return path != null && new File(path).exists();
    }

    /** A file: URI of the path, for the camera's output. */
    public static Uri getFileUri(Context ctx, String path) {
        return Uri.fromFile(new File(path));
    }

    /** The media store entry of a file, made if it has none. */
    public static Uri toContentUri(Context ctx, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        return ctx.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    public static String getDownloadDestination(Context ctx, String path) {
        return Uri.fromFile(new File(path)).toString();
    }
}
