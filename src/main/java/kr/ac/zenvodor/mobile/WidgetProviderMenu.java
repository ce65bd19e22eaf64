/*
 * Drives the menu home-screen widget by rebuilding its RemoteViews, throttling refreshes,
 * scheduling an hourly update alarm and reacting to screen-on. onUpdate and incoming
 * ACTION_APPWIDGET_UPDATE or SCREEN_ON broadcasts register a new runtime screen-on receiver that
 * forwards into onReceive and replace the single alarm. Broadcasts call updateAllWidgets only
 * while the screen is on. updateAllWidgets returns early if MENU_UPDATE_TIME is under a minute
 * old; otherwise it notifies list data changes and rebuilds each widget through updateWidget. That
 * method stamps MENU_UPDATE_TIME and queues a menu fetch when MENU_UPDATE_DATE differs from today.
 * The alarm and receiver live in static fields shared by every provider instance.
 */
package kr.ac.zenvodor.mobile;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.ac.zenvodor.mobile.util.AppUtils;
import kr.ac.zenvodor.mobile.util.Logger2;

public class WidgetProviderMenu extends AppWidgetProvider {
    private static final String TAG = WidgetProviderMenu.class.getSimpleName();
    /**
     * Static because a new provider object handles each broadcast, and a later instance must still
     * reach the alarm set by an earlier one.
     */
    private static AlarmManager alarmManager;
    private static PendingIntent alarmIntent;
    /**
     * 60 * 1000 * 60 = 3,600,000 ms, one hour.
     */
    private static final int updateIntervalMillis = 60 * 1000 * 60;
    private static BroadcastReceiver screenReceiver = null;
    public static String lastAction = null;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        Logger2.debug(TAG, "onEnabled()");
    }

    public static void updateAllWidgets(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("appConfig", Context.MODE_PRIVATE);
        long updateTime = preferences.getLong("MENU_UPDATE_TIME", 0);
        Logger2.debug(TAG, "[UPDATE]updateTime : " + updateTime);
        Logger2.debug(TAG, "[UPDATE]System.currentTimeMillis() : " + System.currentTimeMillis());
        // For example, if updateTime is 30,000 ms before now, 30,000 < 60,000 and the refresh is
        // skipped; updateWidget writes the current time, so a second call within a minute does
        // nothing.
        if ((System.currentTimeMillis() - updateTime) < (60 * 1000)) {
            Logger2.debug(TAG, "[UPDATE] skip!!!");
            return;
        }

        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), WidgetProviderMenu.class.getName()));

        //메뉴 목록을 갱신한다
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.menu_list);

        for (int i = 0; i < appWidgetIds.length; ++i) {
            //위젯 UI를 갱신한다
            updateWidget(context, appWidgetIds[i]);
        }

    }

    public static void updateWidget(Context context, int updateWidgetId) {
        Logger2.debug(TAG, "updateWidget()");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        //아답터를 설정한다
        Intent serviceIntent = new Intent(context, WidgetService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, updateWidgetId);
        // Setting the intent's own URI as data makes each widget's service intent distinct under
        // Intent.filterEquals, so widgets do not share one remote adapter.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_menu);
        views.setEmptyView(R.id.menu_list, R.id.empty_view);
        views.setRemoteAdapter(R.id.menu_list, serviceIntent);

        // Release and stage builds show AppUtils.getCurrentTime; other builds show a full
        // timestamp with milliseconds and zone offset.
        String now = SNUApp.releaseBuild || SNUApp.stageBuild ? AppUtils.getCurrentTime() : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
        views.setTextViewText(R.id.time, now);



        Intent intent = new Intent(context, WidgetConfigRestaurantActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, updateWidgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.btn_setting, pendingIntent);


        Intent update = new Intent(context, WidgetProviderMenu.class);
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, updateWidgetId);
        // Reuses the per-widget service URI as data so each widget's refresh broadcast is a
        // distinct intent.
        update.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent updateWidget = PendingIntent.getBroadcast(context, 0, update, 0);
        views.setOnClickPendingIntent(R.id.btn_refresh, updateWidget);

        SharedPreferences preferences = context.getSharedPreferences("appConfig", Context.MODE_PRIVATE);
        String lastUpdateDate = preferences.getString("MENU_UPDATE_DATE", "");
        SharedPreferences.Editor editor = preferences.edit();
        // Stamping now arms the one-minute throttle in updateAllWidgets.
        editor.putLong("MENU_UPDATE_TIME",System.currentTimeMillis());
        editor.apply();
        Logger2.debug(TAG, "[UPDATE] save updateTime : " + preferences.getLong("MENU_UPDATE_TIME", 0));

        //서버에서 메뉴 정보를 가져온다
        String today = AppUtils.getToday(context);

        // Fetches the menu only when the saved date string differs from the one for today, so at
        // most once per date string while the fetch keeps succeeding.
        if (!TextUtils.equals(lastUpdateDate, today)) {
            Intent configIntent = new Intent(context, RestaurantJobIntentService.class);
            configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, updateWidgetId);
            RestaurantJobIntentService.enqueueMenuUpdate(context, configIntent);
        }

        // Pushes the finished views only after the fetch decision above.
        appWidgetManager.updateAppWidget(updateWidgetId, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Logger2.debug(TAG, "onDeleted()");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger2.debug(TAG, "onDisabled()");
        ArrayList<String> listcode = null;
        // When the last widget is removed, the saved restaurant selection is cleared by storing a
        // null list.
        SNUApp.getInstance().putStringList("restaurantcodes", listcode);
        cancelAlarm();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug(TAG, "onReceive()"+intent.getAction());
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            lastAction = "onReceive:UPDATE";
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            lastAction = "onReceive:SCREEN_ON";
        }

        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE) || intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // Falls back to 0 when the extra is missing, as it is on SCREEN_ON broadcasts, so the
            // alarm then carries id 0.
            final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            Logger2.debug(TAG, "appWidgetId : " + appWidgetId);

            setBroadcastReceiver(context);
            // The previous alarm is cancelled before a new one is set, so only one pending alarm
            // exists.
            cancelAlarm();
            setAlarm(context, appWidgetId);

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // API 19 and below uses isScreenOn; newer versions use isInteractive.
            boolean isScreenOn = Build.VERSION.SDK_INT <= 19 ? pm.isScreenOn() : pm.isInteractive();
            if (isScreenOn) {
                updateAllWidgets(context);
            }
        } else if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
            Logger2.debug(TAG, AppWidgetManager.ACTION_APPWIDGET_DISABLED);
            cancelAlarm();
        }

        // The base class turns broadcasts carrying EXTRA_APPWIDGET_IDS into onUpdate, onDeleted
        // and similar calls; alarm intents carry only the single-id extra, so they are handled
        // above instead.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        lastAction = "onUpdate";
        setBroadcastReceiver(context);
        Logger2.debug(TAG, "onUpdate() appWidgetIds : " + appWidgetIds);
        for (int i = 0; i < appWidgetIds.length; ++i) {
            //위젯 UI를 갱신한다
            updateWidget(context, appWidgetIds[i]);

            // Because the alarm slot is shared, after this loop only the last widget id's alarm
            // remains.
            cancelAlarm();
            setAlarm(context, appWidgetIds[i]);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public void cancelAlarm() {
        Logger2.debug(TAG, "cancelAlarm()");
        if (alarmManager != null && alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
            // Cancels both the scheduled alarm and the PendingIntent itself.
            alarmIntent.cancel();
        }
    }

    public void setAlarm(Context context, int appWidgetId) {
        Logger2.debug(TAG, "setAlarm()");
        Intent intent = new Intent(context, WidgetProviderMenu.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        //1시간후
        long delay = System.currentTimeMillis() + updateIntervalMillis;

        // Stored in the static field so the next cancelAlarm can find it.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6.0 and later the alarm may fire during Doze idle; it fires once and is
            // set again whenever onReceive handles an update or screen-on. RTC alarms do not wake
            // the device.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC, delay, alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC, delay, alarmIntent);
        }
    }

    /**
     * SCREEN_ON can only be received by a receiver registered at runtime, and registration goes
     * through the application context because the context handed to a manifest receiver cannot
     * register receivers.
     */
    public void setBroadcastReceiver(Context context) {
        Logger2.debug(TAG, "setBroadcastReceiver()");

        try {
            if (screenReceiver != null) {
                context.getApplicationContext().unregisterReceiver(screenReceiver);
            }
        } catch (IllegalArgumentException e) {
            Logger2.debug(TAG, "Reciver is already unregistered");
            screenReceiver = null;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);

        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Routes screen-on into this provider's onReceive, which takes the SCREEN_ON
                // branch.
                WidgetProviderMenu.this.onReceive(context, intent);
            }
        };

        context.getApplicationContext().registerReceiver(screenReceiver, filter);
    }
}
