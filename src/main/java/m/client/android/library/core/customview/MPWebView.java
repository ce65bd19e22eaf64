/*
 * A WebView page of the container that also holds its name, the folder used for relative links,
 * orientation and animation types, a bridge manager, and a parameter map. The parameter methods
 * replace, merge, read or remove entries in that one PageParams. The string getter turns a missing
 * value into "".
 */
package m.client.android.library.core.customview;

import android.content.Context;
import android.webkit.WebView;

import app.controller.PageParams;
import app.navigation2.WNInterfaceManager;

import java.util.HashMap;

/**
 * A page of the container: a WebView with its name (URL), file path, page parameters and bridge manager.
 */
public class MPWebView extends WebView {

    /**
     * Empty strings by default, so the getters never return null unless set to null.
     */
    private String filePath = "";
    private String name = "";
    private String orientationType = "";
    private String animationType = "";
    private boolean hwAccelerate = false;
    private WNInterfaceManager interfaceManager;
    /**
     * One map per view for its whole life. getParameter() returns this live object, so changes
     * made through it show here.
     */
    private final PageParams parameter = new PageParams();

    public MPWebView(Context context) {
        super(context);
    }

    /** The folder of the page, against which its relative links resolve. */
    public void setFilePath(String path) {
        // Trace: "www/html/main.html?a=1" becomes "www/html/main.html", then "www/html/". A path
        // with no "/" gives "".
        if (path == null) path = "";
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        filePath = path.substring(0, path.lastIndexOf('/') + 1);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public WNInterfaceManager getWNInterfaceManager() {
        return interfaceManager;
    }

    public void setWNInterfaceManager(WNInterfaceManager manager) {
        interfaceManager = manager;
    }

    public void setOrientationType(String type) {
        orientationType = type;
    }

    public String getOrientationType() {
        return orientationType;
    }

    public void setAnimationType(String type) {
        animationType = type;
    }

    public void setHwAccelerateFlag(boolean flag) {
        hwAccelerate = flag;
    }

    /**
     * Replaces all parameters, unlike appendParameter.
     */
    public void initParameter(String query) {
        parameter.clear();
        appendParameter(query);
    }

    public void appendParameter(String query) {
        // Merges the parsed query in; a key that is already present takes the new value.
        parameter.putAll(new PageParams(query).getMap());
    }

    public PageParams getParameter() {
        return parameter;
    }

    public String getParameter(String key) {
        Object value = parameter.getValue(key);
        // Missing keys give "" instead of null.
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Replaces the current entries with the given map.
     */
    public void setParamsHashMap(HashMap<String, Object> map) {
        parameter.clear();
        parameter.putAll(map);
    }

    public String listParameters() {
        return parameter.toJsonString();
    }

    public void putParameter(String key, String value) {
        parameter.setValue(key, value);
    }

    public void removeParameter(String key) {
        parameter.removeValue(key);
    }

    public void clearParameters() {
        parameter.clear();
    }
}
