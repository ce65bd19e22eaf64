/*
 * Runs a secondary in-app browser screen. onCreate sets up the WebView with a chrome client, a
 * download listener, cookie settings and a bottom toolbar, and onStart loads the URL passed in the
 * launching intent once. MyWebViewClient maps the app's own scheme commands, intent and store
 * links, phone and mail links and chosen site URLs to Android intents, login screens or direct
 * loads. Login, mobile ID and file chooser results come back through onActivityResult under
 * request codes 100, 300 and 1001. Pop-up windows opened by pages appear in a second WebView over
 * the first, and popupUrl tracks whether one is open for the back key, the previous button and
 * page completion.
 */
package kr.ac.zenvodor.mobile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyridex.ipnsfcmlib.listener.external.IpnsAppRegistrationResultListener;
import com.cyridex.ipnsfcmlib.model.http.IpnsGeneralResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.ac.zenvodor.mobile.api.ApiClient;
import kr.ac.zenvodor.mobile.api.ApiResponse;
import kr.ac.zenvodor.mobile.api.RequestParams;
import kr.ac.zenvodor.mobile.api.ResultCallback;
import kr.ac.zenvodor.mobile.api.UrlConfig;
import kr.ac.zenvodor.mobile.util.AppUtils;
import kr.ac.zenvodor.mobile.util.CryptoUtils;
import kr.ac.zenvodor.mobile.util.Logger2;
import kr.ac.zenvodor.mobile.util.PopupDialog;
import kr.ac.zenvodor.mobile.util.WebImageSaver;

import android.net.http.SslError;

import org.json.JSONException;

public class SubWebviewActivity extends BaseActivity {
	/**
	 * Taken from the runtime class, so a subclass logs under its own name.
	 */
	private final String logTag = getClass().getSimpleName();

	/**
	 * The activity itself, for inner classes where this would mean the inner instance.
	 */
	final Context context = this;
	private String savedUrl = null;
	private CookieSyncManager cookieSyncManager = null;

	/**
	 * Holds the main WebView. popupWebView is added to and removed from it, and the layout
	 * listener in onCreate pads its bottom while the soft keyboard is up.
	 */
	private RelativeLayout webViewRootLayout;
	private WebView webView;
	/**
	 * The one pop-up window view. onCreateWindow removes the previous one before it builds a new
	 * one, so only one sits in the layout at a time.
	 */
	private WebView popupWebView;
	CookieManager cookieManager = null;
	
	Map<String, String> headers = new HashMap<> ();
	
	private SNUApp snuApp;

	private AlertDialog dialog = null;

	/**
	 * Set by the first onStart load and by every configuration change. While it is true, onStart
	 * does not call loadUrl, so onStart loads the page at most once per instance.
	 */
	private boolean orientationChanged = false;

	/**
	 * Starts as the PageURL extra. It is reloaded after a successful login (request code 100), and
	 * MyWebViewClient.onPageFinished replaces it with the last finished URL.
	 */
	private String pageUrl;
	private RelativeLayout rootLayout;
	final Activity hostActivity = this;
	private int unusedCounter = 0;
	private int unusedFlag =0;
	
	/**
	 * Pending upload callback from onShowFileChooser. onActivityResult answers it for request code
	 * 1001.
	 */
	private ValueCallback<Uri[]> filePathCallback;
	/**
	 * Single-Uri upload callback used on the pre-21 path of onActivityResult.
	 */
	private ValueCallback<Uri> fileCallback;

	// 히스토리 뒤로 가지 않도록 처리
	private String popupUrl;
	/**
	 * Non-null while a JavaScript alert dialog is open. onPageStarted checks it, and
	 * jsConfirmDialog, so it does not show progress over the dialog.
	 */
	private AlertDialog jsAlertDialog;
	private AlertDialog jsConfirmDialog;
	/**
	 * Image dialog shown by the imageAlert command. Tapping its image dismisses it.
	 */
	private PopupDialog customerDialog;
	private ImageView customerDialogImage;
	// 하단 메뉴 버튼
	private ImageView homeButton;
	private ImageView prevButton;
	private ImageView forwardButton;
	private ImageView reloadButton;
	private ImageView favoriteButton;
	private ImageView menuButton;

