/*
 * Keeps the menu widget's cached data current for the day and then refreshes every menu widget.
 * Each start reads MENU_UPDATE_DATE from the "appConfig" preferences and compares it with today's
 * date from AppUtils.getToday. If they differ, it sends FIND_MENU_LIST, and fetchListener stores
 * the returned menu array and that date before refreshing. If they match, it refreshes only when
 * the screen is interactive. refreshWidget marks WidgetProviderMenu.lastAction, updates all
 * widgets and stops the service.
 */
package kr.ac.zenvodor.mobile;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import kr.ac.zenvodor.mobile.api.ApiClient;
import kr.ac.zenvodor.mobile.api.ApiResponse;
import kr.ac.zenvodor.mobile.api.RequestParams;
import kr.ac.zenvodor.mobile.api.ResultCallback;
import kr.ac.zenvodor.mobile.util.AppUtils;
import kr.ac.zenvodor.mobile.util.Logger2;

import org.json.JSONObject;

public class RemoteFetchService extends Service 
{
    /**
     * Resolves to the runtime class's simple name and is used as the log tag.
     */
    private final String              logTag                    = getClass().getSimpleName();
    /**
     * Used only in the debug log; it holds the id from the last start intent that carried the
     * extra and otherwise stays 0.
     */
    private int                       appWidgetId               = 0;

    /**
     * Set to today in onStartCommand before the request, so the callback saves the same date that
     * was requested.
     */
    private String menuUpdateDate;
    Context context;

    private void requestMenuList(Context context) {
        RequestParams params = new RequestParams();
        params.init();
        params.put("stampDate", menuUpdateDate, false);
        ApiClient.getInstance().request(context, "FIND_MENU_LIST", params, fetchListener);
    }

    /**
     * The error, success and parse-failure paths all end in refreshWidget, so the widgets redraw
     * from whatever menu is already cached.
     */
    private ResultCallback<ApiResponse> fetchListener = new ResultCallback<ApiResponse>() {
        @Override
        public void onError(String requestCode, int exceptionType) {
            Logger2.debug(logTag, "exceptionOccured");
            refreshWidget();
        }

        @Override
        public void onSuccess(String baseRequestCode, ApiResponse response) {
            if (response != null) {
                try {
                    switch (baseRequestCode) {
                        case "FIND_MENU_LIST":
                            // Wrapping the array under its own key stores a JSON object with one
                            // key, not a bare array.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("DET_SNUCO_RESTAURANT_MENU", response.getArray("DET_SNUCO_RESTAURANT_MENU"));
                            SharedPreferences.Editor editor = getSharedPreferences("appConfig", Context.MODE_PRIVATE).edit();
                            editor.putString("DET_SNUCO_RESTAURANT_MENU", jsonObject.toString());
                            // The date is written only after the menu is read; if getArray throws,
                            // no date is saved and the next start requests again.
                            editor.putString("MENU_UPDATE_DATE", menuUpdateDate);
                            // apply updates the in-memory preferences at once and writes to disk
                            // later, so reads in this process already see the new menu.
                            editor.apply();

                            refreshWidget();
                            break;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    refreshWidget();
                }
            }
        }
    };

    private void refreshWidget() {
        Logger2.debug(logTag, "populateWidget mAppWidgetId : " + appWidgetId);
        // Set before updateAllWidgets so that call sees the "refresh" action.
        WidgetProviderMenu.lastAction = "refresh";
        WidgetProviderMenu.updateAllWidgets(SNUApp.getInstance());
        stopSelf();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // We don't need to bind to this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger2.debug(logTag, "onStartCommand startId: " + startId);
        context = this;
        if(intent != null) {
            if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences("appConfig", Context.MODE_PRIVATE);
            String updateDate = sharedPreferences.getString("MENU_UPDATE_DATE", "");
            // On a first run the stored value is "", which never equals today's date, so the menu
            // is fetched.
            menuUpdateDate = AppUtils.getToday(context);

            if(!TextUtils.equals(updateDate, menuUpdateDate)){
                requestMenuList(context);
            } else {
                boolean isScreenOn;
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // isInteractive is used above KitKat; older releases fall back to isScreenOn.
                if (Build.VERSION.SDK_INT >  Build.VERSION_CODES.KITKAT)
                    isScreenOn = powerManager.isInteractive();
                else
                    isScreenOn = powerManager.isScreenOn();

                if(isScreenOn)
                    refreshWidget();
            }



        }
        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

}
