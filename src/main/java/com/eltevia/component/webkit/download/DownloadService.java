package com.eltevia.component.webkit.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.eltevia.sdk.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 웹 화면의 파일을 (로그인 쿠키와 함께) 내려받아 외부 저장소에 저장한다.
 */
public class DownloadService extends IntentService {
    /**
     * Extra keys shared between createIntent and onHandleIntent.
     */
    private static final String EXTRA_COOKIE = "download_cookie";
    private static final String EXTRA_URL = "download_url";
    private static final String EXTRA_DEST_PATH = "download_dest_path";

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * @param destPath 외부 저장소 기준 경로 (예: Download/file.pdf)
     */
    public static Intent createIntent(Context context, String cookie, String url, String destPath) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_COOKIE, cookie);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_DEST_PATH, destPath);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored.
        if (intent == null) return;
        String cookie = intent.getStringExtra(EXTRA_COOKIE);
        // The destination path is resolved against the external storage root.
        File dest = new File(Environment.getExternalStorageDirectory(), intent.getStringExtra(EXTRA_DEST_PATH));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(intent.getStringExtra(EXTRA_URL)).openConnection();
            // The Cookie header is sent only when a cookie was supplied.
            if (!TextUtils.isEmpty(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }
            // The mkdirs result is ignored. If the directory cannot be created, FileOutputStream
            // throws and the catch below handles it.
            dest.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            Logger.i(" ++ downloaded: " + dest);
        } catch (Exception e) {
            Logger.e(" ++ ERR: ", e);
        } finally {
            // Runs on success and failure, so the connection is always released.
            if (conn != null) conn.disconnect();
        }
    }
}
