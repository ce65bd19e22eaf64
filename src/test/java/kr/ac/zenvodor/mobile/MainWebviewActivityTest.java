package kr.ac.zenvodor.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import kr.ac.zenvodor.mobile.api.UrlConfig;

@RunWith(RobolectricTestRunner.class)
public class MainWebviewActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Intent launcherIntent() {
        // Resolves the activity the manifest marks as launcher, so the test fails if no activity
        // declares it.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names a launcher", intent);
        return intent;
    }

    private static String loadedUrl(MainWebviewActivity activity) {
        WebView webView = activity.findViewById(R.id.mainWebView);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The app starts from its launcher intent and the main web view loads the portal home (the README's start). */
    @Test
    public void startsFromLauncherOnPortalHome() {
        assertTrue(context instanceof SNUApp);
        MainWebviewActivity activity = Robolectric.buildActivity(MainWebviewActivity.class, launcherIntent()).setup().get();
        assertEquals(UrlConfig.getStartUrl(), loadedUrl(activity));

        // Printing the first screen and its view tree is for reading the test output; the
        // assertions do not depend on it.
        System.out.println("First screen: " + activity.getClass().getSimpleName() + " loads " + loadedUrl(activity));
        printViews(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Walks the visible view tree depth first, indenting two more spaces per level; hidden views
     * are skipped with their subtrees, and a WebView's internal children are not entered.
     */
    private static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id print no name; otherwise the numeric id is turned back into its
        // resource entry name.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id);
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printViews(group.getChildAt(i), indent + "  ");
        }
    }

    /** A snumobile:// link from a push or a widget opens the URL it carries, "?AND?" standing for "&". */
    @Test
    public void snumobileLinkOpensItsUrl() {
        // A literal "&" inside the carried url would be read as another parameter of the snulink
        // URI, so the link writes "?AND?" and the activity must turn it back into "&".
        Intent intent = launcherIntent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(
                "snumobile://snulink?from=WidgetProviderQuickMenu&url=" + UrlConfig.getBaseUrl() + "/mob/lib/seat.html?a=1?AND?b=2"));
        ActivityController<MainWebviewActivity> controller = Robolectric.buildActivity(MainWebviewActivity.class, intent).setup();
        assertEquals(UrlConfig.getBaseUrl() + "/mob/lib/seat.html?a=1&b=2", loadedUrl(controller.get()));

        // newIntent reaches the existing activity through onNewIntent, so the same WebView must
        // switch to the push URL.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "snumobile://snulink?from=IpnsFcmReceiver&url=" + UrlConfig.getPushUrl())));
        assertEquals(UrlConfig.getPushUrl(), loadedUrl(controller.get()));

        // An intent carrying only appExit=true must finish the activity.
        controller.newIntent(new Intent().putExtra("appExit", true));
        assertTrue(controller.get().isFinishing());
    }

    /** A build signed with another key than the one first installed is refused: an alert, and no portal page. */
    @Test
    public void repackagedAppShowsAlertAndLoadsNothing() throws Exception {
        // Records a keyHash as if stored at first install, then gives the package a different
        // signature, so the two no longer match when the activity starts.
        context.getSharedPreferences("appConfig", Context.MODE_PRIVATE).edit().putString("keyHash", "b3JpZ2luYWwta2V5").apply();
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature("0a0b0c0d")};

        MainWebviewActivity activity = Robolectric.buildActivity(MainWebviewActivity.class, launcherIntent()).setup().get();
        // A null last URL means loadUrl was never called on the main WebView.
        assertNull(loadedUrl(activity));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
