/*
 * Copies one asset file or a whole asset directory tree into device storage on a background thread
 * and reports progress, failure or success to a CopyListener. The constructor trims a trailing
 * separator from the source path and fixes the byte total that percentages are measured against,
 * taken from the caller or summed from the assets. run() picks internal storage when its free
 * space exceeds 1.5 times that total, otherwise external storage, then sets basePath and calls
 * copyAsset, which descends through copyAssetDir into copyStream. On success the chosen storage
 * tag is saved under a settings key before onSuccess fires.
 */
package app.navigation2;

import android.content.Context;
import android.content.res.AssetManager;

import app.controller.AppConfig;
import app.core.AppUtils;
import app.core.SettingsStore;
import app.core.Logger2;
import app.core.MemoryUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Being a Thread, the copy runs off the caller's thread only when start() is called; every
 * listener call made from run() then arrives on this worker thread.
 */
public class AssetCopier extends Thread {
    /**
     * The first two values are storage tags saved on success; the last two are error codes handed
     * to onFailure.
     */
    private final String internalStorage = "INT";
    private final String externalStorage = "EXT";
    private final String externalUnavailable = "EXT_MEM_NOT_AVAIL";
    private final String insufficientMemory = "INSUFFICIENT_MEMORY";
    private String externalDir = null;
    private Context context = null;
    private CopyListener listener = null;
    /**
     * Root directory prefix set by run() just before copying; every target path is appended to it
     * as a plain string, so it must end with a separator.
     */
    private String basePath = null;
    private String sourcePath = "res";
    private String targetPath = "";
    private String separator = File.separator;

    /**
     * Running sum for calculateSize; it is never reset, so each recursive call adds to the same
     * total.
     */
    private int totalBytes = 0;
    /**
     * Denominator for progress: the caller's size when positive, otherwise the summed asset size.
     */
    private double requiredBytes = 0;
    private double remainingBytes = 0;
    /**
     * Cumulative over every file of the copy, not per file.
     */
    private double copiedBytes = 0;
    private double percent = 0;


    /**
     * A requiredSize of zero or less makes the constructor measure the assets itself. The callback
     * must be non-null, because the failure paths here call it without a check.
     */
    public AssetCopier(Context context, String sourcePath, String targetPath, int requiredSize, CopyListener callback) {
        this.context = context;
        this.listener = callback;

        // An empty or blank source reports FAIL and returns early, leaving the copier with its
        // default "res" source and a zero byte total.
        if (sourcePath == null || sourcePath.trim().equals("")) {
            Logger2.logError("", "Source path is empty!!");
            listener.onFailure("FAIL", null);
            return;
        }

        if (targetPath == null) {
            Logger2.logError("", "Target path is empty!!");
            listener.onFailure("FAIL", null);
        }

        AppConfig config = AppConfig.getInstance();
        externalDir = config.getExternalFilesDir() + File.separator;

        // A trailing separator is dropped so later joins with the separator don't double it, e.g.
        // "res/www/" becomes "res/www".
        if (sourcePath.substring(sourcePath.length() - 1).equals(separator)) {
            sourcePath = sourcePath.substring(0, sourcePath.length() - 1);
        }

        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        try {
            if (requiredSize > 0) {
                this.requiredBytes = requiredSize;
            } else {
                this.requiredBytes = calculateSize(sourcePath);
            }
        } catch (Exception e) {
            listener.onFailure("FAIL", null);
        }
    }

    /**
     * Streams into basePath + target in 10 KB chunks and updates the shared counters after each
     * chunk. Example: with requiredBytes 40000, the first 10240-byte chunk gives remaining 29760
     * and percent 25.6, passed on as 25. Percent is capped at 100 because a caller-supplied
     * requiredSize can be smaller than the bytes actually copied.
     */
    private void copyStream(InputStream in, String target) throws IOException {
        BufferedInputStream bufIs = new BufferedInputStream(in);
        FileOutputStream fo = new FileOutputStream(basePath + target);
        BufferedOutputStream bufOs = new BufferedOutputStream(fo);
        byte[] buffer = new byte[1024 * 10];
        int len;

        while ((len = bufIs.read(buffer, 0, buffer.length)) != -1) {
            bufOs.write(buffer, 0, len);
            copiedBytes += len;
            remainingBytes = requiredBytes - copiedBytes;
            percent = (copiedBytes / requiredBytes) * 100;
            if (percent > 100) {
                percent = 100;
            }
            if (listener != null) {
                listener.onProgress(target, (int) requiredBytes, len, (int) remainingBytes, (int) percent);
            }
        }

        bufOs.flush();
        bufOs.close();
        bufIs.close();
    }

