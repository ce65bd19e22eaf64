/*
 * Shows each notice's title with a short age label. The label counts whole days between a
 * reference date and the notice date, or shows the notice's clock time when both fall on the same
 * day. The reference date is today's date as yyyyMMdd, taken at construction, and setDate can
 * replace it.
 */
package app.attend.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.attend.util.DateUtil;
import app.resource2.IdRes2;
import app.resource2.LayoutRes;
import app.resource2.StringResources;

import com.eltevia.network.attend.response.ResLogin;
import com.eltevia.sdk.ui.component.adapter.ListBaseAdapter;
import com.eltevia.sdk.ui.utils.ViewHolder;
import com.eltevia.sdk.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class NoticeListAdapter extends ListBaseAdapter<ResLogin.NoticeList> {

	/**
	 * Reference day in yyyyMMdd form; it stays null if formatting fails in the constructor.
	 */
	private String date;

	public NoticeListAdapter(Context context, List<ResLogin.NoticeList> list){
		super(context, list);

		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			date = format.format(Calendar.getInstance().getTime());
		} catch (Exception e) {
			Logger.e(" ++ ERR: ", e);
		}
	}

	/**
	 * Only rows bound after this call use the new reference date; rows already shown keep their
	 * text.
	 */
	public void setDate(String date) {
		this.date = date;
	}

	@Override
	protected void initView(int position, View rootView) {

		ResLogin.NoticeList data = getItem(position);

		if (data == null) {
			return;
		}

		TextView txtTitle = ViewHolder.get(rootView, IdRes2.txtTitle);
		TextView txtTime = ViewHolder.get(rootView, IdRes2.txtTime);

		txtTitle.setText(data.getNoticeTitle());

		String timeStr = "";

		// Both dates are reduced to midnight, and the gap is divided by 86,400,000 ms and
		// truncated. For example, a 172,800,000 ms gap gives 2, and a notice dated after the
		// reference day gives a negative count.
		long dayDiff = (DateUtil.startOfDayMillis(date) - DateUtil.startOfDayMillis(data.noticeDate)) / (24 * 60 * 60 * 1000);

		// A non-zero count becomes the number followed by the before_day string, or the bare
		// number when there is no context.
		if (dayDiff != 0) {
			timeStr = String.valueOf(dayDiff);
			if (mContext != null) {
				timeStr += mContext.getString(StringResources.before_day);
			}

		} else {
			// On the same day, characters 8 to 11 of the notice date, the part after a yyyyMMdd
			// prefix, are formatted as the time. A shorter string leaves the label empty.
			if (data.noticeDate.length() >= 12) {
				timeStr = DateUtil.formatTimeHhmm(data.noticeDate.substring(8, 12));
			}
		}

		txtTime.setText(timeStr);
	}

	@Override
	protected View makeView(int position, View convertView, ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(LayoutRes.list_item_notice, null);
	}
}
