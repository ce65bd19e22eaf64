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
        DOCUMENTS(Environment.DIRECTORY_DOCUMENTS);

        private final String name;

        DirectoryType(String name) {
            this.name = name;
        }
    }

    public static File getExternalFilesDir(Context context, DirectoryType type) {
        return context.getExternalFilesDir(type.name);
    }

    public static String readAssets(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
