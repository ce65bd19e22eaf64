/*
 * Runs the quick-menu and cafeteria-menu widgets through Robolectric's ShadowAppWidgetManager,
 * which creates widget instances and keeps the RemoteViews their providers send. The quick-menu
 * tests pick shortcuts in WidgetConfigQuickMenuActivity, read the choice back from the "quickmenu"
 * list, then click the rendered widget and feed the started intent into a new MainWebviewActivity.
 * The menu tests pick a restaurant from the list the PortalServer serves, run
 * RestaurantJobIntentService directly and read rows from WidgetService's factory. The last test
 * inspects the alarm the menu provider schedules. The server URL reaches the app through the
 * "snu.portal.url" property, set before each test and cleared after.
 */
package kr.ac.zenvodor.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;

import kr.ac.zenvodor.mobile.api.UrlConfig;
import kr.ac.zenvodor.stub.portal.PortalServer;

/** The quick-menu widget and the cafeteria-menu widget, as the widget host runs them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private PortalServer portal;
    private SNUApp app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        portal = new PortalServer(0);
        System.setProperty("snu.portal.url", portal.url());
        app = (SNUApp) RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        System.clearProperty("snu.portal.url");
        portal.close();
    }

    /**
     * Builds the row view from the adapter and clicks it, so only a click listener set on the row
     * itself sees the click, not the ListView's item listener.
     */
    private static void pick(ListView list, int position) {
        list.getAdapter().getView(position, null, list).performClick();
    }

    @Test
    public void quickMenuTakesFourShortcutsThatOpenTheirPagesInTheMainWebView() {
        int id = widgets.createWidget(WidgetProviderQuickMenu.class, R.layout.widget_layout_quickmenu);
        WidgetConfigQuickMenuActivity config = Robolectric.buildActivity(WidgetConfigQuickMenuActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        ListView list = config.findViewById(R.id.quickmenu_list);
        // Positions 0, 1, 3 and 5 fill all four slots; a fifth pick, position 6, must be refused
        // with the limit popup.
        for (int position : new int[]{0, 1, 3, 5}) pick(list, position);
        pick(list, 6);
        assertEquals(app.getString(R.string.popup_select_quickmenu_limit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        config.findViewById(R.id.btn_confirm).performClick();
        // The choice is stored as position strings in the order they were picked.
        assertEquals(Arrays.asList("0", "1", "3", "5"), app.getStringList("quickmenu"));
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());

        // The view rebuilt from the RemoteViews the provider sent once configuration finished.
        View widget = widgets.getViewFor(id);
        assertEquals(app.getResources().getStringArray(R.array.widget_quickmenu_array)[3],
                ((TextView) widget.findViewById(R.id.quick_menu_03_text)).getText().toString());
        widget.findViewById(R.id.quick_menu_03).performClick();
        // The widget's click starts an activity through the application; that intent is replayed
        // into a fresh MainWebviewActivity, which must load the library page.
        Intent link = shadowOf(app).getNextStartedActivity();
        MainWebviewActivity main = Robolectric.buildActivity(MainWebviewActivity.class, link).setup().get();
        assertEquals(UrlConfig.getBaseUrl() + "/mob/lib/main.html",
                shadowOf((WebView) main.findViewById(R.id.mainWebView)).getLastLoadedUrl());

        // the ID card shortcut goes to the login first while nobody is logged in
        widget.findViewById(R.id.quick_menu_02).performClick();
        // This intent is also replayed into a new main activity, which must itself start
        // LoginActivity since nobody is logged in.
        MainWebviewActivity card = Robolectric.buildActivity(MainWebviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuWidgetShowsTheChosenRestaurantsWithTheChosenPrice() throws Exception {
        int id = widgets.createWidget(WidgetProviderMenu.class, R.layout.widget_layout_menu);
        WidgetConfigRestaurantActivity config = Robolectric.buildActivity(WidgetConfigRestaurantActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        ListView list = config.findViewById(R.id.restaurant_list);
        // The restaurant list appears only after it has been fetched from the server, so the
        // adapter is polled for.
        LoginActivityTest.waitFor(() -> list.getAdapter() != null);
        assertEquals(portal.restaurants.size(), list.getAdapter().getCount());
        pick(list, 0);
        config.findViewById(R.id.btn_confirm).performClick();
        // Picking the first row stores its code "001", and one membership flag is stored alongside
        // it.
        assertEquals(Arrays.asList("001"), app.getStringList("restaurantcodes"));
        assertEquals(Arrays.asList("true"), app.getStringList("memberflag"));

        // the menu job the configuration enqueued fetches today's menus
        RestaurantJobIntentService job = Robolectric.buildService(RestaurantJobIntentService.class).create().get();
        job.onHandleWork(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        LoginActivityTest.waitFor(() -> !app.getSharedPreferences("appConfig", Context.MODE_PRIVATE)
                .getString("DET_SNUCO_RESTAURANT_MENU", "").isEmpty());

        // The row factory is asked for the same widget id, and onCreate must run before getCount
        // or getViewAt.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetService.class).create().get()
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        rows.onCreate();
        assertEquals(2, rows.getCount());
        assertTrue(menuText(rows.getViewAt(0)).contains("제육볶음"));
        assertTrue(menuText(rows.getViewAt(0)).contains("4000원"));

        // Changing the flag and calling onDataSetChanged makes the factory read preferences again,
        // so the same row must now show the other price.
        app.putStringList("memberflag", new java.util.ArrayList<>(Arrays.asList("false")));
        rows.onDataSetChanged();
        assertTrue(menuText(rows.getViewAt(0)).contains("5000원"));
    }

    /**
     * Inflates the RemoteViews into a real view with apply and joins the name and price text, so
     * one contains check can match either part.
     */
    private String menuText(RemoteViews views) {
        View row = views.apply(app, null);
        assertNotNull(row);
        return ((TextView) row.findViewById(R.id.menu_name)).getText() + " " + ((TextView) row.findViewById(R.id.menu_price)).getText();
    }

    /** Resizing the configured quick-menu widget keeps its shortcuts and their titles. */
    @Test
    public void quickMenuKeepsItsShortcutsWhenResized() {
        // Makes the shadow rebuild the widget view from each new RemoteViews instead of applying
        // it on top of the old view, so titles seen after the resize must come from the update
        // sent then.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(WidgetProviderQuickMenu.class, R.layout.widget_layout_quickmenu);
        WidgetConfigQuickMenuActivity config = Robolectric.buildActivity(WidgetConfigQuickMenuActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        ListView list = config.findViewById(R.id.quickmenu_list);
        for (int position : new int[]{0, 1, 3, 5}) pick(list, position);
        config.findViewById(R.id.btn_confirm).performClick();

        // Calls the provider's options callback directly with an empty bundle, as a resize would.
        widgets.getAppWidgetProviderFor(id).onAppWidgetOptionsChanged(app, AppWidgetManager.getInstance(app), id, new Bundle());
        assertEquals(app.getResources().getStringArray(R.array.widget_quickmenu_array)[3],
                ((TextView) widgets.getViewFor(id).findViewById(R.id.quick_menu_03_text)).getText().toString());
    }

    /** The menu widget's hourly refresh alarm is addressed to the widget provider itself. */
    @Test
    public void menuWidgetHourlyRefreshGoesToItsProvider() {
        int id = widgets.createWidget(WidgetProviderMenu.class, R.layout.widget_layout_menu);
        // onUpdate runs on a fresh provider instance so that it schedules the refresh alarm.
        new WidgetProviderMenu().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{id});
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is unwrapped through its shadow to the intent it was made
        // from, whose component must be the provider class.
        Intent refresh = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(WidgetProviderMenu.class.getName(), refresh.getComponent().getClassName());
    }
}
