/*
 * Draws the WebView into a bitmap, saves it as a PNG through MediaStore and returns the new
 * content Uri. It returns the noImageUri marker when there is nothing to draw or the insert fails.
 * The area saved is either the visible view or the whole page, depending on captureScreen. I/O
 * errors from writing propagate to the caller.
 */
package kr.ac.zenvodor.mobile.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import java.io.OutputStream;

/**
 * 웹뷰 화면(보이는 부분 또는 페이지 전체)을 그림으로 저장해 공유할 수 있는 Uri를 돌려준다.
 */
public class WebImageSaver {

    /** 저장할 그림이 없을 때 돌려주는 Uri */
    public static final String noImageUri = "content://noimage";

    private final Context context;
    private final WebView webView;
    /**
     * Defaults to false, so the whole page is saved unless set.
     */
    private boolean captureScreen;

    public WebImageSaver(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /** true면 보이는 화면만, false면 페이지 전체를 저장한다 */
    public void setCaptureScreen(boolean captureScreen) {
        this.captureScreen = captureScreen;
    }

    public Uri save() throws Exception {
        int width = webView.getWidth();
        int height = captureScreen ? webView.getHeight()
                : (int) (webView.getContentHeight() * context.getResources().getDisplayMetrics().density);
        // A view that is not laid out has size 0, and nothing is inserted.
        if (width <= 0 || height <= 0) {
            return Uri.parse(noImageUri);
        }
        // Four bytes per pixel; a 1080 × 5250 full-page capture takes about 22.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "snu_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // A null Uri means MediaStore refused the entry.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return Uri.parse(noImageUri);
        }
        // The stream is closed even if compress throws; PNG is lossless, so the quality value 100
        // has no effect.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }
}
