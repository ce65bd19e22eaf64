/*
 * Keeps a process-wide record of open activities in the order they were pushed, as three parallel
 * lists of id, page name and activity. One index describes one screen, and the last index is the
 * top. Every removal path deletes the same index from all three lists to keep them aligned.
 * Lookups scan from the top down, matching first on each activity's screenName and then on stored
 * page names. A currentPage string is updated when entries are removed, and logStack dumps the
 * stack and memory figures when logging is enabled.
 */
package app.navigation2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import app.core.AppUtils;
import util.StringUtil;
import app.core.DebugLog;
import app.core.Logger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import m.client.android.library.core.customview.MPWebView;
import m.client.android.library.core.view.AbstractActivity;
import m.client.android.library.core.view.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviStack {

    /**
     * Lazily created by getInstance; every caller shares this one stack.
     */
    private static NaviStack Instance;

    /**
     * Parallel lists. CopyOnWriteArrayList lets a loop walk a snapshot while other calls change
     * the list, but a change to all three lists is three separate operations.
     */
    private CopyOnWriteArrayList<Integer> ids;
    private CopyOnWriteArrayList<String> pageNames;
    private CopyOnWriteArrayList<Activity> activities;

    /**
     * Page last recorded by setCurrentPage; starts empty.
     */
    private String currentPage;

    private NaviStack() {
        currentPage = "";
        ids = new CopyOnWriteArrayList<Integer>();
        pageNames = new CopyOnWriteArrayList<String>();
        activities = new CopyOnWriteArrayList<Activity>();
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from each creating one.
     */
    public static NaviStack getInstance() {
        if (Instance == null) {
            synchronized (NaviStack.class) {
                if (Instance == null) {
                    Instance = new NaviStack();
                }
            }
        }
        return Instance;
    }

    /**
     * Appends to all three lists, making this entry the new top. There is no duplicate check: an
     * activity pushed twice occupies two indices, and indexOf finds the lower one.
     */
    public void push(Integer id, String name, Activity a) {
        ids.add(id);
        pageNames.add(name);
        activities.add(a);
    }

    public int size() {
        return activities.size();
    }

    public int indexOf(Activity act) {
        return this.activities.indexOf(act);
    }

    /**
     * Out-of-range indices, including negative ones, return an empty string instead of throwing.
     */
    public String nameAt(int index) {
        if (index >= activities.size() || index <= -1) {
            return "";
        }

        return pageNames.get(index);
    }

    /**
     * A null or unregistered activity gives an empty string.
     */
    public String nameOf(Activity activity) {
        if (activity == null) {
            return "";
        }

        int index = activities.indexOf(activity);
        if (index > -1) {
            return pageNames.get(index);
        } else {
            return "";
        }
    }

    /**
     * Returns null when the stack is empty or the index is past the top; a negative index is
     * clamped to the bottom, so activityAt(-3) returns the first pushed activity.
     */
    public Activity activityAt(Integer index) {
        if (activities.size() <= 0 || index > activities.size() - 1) {
            return null;
        }

        if (index <= 0) {
            index = 0;
        }

        return activities.get(index);
    }

    /**
     * There is no lower-bound check, so callers must pass a non-negative index, because List.get
     * throws for negatives.
     */
    public Activity activityByIndex(int index) {
        if (index < activities.size()) {
            return activities.get(index);
        } else {
            return null;
        }
    }

    /**
     * Passing the last id index makes the page-name pass skip the top entry and start one below
     * it.
     */
    public Activity findActivity(String pageName, String type) {
        return findActivityFrom(pageName, type, ids.size() - 1);
    }

    /**
     * Runs two passes. The first ignores maxIndex and walks all activities from top to bottom, and
     * every entry must be an AbstractActivity. A screenName ending in ".html" matches when its
     * file name, as returned by StringUtil.getFileName, equals that of url; any other screenName
     * must equal url exactly. The second pass checks pageNames from maxIndex - 1 down to 0 and
     * returns the activity at the first match, or null when neither pass matches.
     */
    public Activity findActivityFrom(String url, String type, int maxIndex) {
        // Locks ids so this search and logStack's dump do not interleave.
        synchronized (ids) {
            String longUrl = url;
            String shortName = longUrl;

            if (!TextUtils.isEmpty(longUrl)) {

                CopyOnWriteArrayList<Activity> a = (CopyOnWriteArrayList<Activity>) activities.clone();
                // listIterator(size) starts past the last element, so hasPrevious/previous walks
                // from newest to oldest.
                ListIterator<Activity> listIterator = ((CopyOnWriteArrayList<Activity>) a.clone()).listIterator(a.size());

                while (listIterator.hasPrevious()) {
                    AbstractActivity curActivity = (AbstractActivity) listIterator.previous();

                    DebugLog.logInfo(curActivity.screenName);
                    if (!TextUtils.isEmpty(curActivity.screenName)) {
                        if (curActivity.screenName.endsWith(".html")) {
                            String screenNameFileName = StringUtil.getFileName(curActivity.screenName).trim();
                            String longUrlFileName = StringUtil.getFileName(longUrl);
                            if (screenNameFileName.equals(longUrlFileName)) {
                                return curActivity;
                            }
                        } else if (curActivity.screenName.equals(longUrl)) {
                            return curActivity;
                        }
                    }
                }
            }

            // The iterator is never advanced; the loop runs until maxIndex reaches 0
            CopyOnWriteArrayList<Integer> i = (CopyOnWriteArrayList<Integer>) ids.clone();
            Iterator<Integer> it = i.iterator();
            while (it.hasNext()) {
                DebugLog.logInfo("" + it.hasNext());
                if (maxIndex <= 0) {
                    break;
                }
                // Pre-decrement: with maxIndex 2 this checks index 1, then index 0, then stops at
                // the check above.
                String curPageNm = pageNames.get(--maxIndex);


                if (curPageNm.contains("http://") || curPageNm.contains("https://")) {
                    String targetUrl = longUrl;
                    if (targetUrl.startsWith("/")) {
                        targetUrl = targetUrl.replaceFirst("/", "");
                    }
                    if (targetUrl.equals(curPageNm)) {
                        return activities.get(maxIndex);
                    }
                } else {
                    // Names containing ".html" match when they contain url anywhere.
                    if (curPageNm.contains(".html")) {
                        if (curPageNm.contains(longUrl)) {
                            return activities.get(maxIndex);
                        }
                    } else {
                        // Other names match on their last dot-separated segment, so
                        // "com.app.Detail" matches url "Detail".
                        String[] pageNameSplit = curPageNm.split("\\.");
                        if (pageNameSplit[pageNameSplit.length - 1].equals(shortName)) {
                            return activities.get(maxIndex);
                        }
                    }
                }
            }

            return null;

        }
    }

    public String getCurrentPage() {
        return this.currentPage;
    }

    /**
     * Builds one JSON entry per MainActivity, from bottom to top, skipping other activity types
     * and any activity whose buildPageInfo throws.
     */
    public JSONArray toJsonArray() {
        JSONArray stack = new JSONArray();
        JSONObject json = null;
        CopyOnWriteArrayList<Activity> cloned = (CopyOnWriteArrayList<Activity>) activities.clone();
        for (Activity tmp : cloned) {
            if (tmp instanceof MainActivity) {
                try {
                    json = ((MainActivity) tmp).buildPageInfo();
                    stack.put(json);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
        return stack;
    }

    /**
     * Returns the last entry, or null when the stack is empty or shrinks between reading the size
     * and the get, which then throws and is caught.
     */
    public Activity topActivity() {
        int index = activities.size() - 1;
        Activity activity = null;
        Activity popAct = null;

        if (index >= 0) {
            try {
                popAct = activities.get(index);
            } catch (Exception e) {
                return activity;
            }
            return popAct;
        } else {
            return null;
        }
    }

    /**
     * Does nothing unless Logger2.currentLevel is below levelOff. Logs the top entry first, then
     * every entry from top to bottom with its id. Plain activities show their page name. A
     * MainActivity also shows the action name parsed from its actionType and, when its flipper has
     * at least three children, lists each child from index 1 as a tab, by the last "/" segment of
     * its name.
     */
    public void logStack() {
        if (Logger2.currentLevel < Logger2.levelOff) {
            String stackTxt = "";
            Logger2.logInfo("NaviStack Info", "============================ Navigation Stack Info =============================\n");
            Logger2.logInfo("NaviStack Info", "total count : " + ids.size());

            if (ids.size() > 0) {
                Activity curActivity = activityAt(ids.size() - 1);
                String actionId;
                if (curActivity != null && curActivity instanceof MainActivity == false) {
                    actionId = "" + pageNames.get(ids.size() - 1);
                    stackTxt = "current : " + actionId;
                    Logger2.logInfo("NaviStack Info", stackTxt);
                } else {
                    MainActivity curMainActivity = (MainActivity) curActivity;
                    curMainActivity.refreshActivityStack();
                    String pageName = AppUtils.getActionName(Integer.parseInt(curMainActivity.actionType));
                    ViewGroup wv = curMainActivity.getWebFlipper();
                    if (wv != null) {
                        // childCount - 1 > 1 holds only for three or more children.
                        if (wv.getChildCount() - 1 > 1) {

                            stackTxt = "current : " + pageNames.get(ids.size() - 1) + " / TAB | " + pageName;
                            Logger2.logInfo("NaviStack Info", stackTxt);

                            for (int x = 1; x < wv.getChildCount(); x++) {
                                MPWebView child = (MPWebView) wv.getChildAt(x);
                                String[] pageNameSplit = child.getName().split("\\/");
                                stackTxt = "       -> " + "( " + x + ") " + pageNameSplit[pageNameSplit.length - 1] + "\n";
                                Logger2.logInfo("NaviStack Info", stackTxt);
                            }
                        } else {
                            stackTxt = "current : " + pageNames.get(ids.size() - 1) + "  " + pageName;
                            Logger2.logInfo("NaviStack Info", stackTxt);
                        }
                    }
                }
            } else {
                stackTxt = "current : ";
                Logger2.logInfo("NaviStack Info", stackTxt);
            }
            synchronized (ids) {

                String actionId;
                // Reverses the id snapshot into clonedId, e.g. [5, 7, 9] becomes [9, 7, 5];
                // reading from the separate tmpIds array keeps the writes from disturbing the
                // reads.
                CopyOnWriteArrayList<Integer> clonedId = (CopyOnWriteArrayList<Integer>) ids.clone();
                Object[] tmpIds = clonedId.toArray();
                int index = tmpIds.length - 1;
                for (int x = 0; x < tmpIds.length; x++) {
                    Integer tmpId = (Integer) tmpIds[(tmpIds.length - 1 - x)];
                    Integer curId = tmpId.intValue();
                    clonedId.set(x, curId);
                }
                Iterator<Integer> listIdIter = clonedId.iterator();


                while (listIdIter.hasNext()) {
                    try {
                        Integer curId = listIdIter.next();
                        // index starts at the top and drops by one per logged entry, so each id
                        // lines up with the page name at the same stack position; entries are
                        // skipped while index lies past the end of the current stack.
                        if (ids.size() > index) {

                            Activity curActivity = activityAt(index);
                            if (curActivity != null && curActivity instanceof MainActivity == false) {
                                actionId = "[ " + curId + "]->" + pageNames.get(index);
                                Logger2.logInfo("NaviStack Info", actionId);
                            } else {

                                MainActivity curMainActivity = (MainActivity) curActivity;
                                String pageName = AppUtils.getActionName(Integer.parseInt(curMainActivity.actionType));
                                ViewGroup wv = curMainActivity.getWebFlipper();

                                if (wv != null) {
                                    if (wv.getChildCount() - 1 > 1) {

                                        stackTxt = "[ " + curId + "] " + pageNames.get(index) + " / TAB | " + pageName;
                                        Logger2.logInfo("NaviStack Info", stackTxt);

                                        for (int x = 1; x < wv.getChildCount(); x++) {
                                            MPWebView child = (MPWebView) wv.getChildAt(x);
                                            String[] pageNameSplit = child.getName().split("\\/");
                                            String content = "       -> " + "( " + x + ") " + pageNameSplit[pageNameSplit.length - 1] + "\n";
                                            Logger2.logInfo("NaviStack Info", content);
                                        }
                                    } else {
                                        actionId = "[ " + curId + "]->" + pageNames.get(index) + "  " + pageName;
                                        Logger2.logInfo("NaviStack Info", actionId);
                                    }
                                }
                            }
                            index--;

                        }
                    } catch (Exception e) {
                    }
                }
            }

            Logger2.logInfo("NaviStack Info", "================================================================================\n");
        }

        // Memory figures are logged only when the top is a MainActivity or null; each key of the
        // JSON returned by StringUtil.getMemoryInfo is printed with a Kbyte unit.
        if (Logger2.currentLevel < Logger2.levelOff) {
            try {

                Activity topAcitivty = null;
                if (ids.size() > 0) {
                    topAcitivty = activityAt(ids.size() - 1);
                    if (topAcitivty == null || topAcitivty instanceof MainActivity) {
                        Logger2.logInfo("Memory Info", "================================= Memory Info ==================================");

                        String memInfo = StringUtil.getMemoryInfo(topAcitivty);
                        JSONObject jInfo = new JSONObject(memInfo);
                        Iterator<String> iter = jInfo.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            Logger2.logInfo("Memory Info", key + "\t: " + jInfo.getString(key) + " Kbyte");
                        }

                        Logger2.logInfo("Memory Info", "================================================================================");
                    }
                }
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }
    }

    /**
     * Calls finish() on every activity below index, from index - 1 down to 0, but leaves their
     * entries in the lists.
     */
    public void finishBelow(int index) {
        if (ids.size() > 0) {
            Activity tmp;

            for (int i = index - 1; i >= 0; --i) {
                tmp = activities.get(i);

                tmp.finish();

            }
        }
    }

    /**
     * Returns false for an activity not on the stack; otherwise removes and finishes it.
     */
    public boolean removeAndFinish(Activity activity) {
        if (activities.indexOf(activity) != -1) {
            return removeActivity(activity, true);
        } else {
            return false;
        }
    }

    /**
     * Before removing, sets currentPage: for a MainActivity, the name of the topmost MPWebView in
     * its flipper; for any other activity, the class's simple name. The index is removed from each
     * list under its own size check, then the activity is finished if isFinish is true. Returns
     * true only when the activity was found.
     */
    public boolean removeActivity(Activity activity, boolean isFinish) {
        boolean removed = false;
        int index = activities.indexOf(activity);

        if (index != -1) {
            List<Activity> actListClone = (List<Activity>) activities.clone();
            Activity removeActivity = actListClone.get(index);
            boolean isMainActivity = removeActivity instanceof MainActivity;
            NaviStack naviStack = getInstance();
            if (isMainActivity) {
                naviStack.updateFromFlipper(((MainActivity) removeActivity).getWebFlipper());
            } else {
                String name = removeActivity.getClass().getSimpleName();
                naviStack.setCurrentPage(name);
            }

            if (ids.size() > index) {
                ids.remove(index);
            }

            if (pageNames.size() > index) {
                pageNames.remove(index);
            }

            if (activities.size() > index) {
                activities.remove(index);
            }

            if (isFinish) {
                removeActivity.finish();
            }
            removed = true;
        }

        return removed;
    }

    /**
     * Drops the entry without finishing the activity or touching currentPage; unknown activities
     * are ignored.
     */
    public void unregister(AbstractActivity activity) {
        int index = activities.indexOf(activity);
        if (index > -1) {
            ids.remove(index);
            pageNames.remove(index);
            activities.remove(index);
        }
    }

    /**
     * Schedules finish, a no-animation transition and finishAffinity on each activity's UI thread,
     * from top to bottom, ignoring finishAffinity errors. The lists are cleared at once, before
     * those posted tasks run, and every entry must be an AbstractActivity.
     */
    public void removeAll() {
        if (activities.size() > 0) {

            for (int i = activities.size() - 1; i >= 0; --i) {

                AbstractActivity removeActivity = (AbstractActivity) activities.get(i);
                Logger2.logInfo("Remmove All Activities", "remove activity id[" + removeActivity.getClassId() + "]");

                removeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeActivity.finish();
                        AppUtils.applyTransition("NONE", removeActivity);
                        removeActivity.overridePendingTransition(0, 0);
                        try {
                            removeActivity.finishAffinity();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
        ids.clear();
        pageNames.clear();
        activities.clear();
    }

    /**
     * Acts only with at least two entries and an exact page-name match. Walks down from the top,
     * removing and finishing each entry until it reaches one whose trimmed name equals pageName;
     * that entry stays and true is returned. Example: [A, B, C, D] with "B" removes D, then C, and
     * returns true, leaving [A, B].
     */
    public boolean removeClearTop(String pageName) {
        if (this.ids.size() > 1 && pageNames.contains(pageName)) {

            Logger2.logError("removeClearTopActivity", pageName);

            for (int i = this.ids.size() - 1; i >= 0; i--) {
                if (pageNames.get(i).trim().equals(pageName) == true) {
                    return true;
                }
                this.ids.remove(i);
                this.pageNames.remove(i);

                // The activity at i is read before its own removal from activities below, so all
                // three lists are aligned again when this step ends.
                final Activity removeActivity = ((CopyOnWriteArrayList<Activity>) activities.clone()).get(i);
                // A MainActivity is finished through its UI thread; other activities are finished
                // directly on the calling thread.
                if (removeActivity instanceof MainActivity) {
                    removeActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeActivity.finish();
                        }
                    });
                } else {
                    removeActivity.finish();
                }
                activities.remove(i);
            }
        }
        return false;
    }

    /**
     * Calls getHostState on every MainActivity entry while holding the list's lock for the loop.
     */
    public void reloadAll() {
        synchronized (activities) {
            for (Activity tmp : activities) {
                if (tmp instanceof MainActivity) {
                    ((MainActivity) tmp).getHostState();
                }
            }
        }
    }

    /**
     * Changes only the stored page name; returns false when the activity is not on the stack.
     */
    public boolean renameActivity(Activity activity, String newPageName) {
        int index = activities.indexOf(activity);
        boolean renamed = false;

        if (index > -1) {
            pageNames.set(index, newPageName);
            renamed = true;
        }

        return renamed;
    }

    /**
     * Scans children from last to first and records the name of the first MPWebView found; a
     * flipper without one leaves currentPage unchanged.
     */
    public void updateFromFlipper(ViewFlipper vp) {
        for (int i = vp.getChildCount(); i > 0; i--) {
            View child = vp.getChildAt(i - 1);
            if (child instanceof MPWebView) {
                MPWebView wv = (MPWebView) child;
                this.setCurrentPage(wv.getName());
                break;
            }
        }
    }

    /**
     * Also writes the new page to the debug trace log.
     */
    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
        DebugLog.logTrace(currentPage);
    }
}
