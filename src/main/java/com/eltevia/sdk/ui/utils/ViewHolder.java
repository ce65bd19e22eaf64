package com.eltevia.sdk.ui.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	/**
	 * 
	 * View 의 tag 에 저장된 SparseArray 에 하위 View 를 캐시하여 반환한다. <br><br>
	 *
	 * ex1> <br>
	 * View.OnClickListener
	 * 
	 * AnimButton button = ViewHolder.get(view, R.id.MY4_DETAIL_BT_GIFT_HISTORY);
	 * button.setOnClickListener(this);<br>
	 * <br>
	 * 
	 * ex2> RecyclerView.Adapter<ViewHolder>
	 * 
	 * viewHolder.mainView = ViewHolder.get(convertView, R.id.ROW_VIEW);
	 * viewHolder.nameText = ViewHolder.get(convertView, R.id.ROW_TEXT_NAME);
	 * <br><br>
	 * 
	 * @param v
	 * @param id
	 * @return
	 */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View v, int id) {

        SparseArray<View> viewHolder = (SparseArray<View>) v.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            v.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = v.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
