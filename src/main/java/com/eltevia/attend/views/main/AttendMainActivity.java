/*
 * Main attendance screen. onCreate registers with the event bus, reads the launch bundle, builds
 * the side menu for the user's role, and then shows the first menu entry as home. Bus events lock
 * the drawer, show or hide the footer, relay dialogs, and move between fragment screens through
 * IdcardStepTransferHelper. Menu taps and the footer's home button use the same step transfer. The
 * back action closes an open drawer first, then pops the fragment back stack, and finishes only
 * when both are done.
 */
package com.eltevia.attend.views.main;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;

import com.squareup.otto.Subscribe;
import com.eltevia.attend.model.vo.SideMenuItemVO;
import com.eltevia.attend.views.AttendBaseActivity;
import com.eltevia.component.actionbar.ActionBarUseCase;
import com.eltevia.idcard.helper.IdcardStepTransferHelper;
import com.eltevia.network.attend.response.ResAttendStatusRefresh;
import com.eltevia.network.attend.response.ResLogin;
import com.eltevia.sdk.eventbus.EventBusProvider;
import com.eltevia.sdk.eventbus.event.DialogEvent;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.mapper.EnumMapper;
import com.eltevia.sdk.utils.log.Logger;

import org.parceler.Parcels;

import actionbar.ActionBarViewModel;
import app.AppManager;
import app.attend.list.SideMenuAdapter;
import app.attendance.AuthType;
import app.databinding.ActivityMainBinding;
import app.resource2.IdRes2;
import app.resource2.LayoutRes;
import events.DrawerLockEvent;
import events.FooterButtonEvent;

/**
 * 출결 메인 화면: 사이드 메뉴(drawer), 화면(fragment) 영역, 하단 버튼
 */
public class AttendMainActivity extends AttendBaseActivity implements ActionBarUseCase, AttendMainUseCase {

    /**
     * START edge: the drawer slides from the left in left-to-right layouts and from the right in
     * right-to-left ones.
     */
    private static final int SLIDE_MENU_DIRECTION = Gravity.START;

    private ActivityMainBinding binding;
    private SideMenuAdapter sideMenuAdapter;
    private Bundle baseBundle;

    @Subscribe
    public void setDrawerLockMode(DrawerLockEvent event) {
        binding.drawerLayout.setDrawerLockMode(event.getLockMode());
    }

    @Subscribe
    public void showFooterButton(FooterButtonEvent event) {
        binding.footerLayout.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
    }

    /** JsBridge.onMoveToHome: 웹 페이지의 홈 */
    @Subscribe
    public void onMoveToHome(AttendMainActivity activity) {
        // Any AttendMainActivity instance posted on the bus triggers this, which returns to the
        // first menu entry.
        moveToHome();
    }

    @Subscribe
    @Override
    public void dialogDelegateMsg(DialogEvent event) {
        // Declared again with @Subscribe so this class receives DialogEvent posts; the handling
        // itself is the superclass's.
        super.dialogDelegateMsg(event);
    }

    @Override
    public int getFragmentContainerResId() {
        return IdRes2.frmContainer;
    }

    /**
     * 화면 이동. 번들 없이 요청된 화면에는 로그인 정보(attend_login_data 등)를 넘긴다.
     */
    @Subscribe
    @Override
    public void moveNextStep(final StepTransferEvent stepTransferEvent) {
        Logger.d(">>");
        // A missing bundle is replaced by the launch bundle, so screens requested without data
        // still get attend_login_data; a supplied bundle is left as it is.
        if (stepTransferEvent.getBundle() == null) {
            stepTransferEvent.setBundle(baseBundle);
        }
        // Posts may arrive on any thread, so the transfer is run on the UI thread.
        runOnUiThread(() -> IdcardStepTransferHelper.moveNextStep(AttendMainActivity.this, stepTransferEvent));
        Logger.d("<<");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here on, the bus may call this activity's @Subscribe methods.
        EventBusProvider.getBus().register(this);
        binding = DataBindingUtil.setContentView(this, LayoutRes.activity_attend_main);

        // The launch bundle, or an empty one, is kept as baseBundle for moveNextStep.
        baseBundle = getIntent().getBundleExtra("bundle_data");
        if (baseBundle == null) {
            baseBundle = new Bundle();
        }

        binding.setItem(new ActionBarViewModel(getResources()));
        binding.setActionBar(this);
        binding.setAttendMain(this);

        String authType = baseBundle.getString("attend_auth_type");
        // The role falls back from the bundle's attend_auth_type to the auth type stored in user
        // prefs, and then to Student if neither maps to an AuthType.
        AuthType role = EnumMapper.findByValue(AuthType.class, authType);
        if (role == null) {
            // 오프라인: 마지막으로 로그인한 권한의 메뉴
            role = EnumMapper.findByValue(AuthType.class, AppManager.getInstance().getUserPrefs().getAuthType());
        }
        Parcelable loginData = baseBundle.getParcelable("attend_login_data");
        ResLogin login = loginData != null ? Parcels.unwrap(loginData) : null;
        // Login data is null when the bundle lacks it, and the adapter is built with it as it is.
        sideMenuAdapter = new SideMenuAdapter(this, role == null ? AuthType.Student : role, login);
        binding.listView.setAdapter(sideMenuAdapter);
        binding.listView.setOnItemClickListener(this::onSideMenuSelected);

        binding.footerBackButton.setOnClickListener(v -> onBackPressed());
        binding.footerHomeButton.setOnClickListener(v -> moveToHome());

        // moveToHome reads sideMenuAdapter, so it runs only after the adapter is set.
        moveToHome();
    }

    private void moveToHome() {
        // With an empty menu nothing is shown; otherwise the first entry's schema is opened.
        if (sideMenuAdapter.getCount() > 0) {
            moveNextStep(sideMenuAdapter.getItem(0).getSchema());
        }
    }

    private void onSideMenuSelected(AdapterView<?> parent, View view, int position, long id) {
        // The drawer is closed before the move, and a null item opens nothing.
        binding.drawerLayout.closeDrawer(SLIDE_MENU_DIRECTION);
        SideMenuItemVO item = sideMenuAdapter.getItem(position);
        if (item != null) {
            moveNextStep(item.getSchema());
        }
    }

    /** 진행 중인 수업이 없다는 교수 화면의 알림 */
    public void onNoCurrentLecture(ResAttendStatusRefresh data) {
        // Only logs today's lecture list, or null when data is null.
        Logger.i(" ++ no current lecture, today=" + (data == null ? null : data.getTodayLectureList()));
    }

    @Override
    public void onOpenMenu(View view) {
        binding.drawerLayout.openDrawer(SLIDE_MENU_DIRECTION);
    }

    @Override
    public void onMoveToBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open drawer takes the press first, then each press pops one fragment,
        // and the activity finishes only when the back stack is empty.
        if (binding.drawerLayout.isDrawerOpen(SLIDE_MENU_DIRECTION)) {
            binding.drawerLayout.closeDrawer(SLIDE_MENU_DIRECTION);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
