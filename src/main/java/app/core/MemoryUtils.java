/*
 * Reports whether external storage is mounted, and the bytes available on the data partition and
 * on primary external storage.
 */
package app.core;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the internal and external storage.
 */
public class MemoryUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getInternalFreeSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static long getExternalFreeSize() {
        // Unmounted storage reports 0 rather than querying StatFs.
        if (!isExternalStorageAvailable()) return 0;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
