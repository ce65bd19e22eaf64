/*
 * Static view and resource helpers. The only shared state is the atomic ID counter, and each
 * method works only on the view or context passed in. Several wrap framework calls that take a
 * Theme argument and pass null. The two ListView sizers measure every adapter row to fix the
 * list's height to its full content.
 */
package com.eltevia.sdk.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.android.material.tabs.TabLayout;
import com.eltevia.sdk.utils.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class ViewUtils {

	/**
	 * The next ID to hand out; it cycles through 1..0x00FFFFFF.
	 */
	private static final AtomicInteger viewIdGenerator = new AtomicInteger(1);

	public static int dipToPixel(Context context, float dipValue) {
		// scaledDensity includes the user's font scale, and +0.5f rounds to the nearest pixel: 3.5
		// at scale 3.0 gives 10.5+0.5=11, where a plain cast would give 10.
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (dipValue * scale + 0.5f);
	}

	@SuppressLint("NewApi")
	public static Spanned fromHtml(String source) {
		return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
	}

	public static int generateViewId() {
		// This is a compare-and-set loop: if another thread moved the counter between get and
		// compareAndSet, it retries, so concurrent callers get distinct values. After 0x00FFFFFF
		// is returned, the counter restarts at 1.
		while (true) {
			final int result = viewIdGenerator.get();
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) newValue = 1; 
			if (viewIdGenerator.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	/**
	 * @param id
	 *            Color resource id
	 */
	@SuppressLint("NewApi")
	public static int getColor(Context context, int id) {
		return context.getResources().getColor(id, null);
	}

	@SuppressLint("NewApi")
	public static ColorStateList getColorStateList(Context context, int id) {
		return context.getResources().getColorStateList(id, null);
	}

	/**
	 * @param resId
	 *            Drawable resource id
	 */
	@SuppressLint("NewApi")
	public static Drawable getDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId, null);
	}

	/**
	 * ListView 의 높이를 모든 항목 높이의 합으로 설정한다.
	 * 
	 * @deprecated This method shall used on short listView.
	 */
	@Deprecated
	public static void getListViewSize(ListView lv) {
		Adapter listviewadapter = lv.getAdapter();
		int totalHeight = 0;
		if (listviewadapter == null) {
			Log.e("", "adapter is null");
			return;
		}
		// The width is capped at the list's current width, so the list should already be laid out;
		// a height spec of 0 is UNSPECIFIED with size 0, letting each row take its natural height.
		int maxPadding = View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.AT_MOST);
		for (int i = 0; i < listviewadapter.getCount(); i++) {
			// Each row is inflated fresh because convertView is null.
			View v = listviewadapter.getView(i, null, lv);
			v.measure(maxPadding, 0);
			Log.d("", "h=" + v.getMeasuredHeight() + ", h=" + v.getHeight());
			totalHeight += v.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = lv.getLayoutParams();
		// Adds one divider between each pair of rows: 3 rows of 40 px with a 2 px divider give
		// 120+4=124.
		params.height = totalHeight + (lv.getDividerHeight() * (listviewadapter.getCount() - 1));
		lv.setLayoutParams(params);
		lv.requestLayout();
		Log.i("", "height of listItem:" + String.valueOf(totalHeight));
	}

	public static void initWebview(WebView webview) {
		if (webview != null) {
			// With a WebViewClient set, links load inside this WebView.
			webview.setWebChromeClient(new WebChromeClient());
			webview.setWebViewClient(new WebViewClient());

			WebSettings settings = webview.getSettings();
			settings.setJavaScriptEnabled(true);
			// Later calls win, so zoom ends up supported, with pinch gestures but no on-screen
			// controls.
			settings.setBuiltInZoomControls(true);
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			settings.setDisplayZoomControls(false);
			settings.setSupportZoom(false);
			settings.setDefaultTextEncodingName("UTF-8");
			settings.setLoadWithOverviewMode(true);
			settings.setSupportZoom(true);

			// db 가 동작되도록 구현
			settings.setDatabaseEnabled(true);
			// Enable and setup web storage
			settings.setDomStorageEnabled(true);
			// do not use cache
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			// allow passive mixed contents (images, media) as modern browsers do
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	public static boolean isHtml(String html) {
		boolean isHtml = false;
		// Matches opening, closing and self-closing tags such as <b>, </p>, <br/> or <a href="x">,
		// and also a bare <>; find() accepts a tag anywhere in the text. Null or empty input gives
		// false.
		String regex = "<(\\/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(\\/)?>";
		if (html != null && html.length() > 0) {
			isHtml = Pattern.compile(regex).matcher(html).find();
		}
		return isHtml;
	}

	@SuppressLint("NewApi")
	public static void setBackgroundDrawable(View view, Drawable drawable) {
		view.setBackground(drawable);
	}

	/**
	 * You can add vertical divider by code.
	 */
	public static void setDividerInTabLayout(TabLayout tabLayout, int colorResId) {
		if (tabLayout != null && tabLayout.getChildCount() > 0) {
			// The first child is treated as the tab strip; if it is not a LinearLayout, nothing
			// changes.
			View tabStrip = tabLayout.getChildAt(0);
			if (tabStrip instanceof LinearLayout) {
				LinearLayout tabStripLayout = (LinearLayout) tabStrip;
				tabStripLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
				GradientDrawable tabTouchDrawable = new GradientDrawable();
				tabTouchDrawable.setColor(colorResId);
				// Dividers are 2 dp wide, with 5 dp padding at top and bottom.
				tabTouchDrawable.setSize(dipToPixel(tabLayout.getContext(), 2), 0);
				tabStripLayout.setDividerPadding(dipToPixel(tabLayout.getContext(), 5));
				tabStripLayout.setDividerDrawable(tabTouchDrawable);
			}
		}
	}

	public static void setDoubleScrollingListener(final ScrollView scrollView, View childView) {
		childView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// While a gesture is in progress the ScrollView may not intercept, so the child
				// scrolls; ACTION_UP lets the parent intercept again. Returning false still lets
				// the child handle the event.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		Adapter listviewadapter = listView.getAdapter();
		if (listviewadapter == null) {
			Logger.d("adapter is null");
			return;
		}

		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		View view = null;
		for (int i = 0; i < listviewadapter.getCount(); i++) {
			// The previous row is passed back as convertView, so an adapter that recycles views
			// rebinds one view for each row.
			view = listviewadapter.getView(i, view, listView);
			if (i == 0) {
				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			Logger.d("child view height = " + view.getMeasuredHeight());
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listviewadapter.getCount() - 1));
		listView.setLayoutParams(params);

		listView.requestLayout();
	}

	public static Bitmap viewToBitmap(View view) {
		// The bitmap takes the view's current size, so the view must be laid out; zero width or
		// height makes createBitmap throw.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		// Fills with the background, or with white when there is none, before the view draws.
		if (bgDrawable != null) {
			bgDrawable.draw(canvas);
		} else {
			canvas.drawColor(Color.WHITE);
		}

		if (view instanceof SurfaceView) {
			SurfaceView sv = (SurfaceView) view;
			// The z-order flag is raised only for this draw and restored afterwards.
			sv.setZOrderOnTop(true);
			sv.draw(canvas);
			sv.setZOrderOnTop(false);
		} else {
			view.draw(canvas);
		}
		return returnedBitmap;
	}

}
