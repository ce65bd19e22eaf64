/*
 * Base for the app's fragments. newInstance builds a subclass by reflection and attaches its
 * Bundle. onCreate hands those arguments to readBundle, and onDestroy clears every subscription
 * added to pendingSubscriptions. Loading dialogs are passed on to the host when it is a
 * BaseActivity and ignored otherwise. getActivityEx prefers the Activity saved in onAttach.
 */
package com.eltevia.sdk.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltevia.sdk.beacon.BleScanManager;
import com.eltevia.sdk.ui.component.dialog.DialogWrapper;
import com.eltevia.sdk.utils.log.Logger;
import com.google.gson.Gson;

import rx.subscriptions.CompositeSubscription;

/**
 * 화면(Fragment) 공통: 전달받은 Bundle 읽기, 로딩 다이얼로그, 구독 정리
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected Gson gson = new Gson();
    protected CompositeSubscription pendingSubscriptions = new CompositeSubscription();

    /** 클래스와 Bundle 로 프래그먼트를 만든다. */
    public static Fragment newInstance(Class<?> fragmentClass, Bundle bundle) {
        try {
            // Needs an accessible no-argument constructor; a private one or a missing one ends up
            // in the IllegalArgumentException below.
            Fragment fragment = (Fragment) fragmentClass.getDeclaredConstructor().newInstance();
            fragment.setArguments(bundle);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create fragment " + fragmentClass.getName(), e);
        }
    }

    /** 전달받은 Bundle(arguments)을 읽는다. */
    protected abstract void readBundle(Bundle bundle);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when no Bundle was set, so readBundle implementations must accept
        // null.
        readBundle(getArguments());
    }

    @Override
    public void onDestroy() {
        // clear unsubscribes everything but keeps the composite usable; unsubscribe would make
        // anything added later be unsubscribed at once.
        pendingSubscriptions.clear();
        super.onDestroy();
    }

    public CompositeSubscription getPendingSubscriptions() {
        return pendingSubscriptions;
    }

    public Activity getActivityEx() {
        // Before onAttach both values can be null, so getStringEx and the dialog helpers must not
        // run that early.
        return mActivity != null ? mActivity : getActivity();
    }

    public String getStringEx(int resId) {
        return getActivityEx().getString(resId);
    }

    public void showLoadingDialog(String tag) {
        if (getActivityEx() instanceof BaseActivity) {
            ((BaseActivity) getActivityEx()).showLoadingDialog(tag);
        }
    }

    public void hideLoadingDialog() {
        if (getActivityEx() instanceof BaseActivity) {
            ((BaseActivity) getActivityEx()).hideLoadingDialog();
        }
    }

    /** 비콘 탐색이 가능한 기기인지 확인하고, 아니면 안내한다. */
    public boolean isBleReady() {
        // Any exception from the capability check is logged, its message is shown in an alert, and
        // the fragment is treated as not ready.
        try {
            return BleScanManager.isSupportedBeacon(getActivityEx());
        } catch (Exception e) {
            Logger.e(" ++ ERR: ", e);
            DialogWrapper.showAlert(getActivityEx(), e.getMessage());
            return false;
        }
    }
}