    /**
     * Treats names containing a dot as files and all other names as directories, creating each
     * directory and then recursing into it.
     */
    private void copyAssetDir(String source, String target) throws IOException {
        AssetManager assets = context.getAssets();
        String assetSource;
        for (String file : assets.list(source)) {
            assetSource = source + separator + file;
            // When the target itself contains a dot, every child is written to that one target
            // path instead of to target/child.
            String fileTarget = (target.contains(".")) ? target : target + separator + file;
            if (file.contains(".")) {
                // Mode 3 is AssetManager.ACCESS_BUFFER.
                InputStream in = assets.open(assetSource, 3);
                copyStream(in, fileTarget);
            } else {
                // mkdir creates only the last level; its parent was made by the previous level of
                // this recursion or by copyAsset.
                new File(basePath + fileTarget).mkdir();
                copyAssetDir(assetSource, fileTarget);
            }
        }
    }

    /**
     * A source with a dot is copied as one file; anything else is copied as a directory tree.
     * Example: source "res/www/index.html" with target "docs" creates basePath + "docs" and writes
     * "docs/index.html"; with target "docs/start.html" it creates "docs" and writes
     * "docs/start.html".
     */
    private void copyAsset(String sourcePath, String targetPath) throws Exception {
        if (sourcePath.contains(".")) {
            InputStream in = null;
            AssetManager assets = context.getAssets();
            String targetFileNm;
            targetFileNm = sourcePath.substring(sourcePath.lastIndexOf(separator) + 1);
            if (targetPath.contains(".")) {
                int separatorIndex = targetPath.lastIndexOf(separator);
                // A target file name with no separator gets an empty parent, so mkdirs is called
                // on basePath itself.
                String targetParentPath = separatorIndex >= 0 ? targetPath.substring(0, separatorIndex) : "";
                new File(basePath + targetParentPath).mkdirs();
            } else {
                new File(basePath + targetPath).mkdirs();
                targetPath += separator + targetFileNm;
            }

            in = assets.open(sourcePath, 3);
            copyStream(in, targetPath);
        } else {
            new File(basePath + targetPath).mkdirs();
            copyAssetDir(sourcePath, targetPath);
        }
        // A final 100 percent report follows the per-chunk reports, so listeners see completion
        // even when the counted size and the copied bytes differ.
        if (listener != null) {
            listener.onProgress("", (int) requiredBytes, 0, 0, 100);
        }
    }

    /**
     * Adds each asset's available() count to totalBytes, recursing into dot-less names, and
     * returns the running total; the recursive call's return value is ignored because the sum
     * already sits in the field.
     */
    private int calculateSize(String source) throws IOException {
        InputStream is = null;
        AssetManager assets = context.getAssets();
        if (source.contains(".")) {
            is = assets.open(source);

            totalBytes += is.available();
            is.close();
        } else {
            String assetSource;
            for (String file : assets.list(source)) {
                assetSource = source + separator + file;
                if (file.contains(".")) {
                    is = assets.open(assetSource);
                    totalBytes += is.available();
                    is.close();
                } else {
                    calculateSize(assetSource);
                }
            }
        }
        return totalBytes;
    }

    /**
     * Storage is chosen with a 1.5 safety factor: for requiredBytes 2,000,000, internal storage
     * needs more than 3,000,000 free bytes, otherwise external storage must have that much and be
     * available. Any exception reports FAIL together with the exception; lack of space reports
     * INSUFFICIENT_MEMORY with no exception.
     */
    @Override
    public void run() {
        Boolean asset_copy = true;
        String storage = internalStorage;
        String errorCode = "FAIL";
        Exception failByException = null;
        try {
            long internalAvailable = MemoryUtils.getInternalFreeSize();
            long externalAvailable = MemoryUtils.getExternalFreeSize();

            if (internalAvailable > requiredBytes * 1.5) {
                storage = internalStorage;
                basePath = context.getFilesDir() + separator;
                copyAsset(sourcePath, targetPath);
            } else if (externalAvailable > requiredBytes * 1.5 && MemoryUtils.isExternalStorageAvailable()) {
                if (!MemoryUtils.isExternalStorageAvailable()) {
                    asset_copy = false;
                    errorCode = externalUnavailable;
                } else {
                    storage = externalStorage;
                    basePath = externalDir;
                    copyAsset(sourcePath, targetPath);
                }
            } else {
                asset_copy = false;
                errorCode = insufficientMemory;
            }
        } catch (Exception e) {
            asset_copy = false;
            failByException = e;
        }
        if (listener != null) {
            if (asset_copy) {
                // The storage tag, INT or EXT, is saved under CF_DEFAULT_DOCUMENT_LOCATION only
                // when the copy succeeded.
                SettingsStore.putString("CF_DEFAULT_DOCUMENT_LOCATION", storage, context);
                listener.onSuccess();
            } else {
                try {
                    // Pauses 100 ms before the failure callback, ignoring any interruption.
                    Thread.sleep(100);
                } catch (Exception e) {
                    ;
                }
                listener.onFailure(errorCode, failByException);
            }
        }
    }

    /**
     * Callbacks from run() come from the copying thread, so implementations must post any UI work
     * to the main thread; constructor failures come from the thread that built the copier.
     */
    public static abstract class CopyListener {
        public abstract void onProgress(String fileName, int totalSize, int readSize, int remainSize, int percent);

        public abstract void onFailure(String error, Exception e_immutable);

        public abstract void onSuccess();
    }
}
