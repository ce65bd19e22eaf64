/*
 * Builds the side menu for the logged-in role. Each item pairs an icon and a title with a
 * StepTransferEvent that names the screen class to open. Web entries also carry a bundle with a
 * full URL built from either the fixed server domain or the configured base URL. Every rebuild or
 * refresh goes through notifyDataSetChanged. That override records the first item's view name as
 * the home screen in IdcardStepTransferHelper before the list redraws.
 */
package app.attend.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.attend.main.AttendMainFragment;
import app.attend.viewmodel.SettingsFragment;
import app.attendance.AuthType;
import app.resource2.DrawableRes;
import app.resource2.IdRes2;
import app.resource2.LayoutRes;
import app.resource2.StringResources;

import attend.browser.BrowserFragment;
import attend.main.pro.AttendMainProFragment;

import com.eltevia.attend.model.vo.SideMenuItemVO;
import com.eltevia.network.attend.AttendApiConstants;
import com.eltevia.network.attend.response.ResLogin;
import com.eltevia.sdk.eventbus.event.StepTransferEvent;
import com.eltevia.sdk.ui.component.adapter.ListBaseAdapter;
import com.eltevia.sdk.ui.utils.ViewHolder;
import com.eltevia.sdk.ui.utils.ViewUtils;

import com.eltevia.idcard.helper.IdcardStepTransferHelper;
import admin.AdminAttendScreen;
import core.ServerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 사이드메뉴 Adapter
 */
public class SideMenuAdapter extends ListBaseAdapter<SideMenuItemVO> {

	/**
	 * The default instance is replaced by the constructor's argument, which may be null.
	 * notifyDataSetChanged only null-checks it.
	 */
	private ResLogin login = new ResLogin();
	private final AuthType role;

	public SideMenuAdapter(Context context, AuthType role, ResLogin login){
		// The adapter starts with an empty list, which buildMenu then fills through the base
		// class's items.
		super(context, new ArrayList<>());
		
		this.role = role;
		// login must be set before buildMenu runs, because buildMenu ends in notifyDataSetChanged,
		// which reads it.
		this.login = login;

		buildMenu(role);
	}

