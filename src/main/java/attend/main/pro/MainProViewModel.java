/*
 * Keeps the professor main screen's header, two lists and two bottom buttons in step with
 * attendance data. The constructor binds fresh adapters to the optional list views and builds the
 * header and button models. refresh then feeds each of them from one status response and the
 * current lecture. The two observable visibility values are always set to opposite states by
 * updateListVisibility.
 */
package attend.main.pro;

import app.attend.list.LectureListAdapter;
import app.attend.list.NoticeListAdapter;
import app.attendance.LectureState;
import app.resource2.DrawableRes;
import app.resource2.StringResources;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.databinding.ObservableInt;

import app.attendance.Campus;

import com.eltevia.attend.model.MainHeaderProVM;
import com.eltevia.attend.model.MenuBtnVM;
import com.eltevia.network.attend.response.ResAttendStatusRefresh;
import com.eltevia.network.attend.response.ResLogin;
import com.eltevia.network.attend.vo.LectureList;
import com.eltevia.sdk.ui.component.adapter.ListBaseAdapter;
import com.eltevia.sdk.ui.utils.ViewUtils;
import com.eltevia.sdk.utils.log.Logger;

public class MainProViewModel {
	private final Context context;
	private final MenuBtnVM recertButtonVM;
	private final MenuBtnVM oppositionButtonVM;

	private final MainHeaderProVM headerViewModel;
	/**
	 * Read by refresh to choose the Yeongeon-specific lecture list layout.
	 */
	private Campus campusType;

	public final ObservableInt todayListVisibility = new ObservableInt(View.VISIBLE);
	public final ObservableInt noLectureVisibility = new ObservableInt(View.GONE);

	private ListView noticeListView;
	private ListView lectureListView;

	public MainProViewModel(Context context, Campus campusType, ListView menuList, ListView contentList) {
		this.context = context;
		this.campusType = campusType;

		headerViewModel = new MainHeaderProVM(context);

		headerViewModel.setCampusScreenConfiguration(campusType);

		// Either list view may be null, and refresh then skips that list. refresh casts the
		// adapters set here back to their types, so another adapter type would break those casts.
		lectureListView = menuList;
		if (lectureListView != null) {
			LectureListAdapter listAdapter = new LectureListAdapter(context, null);
			lectureListView.setAdapter(listAdapter);
		}

		noticeListView = contentList;
		if (noticeListView != null) {
			NoticeListAdapter listAdapter = new NoticeListAdapter(context, null);
			noticeListView.setAdapter(listAdapter);
		}

		recertButtonVM = new MenuBtnVM(context,
				DrawableRes.btn_bottom_02,
				DrawableRes.selector_attend_main_icon_02,
				context.getString(StringResources.recertification));

		oppositionButtonVM =
				new MenuBtnVM(context,
						DrawableRes.btn_bottom_03,
						DrawableRes.selector_attend_main_icon_03,
						context.getString(StringResources.opposition_query));

	}

	/**
	 * The argument is the visibility wanted for the no-lecture message, and the today list always
	 * gets the opposite: VISIBLE hides the list and GONE shows it.
	 */
	private void updateListVisibility(int index) {
		if (index == View.VISIBLE) {
			todayListVisibility.set(View.GONE);
			noLectureVisibility.set(View.VISIBLE);
		} else {
			todayListVisibility.set(View.VISIBLE);
			noLectureVisibility.set(View.GONE);
		}
	}

	public MenuBtnVM getRecertButton() {
		return recertButtonVM;
	}

	public MainHeaderProVM getHeaderViewModel() {
		return headerViewModel;
	}

	public MenuBtnVM getOppositionButton() {
		return oppositionButtonVM;
	}

	public Campus getCampusType() {
		return campusType;
	}

	/**
	 * The header is refreshed first, even when refreshData is null. The lists change only for
	 * non-null data, and the buttons are always reset last.
	 */
	public void refresh(String time, LectureList currentLecture, ResAttendStatusRefresh refreshData) {
		Logger.d(" >>");

		if (Logger.isLoggable(Log.DEBUG)) {
			Logger.i(" ++ baseTime=" + time);
			Logger.i(" ++ data=" + refreshData);
		}

		headerViewModel.refresh(refreshData, currentLecture);

		if (refreshData != null) {

			if (lectureListView != null) {
				ListBaseAdapter listAdapter = (ListBaseAdapter) lectureListView.getAdapter();
				listAdapter.clear();
				if (refreshData.getTodayLectureList().size() > 0) {
					// Other campuses add the entries from findNextLectureList(3). Yeongeon puts
					// the current lecture first and passes the size of today's list instead, so
					// with four lectures today the call is findNextLectureList(4). Visibility is
					// toggled only for Yeongeon.
					int startIndex = 3;
					if (campusType == Campus.YEONGEON) {
						updateListVisibility(View.GONE);

						listAdapter.addItem(currentLecture);
						startIndex = refreshData.getTodayLectureList().size();
					}

					listAdapter.addAll(refreshData.findNextLectureList(startIndex));
				} else if (campusType == Campus.YEONGEON) {
					updateListVisibility(View.VISIBLE);
				}

				// The list's height is derived from its children, so it is recomputed after the
				// content changes.
				ViewUtils.setListViewHeightBasedOnChildren(lectureListView);
			}

			if (noticeListView != null) {
				// Notices come only with a ResLogin response. Other responses leave the notice
				// list as it was.
				if (refreshData instanceof ResLogin) {
					ResLogin resLogin = (ResLogin) refreshData;
					NoticeListAdapter listAdapter = (NoticeListAdapter) noticeListView.getAdapter();
					// An empty or null time keeps the adapter's previous date.
					if (!TextUtils.isEmpty(time)) {
						listAdapter.setDate(time);
					}
					listAdapter.clear();
					listAdapter.addAll(resLogin.getNoticeList());

					ViewUtils.setListViewHeightBasedOnChildren(noticeListView);
				}

			}
		}

		// Recertification is enabled only when the current lecture's status name maps to Progress,
		// so with no current lecture it stays disabled. Opposition query is always enabled.
		boolean isAttendEnabled = false;
		if (currentLecture != null) {
			LectureState state = LectureState.findByName(context, currentLecture.getLectureProcStatus());
			if (state == LectureState.Progress) {
				isAttendEnabled = true;
			}
		}

		// 버튼 enable 처리
		setButtonsEnabled(isAttendEnabled, true);

		Logger.d(" <<");
	}

	/**
	 * refresh calls this, and other callers may use it to force both buttons' state.
	 */
	public void setButtonsEnabled(boolean recertEnabled, boolean oppositionEnabled) {
		recertButtonVM.isEnabled.set(recertEnabled);
		oppositionButtonVM.isEnabled.set(oppositionEnabled);
	}

}
