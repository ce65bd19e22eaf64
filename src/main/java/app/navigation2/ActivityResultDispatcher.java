/*
 * Passes a started activity's result to every add-on and plug-in class named in AppConfig. Each
 * class's onActivityResult is called in turn through ReflectLoader, with the activity and web view
 * given to its constructor.
 */
package app.navigation2;

import android.content.Intent;
import android.webkit.WebView;

import app.controller.AppConfig;
import app.core.ReflectLoader;

import java.util.ArrayList;
import java.util.Arrays;

import m.client.android.library.core.view.AbstractActivity;

/**
 * Hands the results of started activities to the add-on and plug-in classes (their onActivityResult).
 */
public class ActivityResultDispatcher {

    private static ActivityResultDispatcher instance;

    public static ActivityResultDispatcher getInstance() {
        if (instance == null) {
            instance = new ActivityResultDispatcher();
        }
        return instance;
    }

    public void dispatch(int requestCode, int resultCode, Intent data, AbstractActivity activity, WebView webView) {
        ArrayList<String> classes = new ArrayList<String>();
        AppConfig config = AppConfig.getInstance();
        // Add-ons come first, then plug-ins. A class in both lists is called twice.
        if (config.addons != null) classes.addAll(Arrays.asList(config.addons));
        if (config.plugins != null) classes.addAll(Arrays.asList(config.plugins));
        for (String cls : classes) {
            try {
                // A new instance is built on every call, using the (AbstractActivity, WebView)
                // constructor when there is one and the no-argument one otherwise, so no instance
                // state carries over between results. Each call has its own catch, so a missing
                // class or method skips only that class.
                ReflectLoader.getInstance().invoke(cls, "onActivityResult",
                        new Class<?>[] { int.class, int.class, Intent.class },
                        new Object[] { requestCode, resultCode, data },
                        new Class<?>[] { AbstractActivity.class, WebView.class },
                        new Object[] { activity, webView });
            } catch (Exception ignore) {
            }
        }
    }
}
