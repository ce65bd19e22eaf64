package app.core;

import android.content.Context;

import app.controller.AppConfig;
import app.web.AssetStreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Paths of the container's resources: assets ("res/..."), files on disk, and their web path and alias.
 */
public class PathUtils {

    public static InputStream openInputStream(Context ctx, String path) {
        return AssetStreams.openAsset(ctx, path);
    }

    public static byte[] readBytes(String path) {
        File file = new File(path);
        if (!file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            return new ByteStreams().readAll(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] readFile(String path) {
        return readBytes(path);
    }

    public static byte[] readAssetFile(Context ctx, String path) {
        InputStream in = AssetStreams.openAsset(ctx, path);
        if (in == null) return null;
        try {
            return new ByteStreams().readAll(in);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception ignore) {
            }
        }
    }

    /** A path under the app's files folder. */
    public static String resolvePath(Context ctx, String path) {
        if (path.startsWith(ctx.getFilesDir().getAbsolutePath())) return path;
        return new File(ctx.getFilesDir(), path.startsWith("/") ? path.substring(1) : path).getAbsolutePath();
    }

    /** The page's source: its asset URL as the screen stack names it. */
    public static String resolveSourcePath(Context ctx, String key) {
        if (key == null) return "";
        if (key.startsWith("file://") || key.startsWith("http://") || key.startsWith("https://")) return key;
        return AppConfig.getInstance().htmlUrl + (key.startsWith("/") ? key.substring(1) : key);
    }

    /** The path relative to the web root, as the page sees it. */
    public static String getWebPath(String source) {
        if (source == null) return "";
        String web = source.replace(AppConfig.getInstance().htmlUrl, "");
        web = web.replace("file://", "");
        return web.startsWith("/") ? web : "/" + web;
    }

    /** The alias of a path: {doc}, {ext} or {res} followed by the path inside. */
    public static String getAlias(String source) {
        if (source == null) return "";
        AppConfig config = AppConfig.getInstance();
        if (config.getContext() != null) {
            if (source.startsWith(config.getFilesDir())) return "{doc}" + source.substring(config.getFilesDir().length());
            if (source.startsWith(config.getExternalFilesDir())) return "{ext}" + source.substring(config.getExternalFilesDir().length());
        }
        return "{res}" + getWebPath(source);
    }
}
