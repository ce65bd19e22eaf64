package kr.ac.zenvodor.mobile;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.eltevia.idcard.views.terms.IdcardTermsActivity;

import java.util.ArrayList;

import kr.ac.zenvodor.mobile.api.UrlConfig;

public class WidgetProviderQuickMenu extends AppWidgetProvider {

    private static final String TAG = WidgetProviderQuickMenu.class.getSimpleName();

    /**
     * Asks the manager for every widget id bound to this provider's component and renders each
     * one; with no placed widgets the loop does nothing.
     */
    public static void updateAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidgetComponentName = new ComponentName(context.getPackageName(), WidgetProviderQuickMenu.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidgetComponentName);
        for (int i = 0; i < appWidgetIds.length; ++i) {
            WidgetProviderQuickMenu.updateWidget(context, appWidgetIds[i]);
        }
    }

    /**
     * Builds the layout for one widget id, but pushes nothing to the manager unless the stored
     * list holds exactly four entries, one per slot.
     */
    public static void updateWidget(Context context, int appWidgetId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_quickmenu);

        Intent configIntent = new Intent(context, WidgetConfigQuickMenuActivity.class);
        configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        configIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with no flags; the extra carries which widget the configuration screen
        // should edit.
        PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, 0);

        views.setOnClickPendingIntent(R.id.btn_setting, configPendingIntent);

        // Each entry is an index as a string, e.g. "3", used for the icon array, the title array
        // and the address array alike.
        ArrayList<String> listQuickMenu = SNUApp.getInstance().getStringList("quickmenu");

        if (listQuickMenu == null || listQuickMenu.size() != 4) {
            return;
        }

        for (int i = 0; i < listQuickMenu.size(); i++) {
            String index = listQuickMenu.get(i);

            // The same index selects icon, title and address, so this array must stay in the same
            // order as both string arrays.
            int[] quickMenuIcon = new int[] { 	R.drawable.icon_widget_05, R.drawable.icon_widget_12, R.drawable.icon_widget_09
                    ,R.drawable.icon_widget_06, R.drawable.icon_widget_07, R.drawable.icon_widget_02
                    ,R.drawable.icon_widget_10, R.drawable.icon_widget_03, R.drawable.icon_widget_08
                    ,R.drawable.icon_widget_11, R.drawable.icon_widget_01, R.drawable.icon_widget_04 };
            String[] quickMenuAddress = context.getResources().getStringArray(R.array.widget_quickmenu_address_array);	// 퀵메뉴 이동 주소

            String appLink;

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The action is replaced with VIEW while the launcher category and flags stay; the
            // deep link set below as data tells MainWebviewActivity what to open.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setComponent(new ComponentName(context, MainWebviewActivity.class));

            // Index "1" opens the ID card terms screen, with both "to" and "url" set to that
            // activity's simple name instead of an address.
            if (TextUtils.equals(index, "1")) {
                String to = IdcardTermsActivity.class.getSimpleName();
                String url = "snumobile://snulink?from=" + WidgetProviderQuickMenu.class.getSimpleName() + "&to=" + to + "&url=" + to;
                appLink = url;
            } else {
                // A non-numeric entry throws NumberFormatException and an index past the array end
                // throws ArrayIndexOutOfBoundsException.
                int ix = Integer.parseInt(index);
                String address = quickMenuAddress[ix];

                if (address != null && !TextUtils.isEmpty(address)) {
                    // Relative addresses get the base URL in front, e.g. "/notice" becomes
                    // getBaseUrl() + "/notice".
                    if (!address.startsWith("http")) {
                        address = UrlConfig.getBaseUrl() + address;
                    }
                }

                if (!TextUtils.isEmpty(address)) {
                    // Every "&" becomes "?AND?" so the address's own parameters stay inside the
                    // url parameter, e.g. "list?a=1&b=2" becomes "list?a=1?AND?b=2".
                    address = address.replace("&", "?AND?");
                }

                String url = "snumobile://snulink?from=" + WidgetProviderQuickMenu.class.getSimpleName() + "&url=" + address;
                appLink = url;
            }
            intent.setData(Uri.parse(appLink));

            // All slots use request code 0, but their intents carry different data URIs, and
            // Intent equality compares data, so each slot gets its own PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            int position = Integer.parseInt(index);
            int icon = quickMenuIcon[position];
            String title = context.getResources().getStringArray(R.array.widget_quickmenu_array)[position];

            // The loop counter picks the slot while the stored index picks the content, e.g.
            // ["3","1","0","5"] puts menu item 3 in the first slot.
            switch (i) {
                case 0:
                    views.setImageViewResource(R.id.quick_menu_01_image, icon);
                    views.setTextViewText(R.id.quick_menu_01_text, title);
                    views.setOnClickPendingIntent(R.id.quick_menu_01, pendingIntent);
                    break;
                case 1:
                    views.setImageViewResource(R.id.quick_menu_02_image, icon);
                    views.setTextViewText(R.id.quick_menu_02_text, title);
                    views.setOnClickPendingIntent(R.id.quick_menu_02, pendingIntent);
                    break;
                case 2:
                    views.setImageViewResource(R.id.quick_menu_03_image, icon);
                    views.setTextViewText(R.id.quick_menu_03_text, title);
                    views.setOnClickPendingIntent(R.id.quick_menu_03, pendingIntent);
                    break;
                case 3:
                    views.setImageViewResource(R.id.quick_menu_04_image, icon);
                    views.setTextViewText(R.id.quick_menu_04_text, title);
                    views.setOnClickPendingIntent(R.id.quick_menu_04, pendingIntent);
                    break;
            }

            // Pushes the views after each slot is filled, so the fourth pass carries all four.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * A resize or other options change rebuilds this widget from the stored list.
     */
    @SuppressLint("NewApi")
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        WidgetProviderQuickMenu.updateWidget(context, appWidgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // it runs when widget has been removed.
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        // it runs when the last widget was removed.
        super.onDisabled(context);
        // Clearing the list means a later widget renders nothing until a new selection of four is
        // stored.
        SNUApp.getInstance().putStringList("quickmenu", null);
    }

    @Override
    public void onEnabled(Context context) {
        // it runs when the first widget was added.
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // it runs when app widget receives a broadcast.
        super.onReceive(context, intent);
        String action = intent.getAction();

        // super.onReceive already dispatches this action to onUpdate when ids are present; this
        // also renders a single id, falling back to 0 when the extra is missing.
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            WidgetProviderQuickMenu.updateWidget(context, appWidgetId);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // it may run when the widget added first.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The ids passed in are ignored; every placed widget is refreshed.
        WidgetProviderQuickMenu.updateAllWidgets(context);
    }

}
