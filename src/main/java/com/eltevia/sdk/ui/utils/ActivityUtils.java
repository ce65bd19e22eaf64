/*
 * Static helpers that add or replace fragments in a container, trim fragments down to one target,
 * and check for a duplicate activity launch or an app-op permission. The two animation fields are
 * shared by every caller: they are set through the setters and applied by both add and replace,
 * but only when both are positive. A fragment's class name serves as its tag and as its back stack
 * entry name, and clearTopFragment depends on that when it pops entries by name.
 */
package com.eltevia.sdk.ui.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltevia.sdk.utils.log.Logger;

import java.util.List;

/**
 * Activity / Fragment 관련 Utilities
 */
public class ActivityUtils {

    /**
     * Animation resource ids. The default of -1 means no custom animation, and a value only takes
     * effect when the other id is also above zero.
     */
    private static int aniEnter = -1;
    private static int aniExit = -1;

    /**
     * 
     * Activity 의 FragmentManager에 Fragment를 추가한다. Fragment 클래스명을 tag 로 사용한다.
     * 
     * @param fm
     * @param frameId
     * @param fragment
     */
    public static void addFragmentToActivity(FragmentManager fm, int frameId, Fragment fragment) {

        Logger.d(">>");
        int backStackCount = fm.getBackStackEntryCount();
        // The class name is used both as the fragment tag and as the back stack name, so
        // clearTopFragment can later pop this entry by the same string.
        String identificationTag = fragment.getClass().getName();
        Logger.d(" ++ backStackCount=" + backStackCount + ", identificationTag=" + identificationTag);

        FragmentTransaction transaction = fm.beginTransaction();

        transaction.addToBackStack(identificationTag);

        // do animation
        if (aniEnter > 0 && aniExit > 0) transaction.setCustomAnimations(aniEnter, aniExit);
        transaction.add(frameId, fragment, identificationTag);
        // Committing while allowing state loss avoids an exception after the activity has saved
        // its state, but the transaction may be lost if that state is restored.
        transaction.commitAllowingStateLoss();

        Logger.d("<<");
    }

    /**
     * 비정상적 실행 체크
     * <p>
     * 
     * 임계 Activity가 이미 실행 중인 task 가 있으면 현재 Activity를 종료하고 true 를 반환한다.
     * 
     * @param activity
     * @param isPrevCalledOnCreate
     * @param thresholdActivities
     * @return
     */
    public static boolean checkForUnauthorizedExecution(Activity activity, boolean isPrevCalledOnCreate,
            String[] thresholdActivities) {

        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // On recent Android versions getRunningTasks returns only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> taskInfos = manager.getRunningTasks(Integer.MAX_VALUE);
        Intent intent = activity.getIntent();
        String curActivity = activity.getClass().getName();

        // 스택 수와 Base Activity, 임계 Activity를 비교하여 이미 Activity가 실행되어 있는지 확인한다.
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
            String topActivity = taskInfo.topActivity.getClassName();
            String baseActivity = taskInfo.baseActivity.getClassName();
            Logger.i(" ++ taskInfo.numActivities : " + taskInfo.numActivities);
            for (String thresholdActivity : thresholdActivities) {

                // A task counts only if it holds more than one activity and its top or base is a
                // threshold activity. For example, a task with numActivities equal to 1 never
                // triggers a finish.
                if (taskInfo.numActivities > 1 && (topActivity.equals(thresholdActivity) || baseActivity.equals(thresholdActivity))) {
                    Logger.d(" ++ isPrevCalledOnCreate : " + isPrevCalledOnCreate);
                    Logger.d(" ++ topActivity : " + topActivity);
                    Logger.d(" ++ baseActivity : " + baseActivity);
                    // When isPrevCalledOnCreate is true, a match is only logged and scanning
                    // continues. Otherwise the first match whose intent lacks
                    // FLAG_ACTIVITY_CLEAR_TOP finishes the activity and returns true.
                    if (isPrevCalledOnCreate == true) {
                        Logger.d(" +++" + curActivity + ".onCreate() pass finish()");
                    } else {
                        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
                            Logger.d(" +++" + curActivity + ".onCreate() excute finish()");
                            activity.finish();
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }

    /**
     * 
     * fragmentTag 에 매치되는 Fragment만 남기고 나머지 Fragment는 삭제한다.
     * 
     * @param fm
     * @param fragmentTag
     * @return
     */
    public static Fragment clearTopFragment(FragmentManager fm, String fragmentTag) {

        Fragment frag = null;
        try {
            List<Fragment> list = fm.getFragments();
            if (list == null) return null;
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment f : list) {
                // Fragments whose tag equals this literal are skipped entirely.
                if (f != null && !"<tag-name>".equals(f.getTag())) {
                    String tag = f.getClass().getName();
                    // The match uses the class name, not the fragment's tag. If several fragments
                    // match, the last one in the list is returned.
                    if (TextUtils.equals(tag, fragmentTag)) {
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.d(" ++ find target fragment: " + tag);
                        }
                        frag = f;

                    } else {
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.d(" ++ removed fragment: " + tag);
                        }
                        // Pops by class name, inclusive, which relies on addFragmentToActivity
                        // naming back stack entries by class name. The pop is queued and runs
                        // asynchronously.
                        fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
            }
            transaction.commit();
        } catch (Exception e) {
            // Any exception is logged, and whatever fragment was found so far is returned, which
            // may be null.
            Logger.e(" ++ ERR: ", e);
        }
        return frag;
    }

    public static String getFragmentTag(@NonNull Fragment fragment) {

        // Despite the annotation, a null argument yields the string "null".
        return fragment != null ? fragment.getClass().getName() : "null";
    }

    public static boolean hasPermission(Context context, String op) {

        final AppOpsManager AppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as granted. Any other mode, such as MODE_DEFAULT, returns
        // false.
        return AppOpsManager.checkOpNoThrow(op, android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static void replaceFragmentToActivity(FragmentManager fm, int frameId, @NonNull Fragment fragment) {

        Logger.d(">>");
        int backStackCount = fm.getBackStackEntryCount();
        String identificationTag = fragment.getClass().getName();
        Logger.d(" ++ backStackCount=" + backStackCount + ", identificationTag=" + identificationTag);

        try {
            // Popping with a null name, inclusive, clears the whole back stack so the new fragment
            // becomes the root. A failure here is logged and the replace still goes ahead.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            Logger.e(" ++ ERR: ", e);
        }

        FragmentTransaction transaction = fm.beginTransaction();

        // do animation
        if (aniEnter > 0 && aniExit > 0) {
            transaction.setCustomAnimations(aniEnter, aniExit);
        }
        // This replace is not added to the back stack, so there is no entry to pop back to.
        transaction.replace(frameId, fragment, identificationTag);
        // Unlike the add path, commit() throws if the activity state has already been saved.
        transaction.commit();

        // The count may still show the old value, because popBackStack runs asynchronously.
        Logger.d(" ++ reuslt backStackCount=" + fm.getBackStackEntryCount());
        Logger.d("<<");
    }

    /**
     * Applies to the next add or replace. A value of zero or less disables custom animations for
     * both.
     */
    public static void setAniEnter(int aniEnter) {

        ActivityUtils.aniEnter = aniEnter;
    }

    public static void setAniExit(int aniExit) {

        ActivityUtils.aniExit = aniExit;
    }
}