	/**
	 * Calls a public no-argument WebView method by name through reflection, here onPause and
	 * onResume. It does nothing when webView is null, and lookup or invocation errors are printed
	 * and swallowed.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				Method m = WebView.class.getMethod(name);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Last orientation reported by onConfigurationChanged. The layout listener treats the
	 * navigation bar height as zero in landscape.
	 */
	private int orientation = Configuration.ORIENTATION_PORTRAIT;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Also blocks onStart from loading pageUrl again after a rotation or other configuration
		// change.
		orientationChanged = true;
		orientation = newConfig.orientation;
	}

	/**
	 * Runs on every start. It turns cookies on and, below Lollipop, creates the CookieSyncManager
	 * that onPause and onResume later get through getInstance, which needs an instance to exist.
	 */
	@Override
	public void onStart() {
		super.onStart();
		CookieManager mCookieManager = CookieManager.getInstance();
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(this);            
        }
		mCookieManager.setAcceptCookie(true);
		// With no network only an alert appears. orientationChanged stays false, so the next
		// onStart tries the load again.
		if (!AppUtils.isNetworkConnected(this)) {
			showAlert(this, getString(R.string.popup_title_alert),
					snuApp.getErrorMessage(1),
					actionNone);
		} else {
			if (!orientationChanged) { // 페이지는 한 번만 로드한다.
				orientationChanged = true;
				// If onCreate returned early, webView was never assigned, and the exception from
				// loadUrl is caught here.
				try {
					webView.loadUrl(pageUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Looks for a text-send activity whose package starts with the name checked below. If it finds
	 * one, it sends the msg and url query values joined by a newline. If not, it opens that
	 * package's store page. Values are decoded once by getQueryParameter and once more by
	 * URLDecoder, so msg=Hi%2520there becomes "Hi there". An empty applink does nothing.
	 */
	static public void shareToKakaoTalk(Context context, String applink) {
		if (TextUtils.isEmpty(applink)) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		boolean found = false; 
		PackageManager pm =context.getPackageManager();
		List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resInfo : resInfos) {
			// The first matching activity wins. Setting the explicit component sends the text
			// straight to it with no chooser.
			if (resInfo.activityInfo.packageName.startsWith("com.kakao.talk")) {
				intent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
				found = true;
				break;
			}
		}

		if (found) {
			Uri uri = Uri.parse(applink);
			String msg = uri.getQueryParameter("msg");
			String url = uri.getQueryParameter("url");
			try {
				msg = URLDecoder.decode(msg, "utf-8");
				url = URLDecoder.decode(url, "utf-8");
				intent.putExtra(Intent.EXTRA_TEXT, msg + "\n" + url);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			intent.setPackage("com.kakao.talk");
			context.startActivity(intent);
		} else {
			Intent market = new Intent(Intent.ACTION_VIEW);
			market.setData(Uri.parse("market://details?id=com.kakao.talk"));
			context.startActivity(market);
		}
	}
	
	/**
	 * WebImageSaver captures the whole screen when isScreen is true and the page image otherwise.
	 * A real Uri gives a saved toast and an image share chooser. The noImageUri marker gives a
	 * different toast. Any exception is swallowed.
	 */
	private void saveWebImage(WebView webView, boolean isScreen) {
		try {
			WebImageSaver wis = new WebImageSaver(getApplicationContext(), webView);
			wis.setCaptureScreen(isScreen);
			Uri uri = wis.save();
			if (uri != null && !uri.toString().equals(WebImageSaver.noImageUri)) {
				Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getText(R.string.sns_save), Toast.LENGTH_SHORT)
						.show();
				final Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(share, "Select Application"  ));
			} else {
				if (uri.toString().equals(WebImageSaver.noImageUri)) {
					Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getText(R.string.image_save), Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Must run after webView is assigned, because on API 21+ third-party cookies are enabled for
	 * that specific view. onCreate calls it after findViewById for this reason.
	 */
	public void configureCookies() {
		Logger2.log(logTag, "Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
        	// Following will allow Cross Domain Cookie use
			cookieManager.setAcceptThirdPartyCookies(webView, true);
			Logger2.log(logTag, "ThirdPartyCookies Enabled...");
		} else {
			CookieSyncManager.createInstance(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 300 comes from show_mobile_id when the user was logged out. After a successful
		// login the ID card opens.
		if (requestCode == 300) {
			if (resultCode == Activity.RESULT_OK) {
				SNUApp.showMobileIdCard(this);
				this.overridePendingTransition(R.anim.slide_card_up, 0);
			}
		} else if (requestCode == 100) {
			// Code 100 comes from the login screens. Success reloads pageUrl, which by then holds
			// the last finished page.
			if (resultCode == Activity.RESULT_OK) { // login complete, then load page
				webView.loadUrl(pageUrl);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// On a cancelled login, the activity closes if the current history entry is a
				// start URL or there is nothing to go back to. Otherwise it steps back one page.
				// An empty history passes "" to isNotStartUrl.
				WebBackForwardList webBackForwardList = webView.copyBackForwardList();
				String currentUrl = "";
				int size = webBackForwardList.getSize();
				if (size != 0) 
					currentUrl = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()).getUrl();
				if(!isNotStartUrl(currentUrl) || !webView.canGoBack()){
					finish();
					this.overridePendingTransition(R.anim.slide_main_right, R.anim.slide_sub_right);
				} else {
					webView.goBack();
				}
			}
		} else if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {

				// From API 21 the multi-Uri callback is used. The older single-Uri fileCallback
				// serves earlier versions.
				if (Build.VERSION.SDK_INT >= 21) {
					if (filePathCallback == null) {
						super.onActivityResult(requestCode, resultCode, data);
						return;
					}

					Uri[] uris = null;
					if (data != null) {
						uris = new Uri[] {data.getData()};
						filePathCallback.onReceiveValue(uris);
						filePathCallback = null;
					}
					return;
				} else {
					if (fileCallback == null) {
						super.onActivityResult(requestCode, resultCode, data);
						return;
					}
					if (data == null)
						return;

					Uri result = data.getData();
					fileCallback.onReceiveValue(result);
				}
			} else {
				// On cancel or failure both callbacks get null, which frees the page's file input
				// for another try.
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
				}
				if (fileCallback != null) {
					fileCallback.onReceiveValue(null);
				}
				filePathCallback = null;
			}
			fileCallback = null;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		this.overridePendingTransition(R.anim.slide_main_right, R.anim.slide_sub_right);
	}

	/**
	 * Hides progress on HTTP and SSL errors, and also holds the URL routing and page lifecycle
	 * handling described below.
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			dismissProgress();
			super.onReceivedHttpError(view, request, errorResponse);
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			dismissProgress();
			// Cancelling the handler stops the load that hit the SSL error. No path here goes
			// ahead with the load.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("snuapp://mobile?")) {
				if (webView == null) {
					return true;
				}
				Uri uri = Uri.parse(url);
				// Commands are matched without regard to case. A command that matches none of them
				// drops out to the final return false.
				String command = uri.getQueryParameter("command");
				if (TextUtils.isEmpty(command)) {
					return true;
				}

				if (command.equalsIgnoreCase("launch_app")) {
					try {
						String appId = uri.getQueryParameter("appid");
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						// The intent parsed from the URL is replaced by the launch intent for
						// appid. parseUri still throws on a malformed URL, which goes to the
						// catch. If the app is missing, the store page opens. density=true adds
						// the extra density=Y.
						intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(appId);
						if (intent != null) {
							String density = uri.getQueryParameter("density");
							if (density != null && density.equals("true")) {
								intent.putExtra("density", "Y");
							}
							startActivity(intent);
						} else {
							intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id=" + appId));
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				} else if (command.equalsIgnoreCase("show_mobile_id")) {
					// When logged out, login starts with request code 300, and onActivityResult
					// shows the card after it succeeds.
					if (snuApp.isLoggedIn()) {
						SNUApp.showMobileIdCard(context);
						overridePendingTransition(R.anim.slide_card_up, 0);
					} else {
						Intent intent = new Intent(context, LoginActivity.class);
						startActivityForResult(intent, 300);
						overridePendingTransition(R.anim.slide_sub_left, R.anim.slide_main_left);
					}
					return true;
				} else if (command.equalsIgnoreCase("launch_browser")) {
					String navurl = uri.getQueryParameter("navurl");
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navurl));
					startActivity(intent);
					return true;
				} else if (command.equalsIgnoreCase("share_text")) {
					String title = uri.getQueryParameter("title");
					String text = uri.getQueryParameter("content");
					Intent share = new Intent();
					share.setAction(android.content.Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_TITLE, title);
					share.putExtra(Intent.EXTRA_TEXT, text);
					share.setType("text/plain");
					startActivity(Intent.createChooser(share,
							getString(R.string.text_share_using)));
					return true;
				} else if (command.equalsIgnoreCase("share_calendar")) {
					// Dates use yyyy-MM-dd and are read in the device time zone. Without edate,
					// the event ends one hour after the start, at 01:00 on the start day.
					String sDate = uri.getQueryParameter("date");
					String eDate = uri.getQueryParameter("edate");
					String title = uri.getQueryParameter("title");
					String content = uri.getQueryParameter("content");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date start = null;
					Date end = null;
					try {
						start = sdf.parse(sDate);

						if (!TextUtils.isEmpty(eDate)) {
							end = sdf.parse(eDate);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

					Intent calendarIntent = new Intent();
					calendarIntent.setAction(Intent.ACTION_INSERT);
					calendarIntent.setData(CalendarContract.Events.CONTENT_URI);
					calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
					calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
							end != null ? end.getTime() : start.getTime() + DateUtils.HOUR_IN_MILLIS);
					calendarIntent.putExtra(CalendarContract.Events.TITLE, title);
					calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, content);
					SubWebviewActivity.this.startActivity(calendarIntent);
					return true;
				} else if (command.equalsIgnoreCase("change_pushdefault")) {
					// Only shows a confirmation alert with actionFinish as its action. No query
					// values are read.
					showAlert(context, getString(R.string.popup_title_alert),
							getString(R.string.popup_set_base_device_ok),
							actionFinish);
					return true;
				} else if (command.equalsIgnoreCase("change_pushconfig")) {
					// Only runs when a login id is stored. It saves interban, stime, etime and
					// pushAlramType on snuApp. notiorno defaults to Y when empty. It registers
					// with the encrypted login id and calls setPushConfig only when the result
					// code is "0000". The command is consumed either way.
					if (!TextUtils.isEmpty(snuApp.getLoginId())) {
						uri.getQueryParameter("push_default");
						String interBan = uri.getQueryParameter("interban");
						String startTime = uri.getQueryParameter("stime");
						String endTime = uri.getQueryParameter("etime");
						String pushAlramType = uri.getQueryParameter("pushAlramType");
						
						String notiorno = "Y";
						if (!TextUtils.isEmpty(uri.getQueryParameter("notiorno"))) {
							notiorno = uri.getQueryParameter("notiorno");
						}
						snuApp.setPushPrhibtSetpYn(interBan);
						snuApp.setPushPrhibtFrTm(startTime);
						snuApp.setPushPrhibtToTm(endTime);
						snuApp.setPushAlramType(pushAlramType);
						final String pushAllowYn = notiorno;
						registerPush(CryptoUtils.encrypt(snuApp.getLoginId()),
								notiorno, new IpnsAppRegistrationResultListener() {
									@Override
									public void onRegistrationResult (IpnsGeneralResponse response) {
										logSetConfigResult(response);
										if ("0000".equals(response.getRT())) {
											setPushConfig(pushAllowYn);
										}
									}
								});
					}
					return true;
				} else if (command.equalsIgnoreCase("clear_noti")) {
					snuApp.clearNotifications();
					return true;
				} else if (command.equalsIgnoreCase("back")) {
					// Steps back in page history, or closes the screen when there is nothing to go
					// back to.
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						finish();
						overridePendingTransition(R.anim.slide_main_right, R.anim.slide_sub_right);
					}
					return true;
				} else if (command.equalsIgnoreCase("refresh")) {
					String gohome = uri.getQueryParameter("gohome");
					// Flags snuApp so its refresh can happen later. gohome=Y also closes this
					// screen.
					snuApp.refreshRequired = true;
					if (TextUtils.equals(gohome, "Y")) {
						finish();
					}
					return true;
				} else if (command.equalsIgnoreCase("login")) {
					Logger2.log(logTag, "GO  LoginActivity ");
					
					// Removes all cookies and writes the change out: flush on API 22 and up, the
					// sync manager below that. Stored credentials, the session key and
					// sessionToken are then cleared before login opens with code 100.
					CookieManager mCookieManager = CookieManager.getInstance();
					mCookieManager.setAcceptCookie(true);
					mCookieManager.removeSessionCookie();
					mCookieManager.removeAllCookie();

					if (Build.VERSION.SDK_INT >= 22) {
						CookieManager.getInstance().flush();
					} else {
						CookieSyncManager.getInstance().sync();
					}
					
					snuApp.refreshRequired = true;
					snuApp.setAutoLogin(false);
					snuApp.setLoginId("");
					snuApp.setLoginPw("");
					snuApp.setUserName("");
					snuApp.setUserEmail("");
					snuApp.setSessionKey("");
					snuApp.setRememberLogin(false);
					SNUApp.sessionToken = null;
					Intent intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 100);
					overridePendingTransition(R.anim.slide_sub_left, R.anim.slide_main_left);
					return true;
				} else if (command.equalsIgnoreCase("logout")) {
					// Sets logoutRequested on snuApp and closes this screen.
					snuApp.logoutRequested = true;
					finish();
					return true;
				} else if (command.equalsIgnoreCase("imageAlert")) {
					String len = uri.getQueryParameter("len");
					
					// ko or en picks the image. Any other value returns without showing the
					// dialog.
					if (len.equalsIgnoreCase("ko")) {
						customerDialogImage.setImageResource(R.drawable.ko_alram);
					} else if (len.equalsIgnoreCase("en")) {
						customerDialogImage.setImageResource(R.drawable.en_alram);
					} else {
						return true;
					}
					customerDialog.reshow();
					return true;
				} else if (command.equalsIgnoreCase("WebUIScreen")) {
					// WebUIScreen captures the whole screen, and WebUIImage below captures the
					// page image.
					saveWebImage(webView, true);
					return true;
				} else if (command.equalsIgnoreCase("WebUIImage")) {
					saveWebImage(webView, false);
					return true;
				} else if (command.equalsIgnoreCase("event")) {
					try {
						Intent intent;
						String appId = uri.getQueryParameter("appid");
						// The parsed intent is used when appid has a launch intent. Otherwise its
						// store page opens. Errors are ignored and the URL is still consumed.
						intent = AppUtils.parseWebIntent(url);
						
						if(getApplicationContext().getPackageManager().getLaunchIntentForPackage(appId) == null) {
							intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id=" + appId));
						}
						startActivity(intent);
					} catch (Exception e) {
					}
					return true;
				}
			} else if (url.startsWith("intent://")) {
				try {
					// A browser_fallback_url is loaded in this WebView. Otherwise the parsed
					// intent starts when its package can be launched, and the package's store page
					// opens when it cannot. A parsing or start error returns false so the WebView
					// gets the URL.
					Intent cIntent = AppUtils.parseWebIntent(url);
					String redirectUrl = cIntent.getStringExtra("browser_fallback_url");
                    if (redirectUrl != null && !redirectUrl.isEmpty()) {
	                    webView.loadUrl(redirectUrl);
	                    return true;
                    } else {
                        Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(cIntent.getPackage());
                        if (intent != null) {
							cIntent.addCategory(Intent.CATEGORY_BROWSABLE);
							startActivity(cIntent);
                        } else {
	                        Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
	                        marketLaunch.setData(Uri.parse("market://details?id=" + cIntent.getPackage()));
	                        startActivity(marketLaunch);
                        }
                        return true;
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			} else if (url.startsWith("market://")) {
				try {
					// A URISyntaxException returns false and the WebView handles the URL.
					Intent intent = AppUtils.parseWebIntent(url);
					if (intent != null) {
						startActivity(intent);
					}
					return true;
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				return false;
			} else if (url.startsWith("kakaolink:")) {
				shareToKakaoTalk(context, url);
				return true;
			} else if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
				return true;
			} else if (url.startsWith("mailto:")) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));

                // Checking resolveActivity first avoids ActivityNotFoundException. With no mail
                // app a toast appears instead.
                if(intent.resolveActivity(getPackageManager()) != null){
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "실행시킬 수 있는 메일어플리케이션이 없습니다.", Toast.LENGTH_SHORT).show();
                }
				return true;
			} else if (url.startsWith("http://twitter.com/intent/tweet?")
					|| url.startsWith("http://www.facebook.com/sharer.php?s=")
					|| url.startsWith("http://m.facebook.com/sharer.php?s=")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			} else if (url.startsWith("http://twitter.com/home?status=")
					|| url.startsWith("http://m.twitter.com/home?status=")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			} else if (url.equals(UrlConfig.getSnuUrl()) ||
					   url.equals(UrlConfig.getSnuUrlAlt())) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			} else if (url.startsWith(UrlConfig.getSecureUrl())) {
				// Logged-out users go to login with code 100, and success reloads pageUrl.
				// Logged-in users get form saving and zoom turned on before the URL loads here.
				if (!snuApp.isLoggedIn()) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 100);
					overridePendingTransition(R.anim.slide_sub_left, R.anim.slide_main_left);
					return true;
				}
				webView.getSettings().setSaveFormData(true);
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setUseWideViewPort(true);
				webView.loadUrl(url);
				return false;
			} else if (url.equalsIgnoreCase(UrlConfig.getPasswordChangeUrl())) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlConfig.getPasswordChangeUrl()));
				AlertDialog.Builder alert = new AlertDialog.Builder(SubWebviewActivity.this);
				alert.setTitle("비밀번호 변경").setMessage("모바일 앱에서 비밀번호 변경이 되지 않은 경우 PC에서 웹서비스 접속 혹은 모바일 웹브라우저에서 http://m.campus.example 로 접속해 변경해주시기 바랍니다.")
				.setCancelable(true)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				AlertDialog dialog = alert.create();
				dialog.show();
				return false;
			} else if(url.indexOf("/mob/mits/mwla/mwlaApply.html")!=-1) {
				SNUApp app = (SNUApp)getApplication();
		        // Appends the app's MAC address as one more query parameter, so the URL must
		        // already have a query. For example, mwlaApply.html?x=1 becomes
		        // mwlaApply.html?x=1&macAddr= followed by the value.
		        String tempUrl = url.concat("&macAddr=").concat(app.getMacAddress());
		        webView.getSettings().setLoadsImagesAutomatically(true);
		        webView.loadUrl(tempUrl);
				return true;
			} else if (url.indexOf("/mob/mcnf/mlgn/login3.html") != -1) {
				Logger2.log(logTag, " Login Url detect........" + url);
				Intent intent = new Intent(SubWebviewActivity.this, LoginActivity.class);
				intent.putExtra("url", "");
				startActivityForResult(intent, 100);
				return true;
			} else if (url.startsWith(UrlConfig.getAppUrl())) {
				// getPackageInfo throws NameNotFoundException when the named package is missing,
				// which leads to its store page instead.
				PackageManager manager = getPackageManager();
				try {
					manager.getPackageInfo("com.snu.snuapp", PackageManager.GET_ACTIVITIES);
					Intent launchIntent = manager.getLaunchIntentForPackage("com.snu.snuapp");
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(launchIntent);
				} catch (PackageManager.NameNotFoundException e) {
					Uri uri = Uri.parse("market://details?id=" + "com.snu.snuapp");
					Intent mobi = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(mobi);
				}
				return true;
			} else if(url.contains("zoomus://") || url.contains("snuapp://")){
				Intent intent;
				try {
		            // Starts a VIEW intent for the scheme, then steps the WebView back so the
		            // linking page is shown again. Errors are ignored.
		            intent = new Intent(Intent.ACTION_VIEW);
		            
		            intent.setData(Uri.parse(url));
		            startActivity(intent);

		            if(webView.canGoBack()){
		            	webView.goBack();
		            }
				} catch (Exception v) {

				}
				return true;
			} else if(url.contains("http://letter2.campus.example/")){
				Uri uri = Uri.parse(url);
				// Loads the target taken from the URL query parameter, not the letter URL itself.
				String loadUrl = uri.getQueryParameter("URL");
				webView.loadUrl(loadUrl);
				return true;
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView webview, String url) {
			// Writes cookies out after each page so the session survives, and refreshes the
			// toolbar. A non-empty popupUrl means a pop-up was open, so it is removed once the
			// main page finishes. Progress is hidden in every case by finally.
			try {
				if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
					CookieManager cookieManager = 	CookieManager.getInstance();
					cookieManager.flush();
				} else {
					CookieSyncManager.getInstance().sync();
				}
				if (SubWebviewActivity.this.webView.canGoBack()) {
					prevButton.setEnabled(true);
				}
				if (SubWebviewActivity.this.webView.canGoForward()) {
					forwardButton.setEnabled(true);
				} else {
					forwardButton.setEnabled(false);
				}
				if (!TextUtils.isEmpty(popupUrl)) {
					popupUrl = "";
					webViewRootLayout.removeView(popupWebView);
				}
			} catch (Exception ex  ) {
				ex.printStackTrace();
			} finally {
				dismissProgress();
			}
			// Keeps pageUrl on the last finished page so a successful login reloads where the user
			// was.
			pageUrl = url;
			super.onPageFinished(webview, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try {
				// Reaching either blank URL stops loading and closes the screen.
				if ((TextUtils.equals(url, UrlConfig.getBlankUrl())) ||
						(TextUtils.equals(url, UrlConfig.getBlankUrlAlt()))) {
					if (SubWebviewActivity.this.webView != null) {
						SubWebviewActivity.this.webView.stopLoading();
					}
					finish();
				} else {
					if (url.startsWith(UrlConfig.getMainUrl()) ||
							url.startsWith(UrlConfig.getMobileUrl()) ||
							url.startsWith(UrlConfig.getLoginUrl()) ||
							url.startsWith(UrlConfig.getNoticeUrl()) ||
							url.startsWith(UrlConfig.getEventUrl())){
						// On these site sections window.open no longer calls onCreateWindow, and
						// the target loads in the same view.
						webView.getSettings().setSupportMultipleWindows(false);
					} 

					// Shows no progress while a JavaScript dialog is waiting for the user.
					if ((jsAlertDialog != null && jsAlertDialog.isShowing()) || (jsConfirmDialog != null && jsConfirmDialog.isShowing())) {
						dismissProgress();
					} else {
						showProgress();
					}
				}
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
			        
			super.onPageStarted(view, url, favicon);
		}
	}

	class ChromeClient extends WebChromeClient {


			@Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            Logger2.log("onShowFileChooser", "onShowFileChooser");
            if (SubWebviewActivity.this.filePathCallback != null)
                SubWebviewActivity.this.filePathCallback.onReceiveValue(null);
            SubWebviewActivity.this.filePathCallback = filePathCallback;

            openFileChooser();
            return true;
        }

        private void openFileChooser() {
            // Accepts any openable file type. Without a chooser app a toast appears.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            i.addCategory(Intent.CATEGORY_OPENABLE);

            try {
                startActivityForResult(Intent.createChooser(i, "Select a File to Upload"), 1001);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(SubWebviewActivity.this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
            }
        }

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {
			
			
			
			webViewRootLayout.removeView(popupWebView);
			
			popupWebView = new WebView(context);
			configureWebView(popupWebView);
			
			
			popupWebView.setWebChromeClient(this);
			
			popupWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					dismissProgress();
				}
				
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// A non-empty popupUrl marks the pop-up as open for the back key, the previous
					// button and onPageFinished.
					popupUrl = url;
					showProgress();
				}
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (!url.contains("https://drive.google.com/")) {
						// PDF links outside the hosted viewer are reopened through it with
						// window.open in the main view, which reaches onCreateWindow again.
						// Uri.encode and the \x27 replacement keep a quote from closing the script
						// string. Returning false lets the pop-up also load the original URL.
						if (url.contains(".pdf")) {
							// 인코딩하여 스크립트 문자열에 그대로 넣는다.
							String newUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
							webView.loadUrl("javascript:window.open('" + newUrl.replace("'", "\\x27") + "', '_blank')");
							return false;
						}
					}

					// Same intent handling as the main client: fallback URL, then the installed
					// app, then its store page.
					if (url.startsWith("intent://")) {
						try {
							Intent cIntent = AppUtils.parseWebIntent(url);
							String redirectUrl = cIntent.getStringExtra("browser_fallback_url");
							if (redirectUrl != null && !redirectUrl.isEmpty()) {
								webView.loadUrl(redirectUrl);
								return true;
							} else {
								Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(cIntent.getPackage());
								if(intent!=null) {
									cIntent.addCategory(Intent.CATEGORY_BROWSABLE);
									startActivity(cIntent);
								}else {
									Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
									marketLaunch.setData(Uri.parse("market://details?id=" + cIntent.getPackage()));
									startActivity(marketLaunch);
								}
								return true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					return super.shouldOverrideUrlLoading(view, url);
				}
			});
			popupWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			
			webViewRootLayout.addView(popupWebView);
			
			// The opener only connects to the pop-up after setWebView and sendToTarget, in that
			// order.
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(popupWebView);
			resultMsg.sendToTarget();
			
			return true;
		}
		
		@Override
		public void onCloseWindow(WebView window ) {
			// Runs for window.close. It takes the pop-up out of the layout and marks it closed.
			super.onCloseWindow(window);
			webViewRootLayout.removeView(popupWebView);
			popupUrl = "";
		}
		
		@Override
		public void onPermissionRequest(final PermissionRequest request) {
			SubWebviewActivity.this.runOnUiThread( new Runnable() {
				@Override
				@TargetApi(Build.VERSION_CODES.M)
				public void run() {
					new AlertDialog.Builder(SubWebviewActivity.this)
					.setTitle(R.string.popup_title_alert)
					.setMessage(request.getOrigin() + "\n" + TextUtils.join(", ", request.getResources()))
					.setCancelable(false)
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							request.deny();
						}
					})
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							request.grant(request.getResources() );
						}
					}).show();
				}
			} );
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			try {
				if (isFinishing()) {
					Logger2.log(logTag, "========>SubWebviewActivity.this.isFinishing()");
					result.confirm();
				} else {
					jsAlertDialog = new AlertDialog.Builder(view.getContext())
					.setTitle(R.string.popup_title_jsalert)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							result.confirm();
							jsAlertDialog = null;
						}
					}).setCancelable(false).create();
					jsAlertDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.confirm();
			}
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			Logger2.log(logTag, "========>confirm message[" + message + "]");
			if (isFinishing()) {
				Logger2.log(logTag, "========>SubWebviewActivity.this.isFinishing()");
				result.cancel();
			} else {
				jsConfirmDialog = new AlertDialog.Builder(view.getContext())
				.setTitle(R.string.popup_title_jsalert)
				.setMessage(message)
				.setCancelable(false)
				.setNegativeButton(android.R.string.cancel,
						new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						result.cancel();
						jsConfirmDialog = null;
					}
				})
				.setPositiveButton(android.R.string.ok,
						new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						result.confirm();
						jsConfirmDialog = null;
					}
				}).create();
				jsConfirmDialog.show();
			}
			return true;
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			callback.invoke(origin, true, false);
		}
	}

	
	/**
	 * Receives ApiClient results for the favorite button. An error stops loading, and only the
	 * VERSION API shows an alert with actionRestart. A BOOKMARK result of SUCCESS, in any letter
	 * case, shows the added toast. Any other value shows the already-added toast. JSON errors are
	 * printed.
	 */
	private ResultCallback<ApiResponse> bookmarkListener = new ResultCallback<ApiResponse>() {
		@Override
		public void onError(String apiName, int result) {
			Logger2.log(logTag, "exceptionOccured");
			if (SubWebviewActivity.this.webView != null) {
				SubWebviewActivity.this.webView.stopLoading();
			}
			switch (apiName) {
			case "VERSION":
				showAlert (SubWebviewActivity.this.context, getString(R.string.popup_title_alert),
						snuApp.getErrorMessage (result),
						actionRestart);
				break;
			default:
				break;
			}
		}

		@Override
		public void onResult(String apiName, ApiResponse response) {
			if (response != null) {
				String msg = null;
				try {
					switch (apiName) {
					case "BOOKMARK":
						String result = response.getObject("RESULTS").getString("RESULTS");
						Logger2.log(logTag, "result : " + result);
						if (result.equalsIgnoreCase("SUCCESS")) {
							msg = SubWebviewActivity.this.context.getResources().getString(R.string.toast_bookmark_added);
						} else {
							msg = SubWebviewActivity.this.context.getResources().getString(R.string.toast_bookmark_already_added);
						}
						break;
					default:
						break;
					}
					if (!TextUtils.isEmpty(msg)) {
						Toast.makeText(SubWebviewActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		snuApp = (SNUApp) getApplicationContext();
		
		if (isRepackaged()) {
			return;
		}

		setContentView(R.layout.activity_subwebview);
		getContentResolver().registerContentObserver(Settings.System
				.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
				new RotationObserver(this, new Handler()));
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			pageUrl = extras.getString("PageURL");
			if (!TextUtils.isEmpty(pageUrl)) {
				// Turns the ?AND? marker back into &, so a.html?x=1?AND?y=2 becomes
				// a.html?x=1&y=2.
				pageUrl = pageUrl.replace("?AND?", "&");
			}

			// Blocks screenshots for this window only when the screen extra is true and the
			// app-wide secureScreen flag is off.
			if (!SNUApp.secureScreen && extras.getBoolean("screen", false)) {
				// 해당액티비에서만 캡쳐금지
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			}
			Logger2.log(logTag, "PageURL : " + pageUrl);
		}

		customerDialog = new PopupDialog(SubWebviewActivity.this);
		customerDialog.setup(R.layout.customer_dialog, 0.8f, ViewGroup.LayoutParams.WRAP_CONTENT);

		customerDialogImage = (ImageView)customerDialog.findView(R.id.customer_dialog_img);
		customerDialogImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customerDialog.dismiss();
			}
		});

		homeButton = (ImageView)findViewById(R.id.btnHome);
		prevButton = (ImageView)findViewById(R.id.btnPrev);
		forwardButton = (ImageView)findViewById(R.id.btnFoward);
		reloadButton = (ImageView)findViewById(R.id.btnReload);
		favoriteButton = (ImageView)findViewById(R.id.btnFavorite);
		menuButton = (ImageView)findViewById(R.id.btnMenu);
		
		homeButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);

		webViewRootLayout = (RelativeLayout) findViewById(R.id.webview_root_layout);
		webView = (WebView) findViewById(R.id.subwebView);
		// Clears history so back navigation starts from this screen's first page.
		webView.clearHistory();
		// Pages can call the bridge object under the JavaScript name AndroidAppInterface.
		webView.addJavascriptInterface(
				new AndroidJsBridge(this), "AndroidAppInterface");
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		webView.setWebChromeClient(new ChromeClient());
		webView.setWebViewClient(new WebErrorClient(this));
		
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
				try {
					MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
					String fileName = contentDisposition.replace("inline; filename=", "").replace("attachment; filename=", "");
					fileName = fileName.replaceAll("\"", "").replaceAll(";", "");
					fileName = URLDecoder.decode(fileName, "UTF-8");
					
					CookieManager cookieManager = CookieManager.getInstance();
					String cookies = cookieManager.getCookie(url);
					
					// Gives DownloadManager the WebView's cookies and user agent, so the download
					// carries the same session.
					request.addRequestHeader("Cookie", cookies);
					request.addRequestHeader("User-Agent", userAgent);

					// A missing or generic type is guessed from the lower-cased extension, so pdf
					// maps to application/pdf. With no dot, the whole name is used as the
					// extension.
					if (mimeType == null || TextUtils.equals(mimeType, "application/octet-stream")) {
						String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
						if (mimeTypeMap.hasExtension(extension)) {
							String mimetype = mimeTypeMap.getMimeTypeFromExtension(extension);
							mimeType = mimetype;
						}
					}

					String directory = Environment.DIRECTORY_DOWNLOADS;
                    
                    request.setMimeType(mimeType);
                    request.setTitle(fileName);
                    request.allowScanningByMediaScanner();
                    request.setDescription(getString(R.string.file_download_title));
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // Saves into the public Downloads folder under the decoded name and shows a
                    // notification when the download completes.
                    request.setDestinationInExternalPublicDir(directory, fileName);
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_file_downloading), Toast.LENGTH_LONG).show();
				} catch(Exception e) {
					// Any failure ends the download attempt with no message to the user.
					e.getStackTrace();
				}
			}
		});

		configureCookies();
		configureWebView(webView);

		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		webViewRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				webViewRootLayout.setPadding(0, 0, 0,  0);
				
				Rect r = new Rect();
				rootLayout.getWindowVisibleDisplayFrame(r);
				int screenHeight = rootLayout.getRootView().getHeight();

				int navigationBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					navigationBarHeight = 0;
				}
				
				int bottomBarHeight = getResources().getDimensionPixelSize(R.dimen.subwebview_bottom_height);
				int deviderDpHeight = getResources().getDimensionPixelSize(R.dimen.subwebview_bottom_divider_height);
				
				// Example: screen height 2000 and visible bottom 1200 give keypadHeight 800, above
				// 2000*0.15 = 300. With navigation bar 120, bottom bar 140 and divider 2, the
				// padding is 800 - 262 = 538. In landscape the navigation bar counts as 0.
				int keypadHeight = screenHeight - r.bottom;

				if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
					webViewRootLayout.setPadding(0, 0, 0, keypadHeight - (navigationBarHeight + (bottomBarHeight + deviderDpHeight)));
				} else {
					webViewRootLayout.setPadding(0, 0, 0, 0);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		Logger2.log(logTag, "onDestroy()");

		try {
			// Releases the header map and cancels any dialog. Errors here are ignored so
			// super.onDestroy always runs.
			if (headers != null) {
				headers.clear();
				headers = null;
			}

			if (dialog != null) {
				dialog.cancel();
				dialog = null;
			}
		} catch (Exception ignored) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		WebBackForwardList webBackForwardList = webView.copyBackForwardList();
		String currentUrl = "";
		int size = webBackForwardList.getSize();
		if (size != 0)
			currentUrl = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()).getUrl();
		if(keyCode == KeyEvent.KEYCODE_BACK && !isNotStartUrl(currentUrl)) {
			finish();
			this.overridePendingTransition(R.anim.slide_main_right, R.anim.slide_sub_right);
		} else {
			if ((keyCode == KeyEvent.KEYCODE_BACK)) { // Back Key
				if (TextUtils.isEmpty(popupUrl) && webView.canGoBack()) {
					webView.goBack();
					return true;
				}
				if (!TextUtils.isEmpty(popupUrl)) {
					webViewRootLayout.removeView(popupWebView);
					popupUrl = "";
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent 사용시 최초 activited된 intent를 받아오는 이슈
		// 같은 메소드라서 setIntent를 해주면 이슈 해결
		setIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView through reflection, and below Lollipop stops cookie syncing until
		// onResume.
		invokeWebViewMethod("onPause");

		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().stopSync();
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// On API 23 and up, runs checkPermissions or requestMissingPermissions depending on
		// permissionGranted, then resumes the WebView and, on older versions, cookie syncing.
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (permissionGranted) {
				checkPermissions(this);
			} else {
				requestMissingPermissions();
			}
		}
		invokeWebViewMethod("onResume");
		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().startSync();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}	

	@Override
	public void onClick(View view) {
		Logger2.log(logTag, "onClick()");
		switch (view.getId()) {
		case R.id.btnHome : {
			finish();
			SubWebviewActivity.this.overridePendingTransition(R.anim.slide_main_right, R.anim.slide_sub_right);
			break;
		}
		case R.id.btnPrev : {
			WebBackForwardList webBackForwardList = webView.copyBackForwardList();
			String currentUrl = "";
			int size = webBackForwardList.getSize();
			if (size != 0)
				currentUrl = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()).getUrl();
			if(isNotStartUrl(currentUrl)) {
				if (TextUtils.isEmpty(popupUrl) && webView.canGoBack()) {
					webView.goBack();
					return;
				}
				if (!TextUtils.isEmpty(popupUrl)) {
					webViewRootLayout.removeView(popupWebView);
					popupUrl = "";
					return ;
				}
			}
			finish();
			SubWebviewActivity.this.overridePendingTransition(R.anim.slide_main_right, R.anim.slide_sub_right);
			break;
		}
		case R.id.btnFoward : {
			// Forward only moves when the history has a next entry.
			if (SubWebviewActivity.this.webView.canGoForward()) {
				webView.goForward();
			}
			break;
		}
		case R.id.btnReload : {
			webView.reload();
			break;
		}
		case R.id.btnFavorite : {
			Logger2.log(logTag , " subWebView bookmark.........");

			// Logged-in users name the bookmark in a dialog. The current URL, that name and the
			// encrypted login id go to the BOOKMARK API, and bookmarkListener shows the result.
			// Logged-out users get login under code 100 and a toast.
			if (((SNUApp) getApplication()).isLoggedIn()) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(getString(R.string.text_add_bookmark));
				alert.setMessage(getString(R.string.text_bookmark_name));
				
				final EditText input = new EditText(this);
				alert.setView(input);

				alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String value = input.getText().toString();
						value.toString();

						String url = webView.getUrl();
						Logger2.log(logTag , "bookmark   url:"+url +"  name: "+value );
						RequestParams params = new RequestParams();
						params.init();
						params.put("bkmkUrl", url, Boolean.FALSE);
						params.put("bkmkUrlNm", value, Boolean.FALSE);
						params.put("ptalUserId", CryptoUtils.encrypt(snuApp.getLoginId()), Boolean.FALSE);
						
						ApiClient apiClient = ApiClient.getInstance();
						apiClient.request(SubWebviewActivity.this, "BOOKMARK", params, bookmarkListener);
					}
				});

				alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				alert.show();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("url", "");
				startActivityForResult(intent, 100);
				Toast.makeText(this, R.string.toast_need_login, Toast.LENGTH_LONG).show();
			}
			break;
		}
		case R.id.btnMenu : {
			// Loads the menu page in this same WebView.
			webView.loadUrl(UrlConfig.getMenuUrl());
			break;
		}
		}
	}
}
