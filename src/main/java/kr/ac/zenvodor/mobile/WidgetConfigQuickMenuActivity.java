/*
 * Configuration screen for the quick-menu home-screen widget. It lists the entries of
 * widget_quickmenu_array with radio buttons and lets the user pick exactly four of them,
 * identified by position. onCreate loads the saved positions into selectedItems; the adapter reads
 * that set to check rows, and row clicks toggle entries in it. Confirm saves the positions under
 * "quickmenu", returns RESULT_OK with the widget id and updates all quick-menu widgets, while
 * close or cancel just finish. While the screen is open, it also follows changes to the system
 * auto-rotate setting.
 */
package kr.ac.zenvodor.mobile;

import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import kr.ac.zenvodor.mobile.util.AppUtils;
import kr.ac.zenvodor.mobile.util.Logger2;

public class WidgetConfigQuickMenuActivity extends BaseActivity {
    
    private final String tag = getClass().getSimpleName();
    
    private SNUApp app;
    private Context context;
    private ListView quickMenuList;
    private ImageView closeButton;
    private Button cancelButton;
    private Button confirmButton;

    private int           appWidgetId;
    private AppWidgetManager appWidgetManager;
    /**
     * As a TreeSet it holds Integer positions sorted and without duplicates, so they are saved in
     * list order rather than tap order: taps on 5, 1, 3, 0 save "0", "1", "3", "5".
     */
    private Set                     selectedItems = new TreeSet();
    
    @Override
    public void onClick(View view) {

        Logger2.debug(tag, "onClick()");
        switch (view.getId()) {
            case R.id.btn_close:
            case R.id.btn_cancel:
                finish();
                break;

            case R.id.btn_confirm:

                // Only exactly four picks are accepted; fewer than four also shows the limit
                // alert, and nothing is saved.
                if(selectedItems.size() == 4) {
                    ArrayList<String> selectedItemList = new ArrayList<>();
                    for(Object obj : selectedItems) {
                        selectedItemList.add(String.valueOf(obj));
                    }

                    // Positions are stored as strings; onCreate turns them back into Integers with
                    // Integer.parseInt.
                    app.putStringList("quickmenu", selectedItemList);
                    finishWithResult();

                } else {
                    showAlert(context, getString(R.string.popup_title_alert),
                                        getString(R.string.popup_select_quickmenu_limit), actionNone);
                }

                break;
        }
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        app = SNUApp.getInstance();
        context= this;
        setContentView(R.layout.activity_quickmenu_list);

        ContentResolver resolver = context.getContentResolver();
        // Watches the auto-rotate system setting, without descendant URIs. The orientation is only
        // applied when the setting changes while this observer is registered.
        resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                // The one-argument callback forwards to the two-argument one, so both paths apply
                // the same orientation rule.
                this.onChange(selfChange, null);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {

                int nOrientationMode = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                // A value of 1 means auto-rotate is on, so the screen follows the sensor; any
                // other value, including the default 0, locks it to portrait.
                if (nOrientationMode == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        
        quickMenuList = (ListView) findViewById(R.id.quickmenu_list);
        quickMenuList.setOnTouchListener(new ListView.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            
                // Stops parent views from intercepting the gesture so the list can scroll inside
                // its container; returning false lets the list still handle the touch itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        
        closeButton = (ImageView) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        // 저장된 퀵메뉴 선택 불러오기
        ArrayList<String> selectedItemList = app.getStringList("quickmenu");
        // A null or empty saved list leaves nothing selected.
        if(selectedItemList != null && selectedItemList.size() > 0) {
            for (String str : selectedItemList) {
                // Boxed Integers match the int positions that the adapter autoboxes for contains,
                // add and remove.
                selectedItems.add(Integer.parseInt(str));
            }
        }
        
        adapter = new QuickMenuAdapter(R.layout.list_quickmenu_item);
        quickMenuList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
        Intent      intent     = getIntent();
        Bundle      extras     = intent.getExtras();
        if (extras != null) {
            // A missing extra gives INVALID_APPWIDGET_ID; when there are no extras at all,
            // appWidgetId stays 0.
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);


            Logger2.debug(tag, "WidgetConfigQuickMenuActivity mAppWidgetId : " + appWidgetId);
        }
        appWidgetManager = AppWidgetManager.getInstance(this);
    }

    QuickMenuAdapter adapter = null;
    public class QuickMenuAdapter extends BaseAdapter {
        
        public QuickMenuAdapter(int layid){
            layoutId = layid;
            // The row count comes from this array's length, and each row's position indexes into
            // it.
            items = context.getResources().getStringArray(R.array.widget_quickmenu_array);
        }
        
        TextView nameView;
        RadioButton radioButton = null;
        
        
        int layoutId;
        String[] items;
        
        @Override
        public int getCount() {

            if(items != null){
                return items.length;
            }
            return 0;
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
    
            try{
                // Recycled rows are reused, so the text, checked state and click listener are all
                // reset on every bind.
                if(view == null){
                    view = View.inflate(context, layoutId,null);
                }
                
                nameView = (TextView) view.findViewById(R.id.name);

                nameView.setText(AppUtils.toDisplayText(items[position]));
                
                radioButton = (RadioButton) view.findViewById(R.id.selectBtn);
                
                // The checked state is derived only from selectedItems, so a recycled row never
                // keeps the state of the row it showed before.
                if(selectedItems.contains(position)){
                    radioButton.setChecked(true);
                }else{
                    radioButton.setChecked(false);
                }
                
                view.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        try{
                            if(selectedItems.contains(position)){
                                // The int is autoboxed, so Set.remove deletes the Integer element
                                // equal to the position.
                                selectedItems.remove(position);
                                radioButton.setChecked(false);
                            }else{
                                // A fifth pick shows the limit alert and leaves the selection
                                // unchanged.
                                if(selectedItems.size() >= 4){ //최대 4개까지 선택가능
                                    showAlert(context, getString(R.string.popup_title_alert),
                                                        getString(R.string.popup_select_quickmenu_limit), actionNone);
                                }else{
                                    selectedItems.add(position);
                                    radioButton.setChecked(true);
                                }
                            }
                            
                            Logger2.debug(tag, "onClick position : " + position);
                            // Rebinds all visible rows so every radio button is read again from
                            // selectedItems.
                            QuickMenuAdapter.this.notifyDataSetChanged();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                
            }catch(Exception e){
                e.printStackTrace();
            }
            return view;
        }
        
    }
    
    
    public void finishWithResult() {

        Intent resultValue = new Intent();
        // The widget host expects EXTRA_APPWIDGET_ID in a RESULT_OK result from a configuration
        // activity.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);

        // Redraws every quick-menu widget after the new list is saved and before the screen
        // closes.
        WidgetProviderQuickMenu.updateAllWidgets(context);
        finish();
    }
}
