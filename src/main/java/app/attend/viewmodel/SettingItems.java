package app.attend.viewmodel;

import android.content.Context;

import com.eltevia.sdk.ui.utils.ViewUtils;

import app.resource2.DrawableRes;
import app.resource2.StringResources;

import items.AttendItemVM;

/**
 * Setting 화면에서 사용하는 메뉴 아이템 구성을 위한 ViewModel 구현
 * (Data Binding 방식의 Item 뷰를 구현하기 위해서)
 */
public class SettingItems {
    private final Context context;
    
    // 메뉴 항목들
    private final AttendItemVM titleItem;
    private final AttendItemVM beaconItem;
    private final AttendItemVM termsItem;
    private final AttendItemVM licenseItem;
    private final AttendItemVM authorityItem;
    private final AttendItemVM campusItem;
    private final AttendItemVM resetItem;

    /**
     * 생성자에서 각 메뉴 아이템들을 초기화
     * @param context 현재 화면의 Context
     */
    public SettingItems(Context context) {
        this.context = context;
        
        // 각 메뉴 아이템 생성 및 초기화
        titleItem = new AttendItemVM(context.getString(StringResources.settings_title));
        beaconItem = new AttendItemVM(context.getString(StringResources.settings_beacon_sig), 
                ViewUtils.getDrawable(context, DrawableRes.selector_border));
        termsItem = new AttendItemVM(context.getString(StringResources.settings_terms_of_service), 
                ViewUtils.getDrawable(context, DrawableRes.selector_border));
        licenseItem = new AttendItemVM(context.getString(StringResources.settings_open_source_license), 
                ViewUtils.getDrawable(context, DrawableRes.selector_border));
        authorityItem = new AttendItemVM(context.getString(StringResources.settings_change_authority), 
                ViewUtils.getDrawable(context, DrawableRes.selector_border));
        campusItem = new AttendItemVM(context.getString(StringResources.settings_change_campus), 
                ViewUtils.getDrawable(context, DrawableRes.selector_border));
        resetItem = new AttendItemVM(context.getString(StringResources.settings_reset_campus_type), 
                ViewUtils.getDrawable(context, DrawableRes.selector_border));
    }

    /**
     * 권한 설정 메뉴 아이템 반환
     */
    public AttendItemVM getAuthorityItem() {
        return authorityItem;
    }

    /**
     * 캠퍼스 설정 메뉴 아이템 반환
     */
    public AttendItemVM getCampusItem() {
        return campusItem;
    }

    /**
     * 비콘 신호 메뉴 아이템 반환
     */
    public AttendItemVM getBeaconItem() {
        return beaconItem;
    }

    /**
     * 라이선스 메뉴 아이템 반환
     */
    public AttendItemVM getLicenseItem() {
        return licenseItem;
    }

    /**
     * 리셋 메뉴 아이템 반환
     */
    public AttendItemVM getResetItem() {
        return resetItem;
    }

    /**
     * 타이틀 메뉴 아이템 반환
     */
    public AttendItemVM getTitleItem() {
        return titleItem;
    }

    /**
     * 이용약관 메뉴 아이템 반환
     */
    public AttendItemVM getTermsItem() {
        return termsItem;
    }
}
