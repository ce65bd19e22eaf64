/*
 * Starts the container's first page from the app's assets and drives it through the JavaScript
 * bridge the page sees as "Native". One test checks that a file URL is served over a local HTTP
 * server and that a page move pushes a BaseActivity onto NaviStack, passing its parameter, and
 * that going back pops it. Other tests check that bridge calls with bad input answer the page with
 * a failure, that an app download closes its progress dialog and answers the page on completion,
 * and that a movie capture targets the given file. The page is answered by loading a javascript:
 * URL, which is what the asserts on the last loaded URL read.
 */
package m.client.android.library.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import app.bridge.NativeBridge;
import app.controller.AppConfig;
import app.controller.PageParams;
import app.navigation2.NaviStack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import m.client.android.library.core.customview.MPWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MorpheusContainerTest {

    /**
     * Fetches a URL over plain HTTP and returns the body as UTF-8. A status other than 200 fails
     * the test before the body is read.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    /**
     * Gets the object the web view exposes to JavaScript under the name "Native", the same one the
     * page's script calls.
     */
    private static NativeBridge bridgeOf(MainActivity activity) {
        return (NativeBridge) shadowOf(activity.getMainWebView()).getJavascriptInterface("Native");
    }

    /**
     * Starts MainActivity the way the container does, with PageParams in the "PARAMS" extra naming
     * the first page and an empty parameter string.
     */
    private static MainActivity startFirst() {
        PageParams params = new PageParams();
        params.setValue("TARGET_URL", "file:///android_asset/res/www/html/index.html");
        params.setValue("PARAMETERS", "");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("PARAMS", params);
        return Robolectric.buildActivity(MainActivity.class, start).setup().get();
    }

    /** A page from the assets over the local server; a page move pushes, its parameter arrives, back pops. */
    @Test
    public void pagesOpenFromLocalServerAndMoveOnTheStack() throws Exception {
        MainActivity first = startFirst();

        String server = "http://127.0.0.1:" + AppConfig.getInstance().resourceIndex;
        assertEquals(server + "/res/www/html/index.html", shadowOf(first.getMainWebView()).getLastLoadedUrl());
        // The served index page must contain the bridge call, which shows that the real asset is
        // served rather than an empty response.
        assertTrue(fetch(server + "/res/www/html/index.html").contains("Native.wn2PageHtml"));
        // The stack depth before the move, so the push and pop are measured from it whatever
        // earlier tests left.
        int depth = NaviStack.getInstance().size();
        assertSame(first, NaviStack.getInstance().topActivity());
        assertFalse(bridgeOf(first).wnRootingCheck("N"));

        // The page move takes JSON with the target page and a query-like parameter string. It
        // answers SUCCESS and starts BaseActivity for a result.
        String result = bridgeOf(first).wn2PageHtml("{\"url\":\"next.html\",\"param\":\"greeting=hello\"}");
        assertTrue(result, result.contains("SUCCESS"));
        Intent next = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());

        // The controller is kept so the second activity can later be taken through pause, stop and
        // destroy.
        ActivityController<BaseActivity> secondController = Robolectric.buildActivity(BaseActivity.class, next).setup();
        BaseActivity second = secondController.get();
        assertEquals(depth + 1, NaviStack.getInstance().size());
        assertSame(second, NaviStack.getInstance().topActivity());
        assertEquals(server + "/res/www/html/next.html", shadowOf(second.getMainWebView()).getLastLoadedUrl());
        // The parameter "greeting=hello" is read back by its key.
        assertEquals("hello", bridgeOf(second).wnGetParameter("greeting"));

        // The back request is posted, so the main looper must run before the activity is
        // finishing.
        bridgeOf(second).wnActionHistoryBack("", "DEFAULT");
        ShadowLooper.idleMainLooper();
        assertTrue(second.isFinishing());
        // The stack depth is checked only after the controller destroys the activity, once the
        // full lifecycle has run.
        secondController.pause().stop().destroy();
        assertEquals(depth, NaviStack.getInstance().size());
        assertSame(first, NaviStack.getInstance().topActivity());
    }

    /** Bridge calls with input the page may give answer their failure instead of throwing. */
    @Test
    public void bridgeCallsWithoutAnIndexOrAFileNameAnswerFail() throws Exception {
        MainActivity first = startFirst();
        int depth = NaviStack.getInstance().size();
        // Removing a page that is not on the stack answers an empty JSON array and removes
        // nothing.
        assertEquals("[]", bridgeOf(first).wnRemovePageInPStackArray("[\"next.html\"]"));
        assertEquals(depth, NaviStack.getInstance().size());

        // With a null file name, the call answers the page with FAIL through the callback script.
        bridgeOf(first).wn2AppsInstall("http://127.0.0.1:1/app.apk", null);
        assertEquals("javascript:CBAppDownload('FAIL')", shadowOf(first.getMainWebView()).getLastLoadedUrl());
    }

    /** An app download the page starts ends its progress dialog and answers the page when the download completes. */
    @Test
    public void appDownloadCompletionClosesTheProgressAndAnswersThePage() throws Exception {
        MainActivity first = startFirst();
        // With a file name, the same URL starts a download and shows a progress dialog. The test
        // then completes the download itself.
        bridgeOf(first).wn2AppsInstall("http://127.0.0.1:1/app.apk", "app.apk");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        DownloadManager dm = first.getSystemService(DownloadManager.class);
        long id;
        // Takes the id of the first download row, which is the one the page just queued.
        try (Cursor c = dm.query(new DownloadManager.Query())) {
            assertTrue(c.moveToFirst());
            id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowOf(dm).getRequest(id))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries that id, and the request has already been marked
        // successful. Running the main looper lets the receiver close the dialog and answer
        // SUCCESS.
        first.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("javascript:CBAppDownload('SUCCESS')", shadowOf(first.getMainWebView()).getLastLoadedUrl());
    }

    /** A movie taken to a full path goes to that file, and the camera's answer without a data URI is taken. */
    @Test
    public void movieCaptureWritesToTheGivenFile() throws Exception {
        MainActivity first = startFirst();
        // The movies folder is not created by the test. After the capture page opens, it must
        // exist, so the camera can write the file.
        File out = new File(first.getExternalFilesDir(null), "movies/clip.mp4");
        first.getParameters().setValue("TakeMovie_Direction", "BACK");
        first.getParameters().setValue("TakeMovie_URI", out.getAbsolutePath());
        // The same request code goes to openPage here and to onActivityResult below. The capture
        // settings are read from the activity's parameters set just above.
        AppConfig.getInstance().getPageManager().openPage(61449, 0, first, "NONE", null);
        // The camera intent must carry EXTRA_OUTPUT, pointing the recording at the given file.
        Intent capture = shadowOf(first).getNextStartedActivityForResult().intent;
        assertTrue(capture.hasExtra(MediaStore.EXTRA_OUTPUT));
        assertTrue(out.getParentFile().isDirectory());
        // The result intent carries no data URI. The test requires only that handling this result
        // returns without throwing.
        first.onActivityResult(61449, Activity.RESULT_OK, new Intent());
    }
}
