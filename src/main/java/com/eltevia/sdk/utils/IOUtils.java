/*
 * File helpers. getExternalFilesDir returns the app-specific folder of the chosen type, falls back
 * to a same-named folder under internal storage when external storage is unavailable, and creates
 * it if needed. readAssets reads an asset completely and decodes it as UTF-8, closing the stream
 * in every case.
 */
package com.eltevia.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IOUtils {
    public enum DirectoryType {
        DOCUMENTS(Environment.DIRECTORY_DOCUMENTS),
        DOWNLOADS(Environment.DIRECTORY_DOWNLOADS);

        private final String type;

        DirectoryType(String type) {
            this.type = type;
        }
    }

    /** 앱 전용 외부 저장소 폴더 (없으면 내부 저장소 폴더) */
    public static File getExternalFilesDir(Context context, DirectoryType directoryType) {
        // Android returns null here when shared storage is not available, which triggers the
        // internal fallback.
        File dir = context.getExternalFilesDir(directoryType.type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), directoryType.type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** assets 파일을 UTF-8 문자열로 읽는다. */
    public static String readAssets(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding happens only once all bytes are collected, so a multi-byte UTF-8 character
            // split across two 4096-byte reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
