/*
 * Exposes JavaScript-callable entry points that turn a method name and a JSON array of arguments
 * into a reflective call on a list of configured handler classes. Each argument gets a Java type
 * from its JSON value, and the activity and web view are passed along as extra context. The class
 * list is tried in order until one class returns a non-null result. When the method needs runtime
 * permissions, the activity is asked for them and the calling thread polls the shared done flag
 * until the listener stores an outcome in the shared result field. setActivity and setWebView must
 * run first, because the permission check, the call context and the progress dialog all read those
 * fields.
 */
package app.navigation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.bridge.BridgeValue;
import app.core.AppUtils;
import app.core.DebugLog;
import app.core.PermissionUtil;
import app.core.ReflectLoader;
import app.controller.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;

import m.client.android.library.core.customview.MPWebView;
import m.client.android.library.core.view.AbstractActivity;
import m.client.android.library.core.view.IRequestPermissionsListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebBridge {

	protected AppConfig appState = AppConfig.getInstance();
	protected ProgressDialog progressDialog;
	protected AbstractActivity activity;
	protected MPWebView webView;

	@JavascriptInterface
	public synchronized String wnCommonInterface(String method) throws Exception
	{
		// A missing argument list becomes an empty JSON array, so the target is looked up with no
		// parameters.
		return wnCommonInterface(method, "[]");
	}

	@JavascriptInterface
	public synchronized String wnCommonInterface(String method, String param) throws Exception
	{
		return wnCommonInterface(method, param, null);
	}

	@JavascriptInterface
	public synchronized String wnCommonInterface(String method, String param, Object cb) throws Exception
	{
		// Both checks throw before parsing; an unparseable param string also throws, from the
		// JSONArray constructor.
		if(method == null) throw new Exception("parameter [method] is empty");
		if(param == null) throw new Exception("parameter [param] is empty");

		final JSONArray jsonArgs = new JSONArray(param);

		DebugLog.logVerbose(method
				+ "\n" + jsonArgs.toString(2));

		if(cb != null)
		{
			// The callback object, when given, becomes the last positional argument, so the target
			// method must declare one more parameter for it.
			jsonArgs.put(cb);
		}

		Class<?>[] classArgs = new Class<?>[jsonArgs.length()];
		Object[] objArgs = new Object[jsonArgs.length()];

		// Only these four runtime types keep their own class; anything else, such as a JSON double
		// 3.5 or a nested object, is passed as its String form ("3.5"), so target methods must
		// declare String for those positions.
		for(int i = 0; i < jsonArgs.length(); ++i)
		{
			final Object obj = jsonArgs.get(i);

			if (obj instanceof Boolean)
			{
				// Boxed values are matched against the primitive type, so the target must declare
				// boolean and int rather than Boolean and Integer.
				classArgs[i] = boolean.class;
				objArgs[i] = obj;
			}
			else if(obj instanceof Integer)
			{
				classArgs[i] = int.class;
				objArgs[i] = obj;
			}
			else if(obj instanceof BridgeValue)
			{
				classArgs[i] = BridgeValue.class;
				objArgs[i] = obj;
			}
			else if(obj instanceof AppUtils.TransitionType)
			{
				classArgs[i] = AppUtils.TransitionType.class;
				objArgs[i] = obj;
			}
			else
			{
				classArgs[i] = String.class;
				objArgs[i] = String.valueOf(obj);
			}

			DebugLog.logVerbose("[" + String.format("%02d", i) + "][" + classArgs[i].getName() + "][" + objArgs[i] + "]");
		}

		Object result = null;
		// Lookup order is addons, then plugins, then the single extension class; an earlier class
		// that answers with non-null hides any later class with the same method.
		final ArrayList<String> classList = new ArrayList<String>();

		if(AppConfig.getInstance().addons != null)
		{
			classList.addAll(
					Arrays.asList(AppConfig.getInstance().addons)
			);
		}

		if(AppConfig.getInstance().plugins != null)
		{
			classList.addAll(
					Arrays.asList(AppConfig.getInstance().plugins)
			);
		}

		classList.add(AppConfig.getInstance().extension);

		// 0: activity
		// 1: webview

		final Class<?>[] cbTypes = {AbstractActivity.class, WebView.class};
		// Kept separate from the JSON arguments; ReflectLoader receives these two types and values
		// alongside them, in this fixed order.
		final Object[] cbValues = {this.activity, this.webView};

		// A non-empty array sends the call through the asynchronous permission request; null or
		// empty runs the lookup directly on this thread.
		String[] permissions = PermissionUtil.getRequiredPermissions(activity, method, objArgs);
		if(permissions != null && permissions.length > 0)
		{
			// Reset before the request so the wait loop below cannot see a true left over from an
			// earlier call.
			this.done = false;

			final Class<?>[] fargs = classArgs;
			activity.requestPermissions(permissions, 999, new IRequestPermissionsListener() {
				@Override
				public void permissionDenied() {
					try
					{
						final JSONObject rs = new JSONObject();
						rs.put("status", "FAIL");
						rs.put("error", "Permission Denied.");
						// Writes the enclosing instance's field, since the local result variable
						// is out of reach here; the caller returns it after the wait ends.
						WebBridge.this.result = rs.toString();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						// Set in finally so the waiting thread is released even if building the
						// JSON fails.
						done = true;
					}
				}

				@Override
				public void permissionGranted() {
					try
					{
						Object result = null;

						for(String className : classList.toArray(new String[0]))
						{
							try {
								// Exceptions, for example from a class that lacks this method, are
								// swallowed so the loop moves on to the next class.
								result = ReflectLoader.getInstance().invoke(className,
										method,
										fargs,
										objArgs,
										cbTypes,
										cbValues);
							} catch (Exception ignore) {
							}

							DebugLog.logDebug("" + result);

							if(result != null) {
								DebugLog.logVerbose(className + "." + method + " : " + result.toString());

								break;
							}
						}

						if(result instanceof String) {
							WebBridge.this.result = (String)result;
						} else {
							// When no class answers, String.valueOf(null) stores the text "null",
							// unlike the direct path, which returns an empty string.
							WebBridge.this.result = String.valueOf(result);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						done = true;
					}
				}
			});

			while (!done) Thread.sleep(200);

			// Reached only after a listener callback sets done; if neither callback ever runs,
			// this thread keeps sleeping in 200 ms steps.
			return this.result;
		}
		else
		{
			for(String className : classList.toArray(new String[0]))
			{
				try {
					result = ReflectLoader.getInstance().invoke(className,
							method,
							classArgs,
							objArgs,
							cbTypes,
							cbValues);
				} catch (Exception ignore) {
				}

				if(result != null) {
					DebugLog.logVerbose(className + "." + method + " : " + result.toString());

					break;
				}
			}
		}

		if(result == null)
		{
            // A null from every class, including classes that threw, reaches JavaScript as an
            // empty string.
            return "";
		}

		this.result = (result instanceof String)
			? (String) result
			: String.valueOf(result);

		return this.result;
	}
	/**
	 * Shared between the calling thread and the permission listener: result holds the outcome and
	 * done tells the poll loop to stop.
	 */
	String result;
	boolean done;

	/**
	 * Same conversion, lookup and permission flow as wnCommonInterface, but nothing is returned;
	 * the outcome is left in the result field for later reading.
	 */
	public void callMethod(String method, String param, Object cb) throws Exception
	{
		if(method == null) throw new Exception("parameter [method] is empty");
		if(param == null) throw new Exception("parameter [param] is empty");

		DebugLog.logVerbose(method + ":" + param);

		final JSONArray jsonArgs = new JSONArray(param);

		if(cb != null)
		{
			jsonArgs.put(cb);
		}

		Class<?>[] classArgs = new Class<?>[jsonArgs.length()];
		Object[] objArgs = new Object[jsonArgs.length()];

		for(int i = 0; i < jsonArgs.length(); ++i)
		{
			final Object obj = jsonArgs.get(i);

			if (obj instanceof Boolean)
			{
				classArgs[i] = boolean.class;
				objArgs[i] = obj;
			}
			else if(obj instanceof Integer)
			{
				classArgs[i] = int.class;
				objArgs[i] = obj;
			}
			else if(obj instanceof BridgeValue)
			{
				classArgs[i] = BridgeValue.class;
				objArgs[i] = obj;
			}
			else if(obj instanceof AppUtils.TransitionType)
			{
				classArgs[i] = AppUtils.TransitionType.class;
				objArgs[i] = obj;
			}
			else
			{
				classArgs[i] = String.class;
				objArgs[i] = String.valueOf(obj);
			}

			DebugLog.logVerbose("[" + String.format("%02d", i) + "][" + classArgs[i].getName() + "][" + objArgs[i] + "]");
		}

		Object result = null;
		final ArrayList<String> classList = new ArrayList<String>();

		if(AppConfig.getInstance().addons != null)
		{
			classList.addAll(
					Arrays.asList(AppConfig.getInstance().addons)
			);
		}

		if(AppConfig.getInstance().plugins != null)
		{
			classList.addAll(
					Arrays.asList(AppConfig.getInstance().plugins)
			);
		}

		classList.add(AppConfig.getInstance().extension);

		// 0: activity
		// 1: webview

		final Class<?>[] cbTypes = {AbstractActivity.class, WebView.class};
		final Object[] cbValues = {this.activity, this.webView};

		String[] permissions = PermissionUtil.getRequiredPermissions(activity, method, objArgs);
		if(permissions != null && permissions.length > 0)
		{
			this.done = false;

			final Class<?>[] fargs = classArgs;
			activity.requestPermissions(permissions, 999, new IRequestPermissionsListener() {
				@Override
				public void permissionDenied() {
					try
					{
						final JSONObject rs = new JSONObject();
						rs.put("status", "FAIL");
						rs.put("error", "Permission Denied.");
						WebBridge.this.result = rs.toString();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						done = true;
					}
				}

				@Override
				public void permissionGranted() {
					try
					{
						Object result = null;

						for(String className : classList.toArray(new String[0]))
						{
							try {
								result = ReflectLoader.getInstance().invoke(className,
										method,
										fargs,
										objArgs,
										cbTypes,
										cbValues);
							} catch (Exception ignore) {
							}

							if(result != null) {
								DebugLog.logVerbose(className + "." + method + " : " + result.toString());

								break;
							}
						}

						if(result instanceof String) {
							WebBridge.this.result = (String)result;
						} else {
							WebBridge.this.result = String.valueOf(result);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						done = true;
					}
				}
			});

			while (!done) Thread.sleep(200);
		}
		else
		{
			for(String className : classList.toArray(new String[0]))
			{
				try {
					result = ReflectLoader.getInstance().invoke(className,
							method,
							classArgs,
							objArgs,
							cbTypes,
							cbValues);
				} catch (Exception ignore) {
				}

				if(result != null) {
					DebugLog.logVerbose(className + "." + method + " : " + result.toString());

					break;
				}
			}

			// Here a missing result is stored as the text "null", not as an empty string.
			this.result = (result instanceof String)
				? (String) result
				: String.valueOf(result);
		}
	}

	public void setActivity(Activity activity) {
		// A null argument leaves the earlier activity in place; a non-null Activity that is not an
		// AbstractActivity throws ClassCastException.
		if(activity != null) {
			this.activity = (AbstractActivity) activity;
		}
	}

	public void setWebView(WebView webView) {
		if(webView != null) {
			// As with setActivity, null is ignored and the cast requires an MPWebView.
			this.webView = (MPWebView) webView;
		}
	}

	public void showProgress(String title, String msg, boolean indeterminate, boolean cancelable)
	{
		// The dialog has to be created on the UI thread, so it is posted there; the stored
		// progressDialog is set only once the runnable runs.
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				progressDialog = ProgressDialog
						.show(activity, title, msg, indeterminate, cancelable);
			}
		});
	}
}