	/**
	 * The list is cleared first so a rebuild never duplicates entries. A role other than the three
	 * handled here leaves the menu empty.
	 */
	private void buildMenu(AuthType role) {
		items.clear();
		
        // For students, the first entry opens the native AttendMainFragment. The middle entries
        // open web pages, and the last opens SettingsFragment.
        if (role == AuthType.Student) {
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_01, mContext.getString(StringResources.sidemenu_home)).setSchema(createEvent(AttendMainFragment.class.getName())));
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_02, mContext.getString(StringResources.sidemenu_history)).setSchema(createWebEvent("studAtdcLstMob","")));
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_10, mContext.getString(StringResources.sidemenu_table)).setSchema(createWebEvent("studTimeTableMob","")));
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_04, mContext.getString(StringResources.sidemenu_opposition)).setSchema(createWebEvent("studObjtLstMob","")));
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_07, mContext.getString(StringResources.sidemenu_notification)).setSchema(createWebEvent("/m/notice.do?srCategoryId1=4","")));
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_09, mContext.getString(StringResources.sidemenu_preferences)).setSchema(createEvent(SettingsFragment.class.getName())));
		} else if(role == AuthType.Professor) {
			// Professors get the same shape of menu, but home opens AttendMainProFragment.
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_01, mContext.getString(StringResources.sidemenu_home)).setSchema(createEvent(AttendMainProFragment.class.getName())));
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_02, mContext.getString(StringResources.sidemenu_attend)).setSchema(createWebEvent("facultyAtdcLstMob","")));
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_03, mContext.getString(StringResources.sidemenu_recertification)).setSchema(createWebEvent("facultyReAuthLstMob","")));
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_04, mContext.getString(StringResources.sidemenu_opposition_query)).setSchema(createWebEvent("facultyObjtLstMob","")));
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_07, mContext.getString(StringResources.sidemenu_notification)).setSchema(createWebEvent("/m/notice.do?srCategoryId1=4","")));
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_09, mContext.getString(StringResources.sidemenu_preferences)).setSchema(createEvent(SettingsFragment.class.getName())));
		} else if(role == AuthType.Manager) {
			// The manager home entry is built with createWebEvent, whose "adminAtdcLstMob" key
			// maps to the native AdminAttendScreen rather than the browser.
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_01, mContext.getString(StringResources.sidemenu_home)).setSchema(createWebEvent("adminAtdcLstMob","")));
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_04, mContext.getString(StringResources.sidemenu_opposition_query)).setSchema(createWebEvent("adminObjtLstMob","")));
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_05, mContext.getString(StringResources.sidemenu_device)).setSchema(createWebEvent("termLstMob","")));
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_07, mContext.getString(StringResources.sidemenu_notification)).setSchema(createWebEvent("/m/notice.do?srCategoryId1=4","")));
			items.add(new SideMenuItemVO(DrawableRes.selector_sidemenu_icon_09, mContext.getString(StringResources.sidemenu_preferences)).setSchema(createEvent(SettingsFragment.class.getName())));
		}

		// This triggers the home-screen registration in the overridden notifyDataSetChanged.
		notifyDataSetChanged();
	}

	/**
	 * The flags clear the existing task, so picking a menu entry starts its screen as the only one
	 * in a fresh task.
	 */
	private StepTransferEvent createEvent(String view) {
		return new StepTransferEvent(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, view);
	}

	public StepTransferEvent createWebEvent(String uri, String params) {
		Class<?> viewClass;

		// Only the exact "adminAtdcLstMob" key opens AdminAttendScreen; every other key goes to
		// BrowserFragment.
		if (TextUtils.equals(uri, "adminAtdcLstMob")) {
			viewClass = AdminAttendScreen.class;
		} else {
			viewClass = BrowserFragment.class;
		}

		StepTransferEvent event = createEvent(viewClass.getName());

		// An empty uri yields an event with no bundle.
		if (!TextUtils.isEmpty(uri)) {
			Bundle bundle = new Bundle();

			String httpUrl = "";

			// Only the notice path is joined to SERVER_DOMAIN. Other keys are appended to the
			// configured base URL, so "termLstMob" becomes that base URL followed by "termLstMob".
			if (TextUtils.equals(uri, "/m/notice.do?srCategoryId1=4")) {
				httpUrl = AttendApiConstants.SERVER_DOMAIN + uri;
			} else {
				httpUrl = ServerConfig.getInstance(mContext).getServerInfo().getBaseUrl() + uri;
			}

			bundle.putString("web_url", httpUrl);
			bundle.putString("attend_http_method", "GET");
			// Every call from buildMenu passes an empty params string.
			bundle.putString("attend_web_params", params);
			event.setBundle(bundle);
		}

		return event;
	}

	/**
	 * This neither rebuilds the menu nor refreshes the list. The new value is read at the next
	 * notifyDataSetChanged.
	 */
	public void setLogin(ResLogin login) {
		this.login = login;
	}

	@Override
	protected void initView(int position, View rootView) {

		SideMenuItemVO sideMenuItem = getItem(position);

		if(sideMenuItem == null) {
			return;
		}

		ImageView imgIcon = ViewHolder.get(rootView, IdRes2.imgIcon);
		TextView txtTitle = ViewHolder.get(rootView, IdRes2.txtTitle);
			
		// The icon resource, a selector drawable here, is applied as the view's background rather
		// than its image.
		ViewUtils.setBackgroundDrawable(imgIcon, ViewUtils.getDrawable(mContext, sideMenuItem.getResIcon()));
		txtTitle.setText(sideMenuItem.getTitle());
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(LayoutRes.list_item_sidemenu, null);
	}

	@Override
	public void notifyDataSetChanged() {
		// The home name stays empty when login is null or the menu has no items.
		String sidemenuTitle = "";
		if (login != null) {
			if (items.size() > 0) {
			    SideMenuItemVO item = items.get(0);
				// For each role the first item is home, so this is AttendMainFragment,
				// AttendMainProFragment or AdminAttendScreen's class name.
				sidemenuTitle = item.getSchema().getView();
			}
		}
		IdcardStepTransferHelper.setHomeFragmentName(sidemenuTitle);
		// The home name is recorded before the base class redraws the list.
		super.notifyDataSetChanged();
	}
}
