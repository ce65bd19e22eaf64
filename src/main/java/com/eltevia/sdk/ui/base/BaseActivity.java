package com.eltevia.sdk.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.eventbus.event.DialogEvent;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.ui.UIHandler;
import com.eltevia.sdk.ui.component.dialog.LoadingWrapper;
import com.eltevia.sdk.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 화면(Activity) 공통: 프래그먼트 컨테이너, 화면 전환, 로딩 다이얼로그, 화면 보안, 구독 정리
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected CompositeSubscription pendingSubscriptions = new CompositeSubscription();
    private LoadingWrapper loadingWrapper;
    private final List<String> loadingTags = new ArrayList<>();

    /** 프래그먼트를 표시할 컨테이너 id */
    public abstract int getFragmentContainerResId();

    /** 다음 화면으로 전환한다. */
    public abstract void moveNextStep(StepTransferEvent event);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        loadingWrapper = new LoadingWrapper(this);
    }

    @Override
    protected void onDestroy() {
        try {
            // 화면들이 onCreate 에서 등록한 이벤트 버스 구독을 해제한다
            EventBusProvider.getBus().unregister(this);
        } catch (Exception ex) {
            Logger.w(" ++ ERR:", ex);
        }
        pendingSubscriptions.clear();
        if (loadingWrapper != null) {
            loadingWrapper.destroy();
        }
        super.onDestroy();
    }

    public CompositeSubscription getPendingSubscriptions() {
        return pendingSubscriptions;
    }

    public Fragment getCurrentFragment(int containerResId) {
        return getSupportFragmentManager().findFragmentById(containerResId);
    }

    /** 화면 캡처/녹화 차단 */
    public void setSecureLayout(boolean secure) {
        if (secure) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public void showLoadingDialog(final String tag) {
        UIHandler.postUiThread(() -> {
            if (loadingWrapper != null && !isFinishing()) {
                if (!loadingTags.contains(tag)) {
                    loadingTags.add(tag);
                }
                loadingWrapper.showLoading(tag);
            }
        });
    }

    /** 표시 중인 로딩 다이얼로그를 모두 닫는다. */
    public void hideLoadingDialog() {
        UIHandler.postUiThread(() -> {
            if (loadingWrapper != null) {
                for (String tag : new ArrayList<>(loadingTags)) {
                    loadingWrapper.hideLoading(tag);
                }
            }
            loadingTags.clear();
        });
    }

    /** 로딩 다이얼로그 표시/닫기 이벤트 처리 */
    public void dialogDelegateMsg(DialogEvent event) {
        if (event == null || event.type != DialogEvent.CMD_LOADING_DIALOG) {
            return;
        }
        if (DialogEvent.KEYWORD_DISMISS.equals(event.data)) {
            hideLoadingDialog();
        } else {
            showLoadingDialog(event.data == null ? "" : String.valueOf(event.data));
        }
    }
}
