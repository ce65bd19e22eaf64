package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies and deletions, and the mapping of a requested web path to a resource path.
 */
public class FileUtils {

    public static boolean copyFile(String source, String target, String overwrite) throws IOException {
        File dest = new File(target);
        if (dest.exists() && !"YES".equalsIgnoreCase(overwrite)) return false;
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return true;
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** The resource a request path names: without the query, and without the leading slash for assets. */
    public static String resolve(Context ctx, String uri, boolean asset) {
        String path = uri;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        if (asset && path.startsWith("/")) path = path.substring(1);
        return path;
    }
}
