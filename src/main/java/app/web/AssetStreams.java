package app.web;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import app.core.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class AssetStreams {

    /**
     * Open an Asset file
     *
     * @param assetPath
     * @return an InputStream object
     */
    public static InputStream openAsset(Context context, String assetPath) {
        final String originalPath = assetPath;

        if (assetPath.startsWith("file:///android_asset"))
            assetPath = assetPath.substring("file:///android_asset".length());

        if (assetPath.startsWith("/"))
            assetPath = assetPath.substring(1);

        AssetManager assets = context.getAssets();
        InputStream result = null;
        try {
            // The .enc variant takes precedence over a plain asset of the same name.
            if (AssetStreams.isEncryptedAsset(context, assetPath + ".enc")) {
                InputStream is = assets.open(assetPath + ".enc", AssetManager.ACCESS_STREAMING);
                // Buffering the whole file lets the asset stream be closed before returning.
                byte[] buffer = new ByteStreams().readAll(is);
                is.close();
                is = null;
                result = new ByteArrayInputStream(buffer);
            } else
                result = assets.open(assetPath);
        } catch (Exception e) {
            // Any failure, including a missing asset, is logged and swallowed, so callers receive
            // null instead of an exception.
            Log.e("assets", "[" + originalPath + "] file not found from asset");
        }

        if (result == null)
            return null;
        else
            return result;
    }

    /**
     * Is the given path an encrypted asset file?
     */
    public static boolean isEncryptedAsset(Context context, String assetPath) {
        AssetManager assets = context.getAssets();
        boolean result = false;
        // Null or empty paths return false without touching assets. Existence is probed by opening
        // and closing, and an exception leaves result false.
        if (!TextUtils.isEmpty(assetPath) && assetPath.endsWith(".enc")) {
            try {
                assets.open(assetPath, AssetManager.ACCESS_BUFFER).close();
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }
}
