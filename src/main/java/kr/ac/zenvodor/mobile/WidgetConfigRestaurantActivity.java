/*
 * Lets the user choose restaurants and a member on/off flag for the menu widget, then saves them
 * and starts a menu refresh. onCreate restores the saved flag and codes from SNUApp string lists
 * and requests the restaurant list, and the callback fills a RestaurantAdapter. Tapping a row
 * toggles its code in the shared restaurantCodes list, and each row bind enables confirm only
 * while at least one code is selected. Confirm stores the flag and codes, then saveAndFinish
 * writes a backdated update time, returns the widget id, queues RestaurantJobIntentService and
 * closes.
 */
package kr.ac.zenvodor.mobile;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import kr.ac.zenvodor.mobile.api.ApiClient;
import kr.ac.zenvodor.mobile.api.ApiResponse;
import kr.ac.zenvodor.mobile.api.RequestParams;
import kr.ac.zenvodor.mobile.api.ResultCallback;
import kr.ac.zenvodor.mobile.util.AppUtils;
import kr.ac.zenvodor.mobile.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetConfigRestaurantActivity extends BaseActivity {

	private final String logTag = getClass().getSimpleName();
	private int appWidgetId;
	private SNUApp snuApp;
	private ListView restaurantList;
	private ImageView closeButton;
	private Button cancelButton;
	private Button confirmButton;
	private AppWidgetManager appWidgetManager;
	private Context context;
	private String menuUpdateDate;
	
	/**
	 * Kept as the string "true" or "false" because it is stored as element 0 of the "memberflag"
	 * string list; it stays "true" when nothing has been saved.
	 */
	private String memberFlag = "true";
	
	/**
	 * Codes of the selected restaurants, shared by the adapter rows and the confirm handler and
	 * seeded from the saved list in onCreate.
	 */
	private ArrayList<String> restaurantCodes = new ArrayList<String>();
	RestaurantAdapter adapter = null;

	public WidgetConfigRestaurantActivity()
	{
		super();
	}
	
	@Override
	public void onClick(View v)
	{
		Logger2.debug(logTag,"onClick()");
		switch(v.getId())
		{
			case R.id.btn_cancel:
			{
				finish();
			} break;
			case R.id.btn_confirm:
			{
				ArrayList<String> list = new ArrayList<String>();     
				// Wrapped in a one-element list because putStringList is the storage used here;
				// onCreate reads it back with get(0).
				list.add(memberFlag);     
				snuApp.putStringList("memberflag", list);		
				snuApp.putStringList("restaurantcodes", restaurantCodes); 
				
				saveAndFinish();
			} break;
			case R.id.btn_close:
			{
				finish();
			} break;
		}
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		snuApp = SNUApp.getInstance();
		context = WidgetConfigRestaurantActivity.this; 
		setContentView(R.layout.activity_restaurant_list);

		//스크린회전잠금해제
		this.getContentResolver().registerContentObserver(android.provider.Settings.System.getUriFor(android.provider.Settings.System.ACCELEROMETER_ROTATION), false, new ContentObserver(new Handler()) {
			public void onChange(boolean selfChange) {
				// Routes the older one-argument callback into the two-argument form so both apply
				// the same orientation rule.
				onChange(selfChange, null);
			}

			public void onChange(boolean selfChange, Uri uri) {
				// A setting value of 1 means auto-rotate is on, which selects sensor orientation;
				// any other value locks portrait. This runs only when the setting changes after
				// registration.
				boolean clockwise = (android.provider.Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
				setRequestedOrientation(clockwise ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		});
		
		restaurantList 			= (ListView) 	findViewById(R.id.restaurant_list);
		restaurantList.setOnTouchListener(new View.OnTouchListener() {
		  // Setting on Touch Listener for handling the touch inside ScrollView
		  @Override
		  public boolean onTouch(View v, MotionEvent event) {
		    // Disallow the touch request for parent scroll on touch of child view
		    v.getParent().requestDisallowInterceptTouchEvent(true);
		    // Returning false leaves the event unconsumed, so the ListView still scrolls and
		    // handles row clicks itself.
		    return false;
		  }
		});
		closeButton				= (ImageView) 	findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		cancelButton			= (Button) 	findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		confirmButton			= (Button) 	findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		// Starts disabled; getView enables it once rows are bound and restaurantCodes is
		// non-empty.
		confirmButton.setEnabled(false);

		Switch onOffSwitch = (Switch)	findViewById(R.id.btn_switch);
		onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				memberFlag = isChecked ? "true" : "false";
			}

		});

		// The progress indicator stays up until the callback dismisses it on success or on error.
		showProgress();

		ArrayList<String> list = snuApp.getStringList("memberflag");
		if ( list != null && list.size() > 0 ){
			memberFlag = list.get(0);
			// Any stored value other than "true" turns the switch off, while memberFlag keeps the
			// stored string as is.
			if(memberFlag.equals("true")){
				onOffSwitch.setChecked(true);
			}else{
				onOffSwitch.setChecked(false);
			}
		}
		ArrayList<String> listCode = snuApp.getStringList("restaurantcodes");
		if ( listCode != null && listCode.size() > 0 ){
			restaurantCodes.addAll(listCode);
		}
		RequestParams params = new RequestParams();
		params.init();
		params.put("stampDate", "0", false);
		// The reply arrives in callback with apiName "FIND_REST_LIST".
		ApiClient.getInstance().request(this, "FIND_REST_LIST", params, callback);


		Bundle extras = getIntent().getExtras();
		if ( extras != null )
		{
			// Falls back to INVALID_APPWIDGET_ID when the extra is absent; with no extras at all
			// the field keeps its default of 0.
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			Logger2.debug(logTag,"WidgetConfigRestaurantActivity mAppWidgetId : " + appWidgetId);
		}

		appWidgetManager = AppWidgetManager.getInstance(this);
		
	}

	/**
	 * Handles two replies: FIND_REST_LIST fills the list, and FIND_MENU_LIST stores the menu under
	 * "appConfig" and then calls saveAndFinish.
	 */
	private ResultCallback<ApiResponse> callback = new ResultCallback<ApiResponse>() {
		@Override
		public void onError(String apiName, int err) {
			Logger2.debug(logTag, "exceptionOccured");
			dismissProgress();
			showAlert(context, getString(R.string.popup_title_alert), snuApp.getErrorMessage(err), actionFinish);
		}
		
		@Override
		public void onSuccess(String apiName, ApiResponse apiResponse) {
			if ( apiResponse != null )
			{
				try
				{
					switch(apiName)
					{
						case "FIND_REST_LIST":
							JSONArray restaurants = apiResponse.getArray("GRD_SNUCO_RESTAURANT");
							// A new adapter is created only when the array has at least one
							// restaurant.
							if (restaurants.length() > 0 ){
								adapter = new RestaurantAdapter(R.layout.list_restaurant_item, restaurants);
								restaurantList.setAdapter(adapter);
							}
							adapter.notifyDataSetChanged();

						break;
						case "FIND_MENU_LIST":
							JSONObject jsonObject = new JSONObject();
							// Re-wraps the menu array in an object under the same key, so the
							// stored string is a JSON object rather than a bare array.
							jsonObject.put("DET_SNUCO_RESTAURANT_MENU", apiResponse.getArray("DET_SNUCO_RESTAURANT_MENU"));
							SharedPreferences preferences = getSharedPreferences("appConfig", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("DET_SNUCO_RESTAURANT_MENU", jsonObject.toString());
							editor.putString("MENU_UPDATE_DATE", menuUpdateDate);
							editor.apply();
							saveAndFinish();
							
						break;
					}
				}
				catch (Exception e)
				{
					// Parse failures are only logged; the progress indicator is still dismissed
					// below.
					e.printStackTrace();
				}	
			}
			dismissProgress();
		}
	};
	
	public void saveAndFinish()
	{
		SharedPreferences preferences = context.getSharedPreferences("appConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		long updateTime = 0;

		// Backdated by one minute so the 60-second check in WidgetProviderMenu.updateAllWidgets
		// lets the next refresh through: with now = 1,000,000 the stored value is 940,000, the
		// difference is 60,000, and 60,000 < 60,000 is false, so no skip.
		updateTime = System.currentTimeMillis() - (60 * 1000);

		editor.putLong("MENU_UPDATE_TIME", updateTime);
		editor.apply();

		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// RESULT_OK together with the widget id is the result a widget host expects from a
		// configuration activity before it places the widget.
		setResult(RESULT_OK, resultValue);

		Intent configIntent = new Intent(this, RestaurantJobIntentService.class);
		configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		RestaurantJobIntentService.enqueueMenuUpdate(this, configIntent);

		finish();
	}
	
	/**
	 * Builds one row per JSON object, and each object must carry "restaurant" and "code" strings.
	 */
	public class RestaurantAdapter extends BaseAdapter {
		int layoutId;
		JSONArray list;
		TextView 			name;
		RadioButton checkButton = null;
        public RestaurantAdapter(int restaurantLunchBoxItem, JSONArray lunchlist) {
            layoutId = restaurantLunchBoxItem;
            list = lunchlist;
        }

		@Override
		public int getCount() {
            // A null array yields zero rows.
            if ( list != null ) {
                return list.length();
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
		public View getView(final int position, View itemView, ViewGroup parent) {
			try{
				// Inflates only when there is no view to reuse, so recycled rows go through the
				// same binding below.
				if(itemView == null)
					itemView = View.inflate(context, layoutId, null);
				name = (TextView) itemView.findViewById(R.id.name);
				String restaurantName = list.getJSONObject(position).getString("restaurant");
				name.setText(AppUtils.formatText(restaurantName));

				checkButton = (RadioButton) itemView.findViewById(R.id.selectBtn);
				// Checked state is recomputed from restaurantCodes on every bind, so a recycled
				// row does not keep a previous row's state.
				if(restaurantCodes.contains(list.getJSONObject(position).getString("code"))){
					checkButton.setChecked(true);
				}else{
					checkButton.setChecked(false);
				}
				// Refreshing the confirm state here means every notifyDataSetChanged redraw brings
				// it back in line with the current selection.
				if( restaurantCodes.size() > 0  ){
					confirmButton.setEnabled(true);
				}else{
					confirmButton.setEnabled(false);
				}



				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						try {
							String restCode = list.getJSONObject(position).getString("code");
							// Toggles the code, and the contains check keeps it from being added
							// twice.
							if(restaurantCodes.contains(restCode)){
								restaurantCodes.remove(restCode);
								checkButton.setChecked(false);
							}else{
								restaurantCodes.add(restCode);
								checkButton.setChecked(true);
							}
							Logger2.debug(logTag,"onClick position : "  + position );

							// Redraws all rows so their radio states and the confirm button
							// reflect the new selection.
							notifyDataSetChanged();
							
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				});


			}catch(Exception e){
				e.printStackTrace();
			}

			return itemView;
		}
	}

}
