/*
 * Binds each lecture entry to a list row showing its name, a schedule line, its location and a
 * status icon. The language flag that picks how the schedule text is formatted is read once, when
 * the adapter is built. makeView inflates an empty row and initView fills it from the item at that
 * position.
 */
package app.attend.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.attend.util.LectureFormatter;
import app.attendance.LectureState;
import app.resource2.IdRes2;
import app.resource2.LayoutRes;

import com.eltevia.network.attend.vo.LectureList;
import com.eltevia.sdk.ui.component.adapter.ListBaseAdapter;
import com.eltevia.sdk.ui.utils.ViewHolder;
import com.eltevia.sdk.utils.SystemUtils;

import java.util.List;

public class LectureListAdapter extends ListBaseAdapter<LectureList> {

	/**
	 * Stays false when no context is given, so the schedule text then uses the non-Korean format.
	 */
	private boolean isKorean = false;

	public LectureListAdapter(Context context, List<LectureList> list){
		super(context, list);

		if(context != null) {
			isKorean = SystemUtils.isKoreanLanguage(context);
		}
	}

	@Override
	protected void initView(int position, View rootView) {
		LectureList lectureList = getItem(position);

		// With no item at this position the row is left exactly as inflated or recycled.
		if (lectureList == null) {
			return;
		}

		TextView txtTitle = ViewHolder.get(rootView, IdRes2.txtTitle);
		TextView txtLectureTime = ViewHolder.get(rootView, IdRes2.txtLectureTime);
		TextView txtLocation = ViewHolder.get(rootView, IdRes2.txtLocation);

		// 강의명
		txtTitle.setText(lectureList.getLectureNm());
		// 강의 교시
		txtLectureTime.setText(LectureFormatter.getScheduleText(lectureList, isKorean));
		// 강의 위치
		txtLocation.setText(LectureFormatter.getLocationText(lectureList));


		// The lecture's processing-status string is mapped to a state, which supplies the icon
		// resource.
		LectureState lectureState = LectureState.findByName(mContext, lectureList.getLectureProcStatus());

		ImageView imageView = ViewHolder.get(rootView, IdRes2.imgStatusIcon);
		int imgResId = lectureState.getSmallIconResId();
		// A resource id of 0 or less means the state has no icon; INVISIBLE, unlike GONE, keeps
		// the icon's space so the row layout does not shift.
		if (imgResId > 0) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(imgResId);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		// The row is inflated with a null parent, so it gets no layout params from the list.
		return LayoutInflater.from(mContext).inflate(LayoutRes.list_item_lectures, null);
	}
}
