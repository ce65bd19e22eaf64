/*
 * Keeps a cached restaurant menu up to date in the background for the home-screen menu widget.
 * enqueueMenuUpdate queues the work. onHandleWork reads the stored menu and the time it was saved
 * from the "appConfig" preferences. If the menu is missing or was saved on an earlier calendar
 * day, it asks the API for today's menu; otherwise it only redraws the widgets while the screen is
 * on. The fetch callback writes the menu and a fresh timestamp back to the same preferences and
 * then redraws, so the next run finds the menu current.
 */
package kr.ac.zenvodor.mobile;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.JobIntentService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import kr.ac.zenvodor.mobile.api.ApiClient;
import kr.ac.zenvodor.mobile.api.ApiResponse;
import kr.ac.zenvodor.mobile.api.RequestParams;
import kr.ac.zenvodor.mobile.api.ResultCallback;
import kr.ac.zenvodor.mobile.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestaurantJobIntentService extends JobIntentService {
    final String tag = RestaurantJobIntentService.class.getSimpleName();
    /**
     * Set at the start of each onHandleWork and read by requestMenuList to build stampDate, so
     * requestMenuList must only run after onHandleWork has set it.
     */
    private static Long nowMillis;
    private final Random random = new Random();
    final Handler handler = new Handler();
    private ResultCallback<ApiResponse> fetchListener = new ResultCallback<ApiResponse>() {
        @Override
        public void onError(String requestCode, int exceptionType) {
            // Any request failure still redraws the widgets and ends the service, so the widgets
            // show whatever menu is already stored.
            Logger2.debug(tag, "exceptionOccured");
            refreshWidget();
        }

        @Override
        public void onSuccess(String baseRequestCode, ApiResponse response) {
            // A null response saves nothing and does not redraw.
            if (response != null) {
                try {
                    switch (baseRequestCode) {
                        case "FIND_MENU_LIST":
                            // The array is wrapped under the same key it arrived with, so
                            // onHandleWork can read it back through new
                            // ApiResponse(savedMenu).getArray with that key.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("DET_SNUCO_RESTAURANT_MENU", response.getArray("DET_SNUCO_RESTAURANT_MENU"));
                            SharedPreferences.Editor editor = getSharedPreferences("appConfig", Context.MODE_PRIVATE).edit();
                            editor.putString("DET_SNUCO_RESTAURANT_MENU", jsonObject.toString());
                            // This timestamp drives the calendar-day check in onHandleWork;
                            // without it every run would fetch again.
                            editor.putLong("MENU_UPDATE_DATE_MILLIS", new Date().getTime());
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

    static void enqueueMenuUpdate(Context context, Intent intent) {

        if(intent != null) {
            if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                // Stored in a static field that refreshWidget only logs; if the extra is absent,
                // the previous value stays.
                appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            }
            // Work is queued under job id 1000; a null intent queues nothing.
            enqueueWork(context, RestaurantJobIntentService.class,1000, intent);
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {

        SharedPreferences sharedPreferences = getSharedPreferences("appConfig", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing was saved. That formats to the epoch day, which never matches
        // today, so the first run fetches.
        Long lastUpdateMillis = sharedPreferences.getLong("MENU_UPDATE_DATE_MILLIS", 0);
        nowMillis = new Date().getTime();
        String savedMenu = sharedPreferences.getString("DET_SNUCO_RESTAURANT_MENU","");
        ApiResponse response = new ApiResponse(savedMenu);
        JSONArray menuJsonArray = response.getArray("DET_SNUCO_RESTAURANT_MENU");

        long diffMinutes = (nowMillis-lastUpdateMillis)/(1000 * 60);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String lastDate = dateFormat.format(lastUpdateMillis);
        String nowDate = dateFormat.format(nowMillis);

        // Days are compared, not elapsed time: a save at 23:50 and a run at 00:10 the next day are
        // only 20 minutes apart, yet "yyyyMMdd" gives two different strings, so a fetch happens.
        if(!TextUtils.equals(lastDate, nowDate) || menuJsonArray == null) { // 오늘 갱신되지 않았거나 저장된 식단이 없으면

            RestaurantJobIntentService.this.requestMenuList(RestaurantJobIntentService.this);
        } else {
            boolean isScreenOn;
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // isInteractive is used above KITKAT (API 21 and later); older versions fall back to
            // isScreenOn.
            if (Build.VERSION.SDK_INT >  Build.VERSION_CODES.KITKAT)
                isScreenOn = powerManager.isInteractive();
            else
                isScreenOn = powerManager.isScreenOn();

            if(isScreenOn)
                refreshWidget();
        }
    }


    private void requestMenuList(Context context) {
        RequestParams params = new RequestParams();
        params.init();

        // The request date uses dashes, unlike the "yyyyMMdd" pattern used for the day check.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = dateFormat.format(nowMillis);
        params.put("stampDate", nowDate, false);
        ApiClient.getInstance().request(context, "FIND_MENU_LIST", params, fetchListener);
    }

    private static int appWidgetId = 0;
    private void refreshWidget() {
        Logger2.debug(tag, "populateWidget mAppWidgetId : " + appWidgetId);
        WidgetProviderMenu.lastAction = "refresh";
        WidgetProviderMenu.updateAllWidgets(SNUApp.getInstance());
        // Ends the service after each redraw.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.wtf(tag,"식단갱신");
    }
}
