/*
 * Base Activity for the container's screens. onCreate reads the PageParams from the "PARAMS"
 * extra, or starts an empty one. It derives the screen name from TARGET_URL, records the display
 * size, and pushes the screen onto NaviStack under a new id. onDestroy removes it from the stack
 * again. Subclasses supply the view, parameter, error and data hooks.
 */
package m.client.android.library.core.view;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import app.bridge.BridgeValue;
import app.controller.PageParams;
import app.controller.RequestInfo;
import app.navigation2.NaviStack;

import java.util.HashMap;

import util.StringUtil;

/**
 * The base of the container's screens: a plain Activity that takes its parameters from the extra "PARAMS"
 * and keeps itself on the NaviStack while it lives.
 */
public abstract class AbstractActivity extends Activity implements IParameterManageable {

    /**
     * Shared by all screens and only incremented, so ids are not reused while the process lives.
     */
    private static int nextClassId = 1;

    protected PageParams params = null;
    public String screenName = "";
    public String url = "";
    public int screenWidth = 0;
    public int screenHeight = 0;
    protected boolean hasPermissions = false;
    protected IRequestPermissionsListener permissionListener = null;
    private int classId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing or null extras give an empty PageParams, so params is never null after onCreate.
        params = (PageParams) getIntent().getSerializableExtra("PARAMS");
        if (params == null) {
            params = new PageParams();
        }
        // Can be null; screenName then falls back to the class name.
        url = (String) params.getValue("TARGET_URL");
        screenName = url != null ? StringUtil.normalizePath(url.trim()) : getClass().getName();

        // Taken once at creation and not updated on rotation.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Must come after screenName is set, because the push records that name.
        addClassId();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy.
        NaviStack.getInstance().unregister(this);
        super.onDestroy();
    }

    public PageParams getParameters() {
        return params;
    }

    public String getParamsString() {
        // Null when the PARAMETERS entry was never set.
        return (String) params.getValue("PARAMETERS");
    }

    public HashMap<String, Object> getParamsHashMap() {
        return params.getMap();
    }

    /**
     * Example: PARAMETERS "a=1" with extra "b=2" becomes "a=1&b=2", and b is also added as its own
     * key.
     */
    public void appendParameter(String extra) {
        String cur = getParamsString();
        params.setValue("PARAMETERS", (cur == null || cur.length() == 0) ? extra : cur + "&" + extra);
        params.putAll(new PageParams(extra).getMap());
    }

    public void removeParameter(String key) {
        params.removeValue(key);
    }

    public int getClassId() {
        return classId;
    }

    /** Takes a new id and puts this screen on top of the stack. */
    public void addClassId() {
        // Each call takes a fresh id and pushes again, so calling it twice puts this screen on the
        // stack twice.
        classId = nextClassId++;
        NaviStack.getInstance().push(classId, screenName, this);
    }

    /**
     * The listener is kept for the result of the system request, which is handled outside this
     * class.
     */
    public void requestPermissions(String[] permissions, int requestCode, IRequestPermissionsListener listener) {
        permissionListener = listener;
        boolean granted = true;
        for (String p : permissions) {
            // One missing permission is enough to ask the system for the whole set.
            if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        hasPermissions = granted;
        if (granted) {
            // Called synchronously when every permission is already granted; permissionDenied is
            // never called here.
            listener.permissionGranted();
        } else {
            requestPermissions(permissions, requestCode);
        }
    }

    public abstract void initViews();

    public abstract void setParameters(PageParams parameters);

    public abstract void handlingError(String status, String statusCode, String url, String desc, BridgeValue bridgeValue);

    public abstract void requestData(String serverNick, String methodStr, RequestInfo requestInfo, BridgeValue bridgeValue);

    public abstract void responseData(int type, String methodStr, String appCall, String resultData, BridgeValue bridgeValue);
}
