/*
 * Supplies the rows of a widget list from the saved menu JSON. onDataSetChanged rebuilds the row
 * list, keeping only entries whose code is among the chosen restaurant codes, and getViewAt
 * renders each kept row. The memberflag list is read once per refresh and decides whether member
 * prices are shown.
 */
package kr.ac.zenvodor.mobile;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kr.ac.zenvodor.mobile.api.ApiResponse;

/**
 * 식단 위젯의 목록: 저장된 오늘의 식단(DET_SNUCO_RESTAURANT_MENU) 중 사용자가 고른 식당(restaurantcodes)의 메뉴를
 * 구성원 가격 설정(memberflag)에 맞는 가격과 함께 보여준다.
 */
public class QuickMenuViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    private final List<JSONObject> rows = new ArrayList<>();
    private boolean memberPrice;

    public QuickMenuViewsFactory(Context context, Intent intent) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        onDataSetChanged();
    }

    @Override
    public void onDataSetChanged() {
        rows.clear();
        SNUApp app = SNUApp.getInstance();
        ArrayList<String> codes = app.getStringList("restaurantcodes");
        ArrayList<String> flag = app.getStringList("memberflag");
        // An empty memberflag list counts as member pricing; otherwise only a first entry of
        // exactly "true" turns it on.
        memberPrice = flag.isEmpty() || "true".equals(flag.get(0));

        String saved = context.getSharedPreferences("appConfig", Context.MODE_PRIVATE).getString("DET_SNUCO_RESTAURANT_MENU", "");
        JSONArray menus = new ApiResponse(saved).getArray("DET_SNUCO_RESTAURANT_MENU");
        // When getArray yields null, rows stay empty after the clear above and the widget shows no
        // items.
        if (menus == null) return;
        for (int i = 0; i < menus.length(); i++) {
            JSONObject row = menus.optJSONObject(i);
            // Rows whose code is not in the chosen list are skipped, so an empty chosen list shows
            // nothing.
            if (row != null && codes.contains(row.optString("code"))) {
                rows.add(row);
            }
        }
    }

    @Override
    public void onDestroy() {
        rows.clear();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        JSONObject row = rows.get(position);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_list_menu_item);
        views.setTextViewText(R.id.menu_restaurant, row.optString("restaurant") + " " + row.optString("time"));
        views.setTextViewText(R.id.menu_name, row.optString("menu"));
        // Member pricing falls back to price when a row has no memberPrice; for example, a row
        // with only price 5000 shows 5000 either way.
        String price = memberPrice ? row.optString("memberPrice", row.optString("price")) : row.optString("price");
        views.setTextViewText(R.id.menu_price, context.getString(R.string.widget_menu_price, price));
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
