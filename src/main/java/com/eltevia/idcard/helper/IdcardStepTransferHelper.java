/*
 * Turns a StepTransferEvent into a screen change inside a BaseActivity. The event's view name is
 * loaded as a class: an Activity class is started with an Intent, and a Fragment class is
 * instantiated with the event's bundle and placed in the activity's fragment container. For
 * fragments, FLAG_ACTIVITY_CLEAR_TOP in the event's intent flags selects back-stack clearing;
 * otherwise the fragment is added on top. The clearing path depends on the home fragment name in a
 * static field, which setHomeFragmentName sets and every later call reads.
 */
package com.eltevia.idcard.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.ui.base.BaseActivity;
import com.eltevia.sdk.ui.base.BaseFragment;
import com.eltevia.sdk.ui.utils.ActivityUtils;
import com.eltevia.sdk.utils.log.Logger;

/**
 * Intent에 적용된 Flag 처리를 하기 위한 Helper class
 */
public class IdcardStepTransferHelper {

    /**
     * 바로 이전 화면 Fragment 클래스명 (FLAG_ACTIVITY_CLEAR_TOP + 바로이전화면복귀를 처리하기 위함.)
     */
    private static String homeFragmentName;

    /**
     *
     * @param flags value of flag
     * @param checkFlag flag to check
     * @return boolean flag check result
     */
    public static boolean hasFlag(int flags, int checkFlag) {
        // True only when every bit of checkFlag is set. For example, flags 0x14 with checkFlag
        // 0x04 gives 0x04, which is true, while checkFlag 0x0C also gives 0x04, which is false. A
        // checkFlag of 0 is always true.
        return (flags & checkFlag) == checkFlag;
    }

    /**
     * Synchronized on the class, so concurrent step moves run one at a time.
     */
    public synchronized static void moveNextStep(BaseActivity currentActivity, StepTransferEvent event) {
        Logger.d(">>");
        try {

            // A null event finishes the current activity and changes nothing else.
            if (event == null) {
                Logger.e(" ++ " + "received schema is null, finish current activity!");
                currentActivity.finish();
                return;
            }

            Logger.i(" ++ current act: " + currentActivity.getClass().getName());
            Logger.i(" ++ schema: " + event);

            FragmentManager fragmentManager = currentActivity.getSupportFragmentManager();
            Intent intent = new Intent();
            Fragment fragment = null;

            // A view name that does not resolve throws here and is only logged by the outer catch,
            // so the current screen stays unchanged.
            final Class<?> viewClazz = Class.forName(event.getView());
            if (Logger.isLoggable(Log.INFO)) {
                Logger.i(" ++ viewClazz:: " + viewClazz.getName());
            }

            //class type을 확인하여, Activity or Fragment와 Bundle Data를 conversion한다.
            if (Activity.class.isAssignableFrom(viewClazz)) {
                intent.setComponent(new ComponentName(currentActivity, viewClazz));
            } else if (Fragment.class.isAssignableFrom(viewClazz)) {
                fragment = BaseFragment.newInstance(viewClazz, event.getBundle());
            }

            //activity 전환 처리 또는 화면의 replace 처리=======================================
            if ((intent.getComponent() != null || intent.getAction() != null)) {
                // Here the event's flags go onto the Intent; for fragments they are only tested
                // for CLEAR_TOP.
                intent.addFlags(event.getIntentFlag());
                if (event.getBundle() != null) {
                    intent.putExtra("bundle_data", event.getBundle());
                }
                Logger.i(" ++ intent=" + intent);
                currentActivity.startActivity(intent); //Activity 전환
            } else if (fragment != null) {
                final int containerId = currentActivity.getFragmentContainerResId();
                if (hasFlag(event.getIntentFlag(), Intent.FLAG_ACTIVITY_CLEAR_TOP)) {
                    Logger.i(" ++ fragment: applyPresenter");

                    //home 화면이 지정되어 있고 대상 화면이 home이 아니면, home까지 정리한 뒤 대상 화면을 표시한다.
                    if (!TextUtils.isEmpty(homeFragmentName) && !TextUtils.equals(homeFragmentName, event.getView())) {
                        // When clearTopFragment finds the home fragment, the new fragment is added
                        // over it; otherwise the container's content is replaced.
                        Fragment oldFragment = ActivityUtils.clearTopFragment(fragmentManager, homeFragmentName);
                        if (oldFragment != null) {
                            //add 처리
                            ActivityUtils.addFragmentToActivity(fragmentManager, containerId, fragment);
                        } else {
                            //replace 처리
                            ActivityUtils.replaceFragmentToActivity(fragmentManager, containerId, fragment);
                        }
                    } else {

                        //기존 프레그먼트가 있으면 그 위를 정리하고 다시 표시, 없으면 replace
                        Fragment oldFragment = ActivityUtils.clearTopFragment(fragmentManager, event.getView());
                        // When the target is already in the manager, the newly built fragment is
                        // discarded; the existing one is posted on the event bus and its onResume
                        // is called directly.
                        if (oldFragment != null) {
                            EventBusProvider.getBus().post(oldFragment);
                            oldFragment.onResume();
                        } else {
                            ActivityUtils.replaceFragmentToActivity(fragmentManager, containerId, fragment);
                        }
                    }
                } else {
                    Logger.i(" ++ fragment: addPresenter");
                    // Without CLEAR_TOP the new fragment is always added over whatever is
                    // currently shown.
                    ActivityUtils.addFragmentToActivity(fragmentManager, containerId, fragment);
                }
            }
        } catch (Exception e) {
            Logger.e(" ++ ERR:", e);
        }
        Logger.d("<<");
    }

    /**
     * 바로 이전 화면 Fragment 클래스명
     */
    public static void setHomeFragmentName(String name) {
        // A null or empty name turns off the home branch in moveNextStep. The name is compared
        // with event view names, which are class names passed to Class.forName.
        homeFragmentName = name;
    }
}
