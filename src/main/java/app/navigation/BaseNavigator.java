/*
 * Turns a numeric screen index, an action type and page parameters into an Intent, starts it for a
 * result from the calling activity, and updates the app's activity history in NaviStack as it
 * goes. navigate first picks the Intent by index: a system picker, the camera, an external viewer,
 * an app activity found by class name, or the passed-in Intent for any unlisted index. It then
 * sets launch flags by action type, where it may reuse an activity already in NaviStack instead of
 * starting one, and finally attaches the parameters under "PARAMS". The target index and caller of
 * the last navigate call are kept in fields, and goBack uses the stored caller to finish the
 * current activity on the UI thread.
 */
package app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.core.AppUtils;
import app.core.AssetFiles;
import app.core.DebugLog;
import app.core.Logger2;
import app.core.ReflectLoader;
import util.StringUtil;
import app.controller.AppConfig;
import app.controller.PageParams;
import app.navigation2.NaviStack;

import java.io.File;

import m.client.android.library.core.view.AbstractActivity;
import m.client.android.library.core.view.IParameterManageable;
import m.client.android.library.core.view.MainActivity;

public abstract class BaseNavigator {

	/**
	 * Intent built by the latest navigate call; every branch assigns it before the flag and
	 * parameter steps read it again, except 61443, which keeps the Intent from the previous call.
	 */
	Intent			intent					= null;

	/**
	 * Set by navigate and read by goBack to run the finish on a UI thread; while still null,
	 * goBack falls back to the top of NaviStack.
	 */
	private Activity	callerActivity		= null;

	// a parameter to distinguish the activity when the start activity return
	protected int				activityIndex 			= 0xF002;

	/**
	 * True only when the default branch adopted the passed-in Intent; action types 5 and 4 then
	 * take the target class from that Intent's component instead of from TARGET_URL.
	 */
	private boolean hasRawIntent;

	/**
	 * 화면을 이동한다.
	 * @param targetActivityIdx target activity
	 * @param actionType 화면 동작 유형
	 * @param caller activity
	 * @param aniType 애니메이션
	 * @param parameters params
	 */
	public abstract void openPage(int targetActivityIdx,
								int actionType,
								Activity caller,
								String aniType,
								PageParams parameters);

	/**
	 * 화면을 이동한다.
	 *
	 * @param targetActivityIdx target activity
	 * @param actionType 화면 동작 유형
	 * @param caller activity
	 * @param aniType 애니메이션
	 * @param parameters params
	 * @param targetActivityClassName target activity class
	 */
	public abstract void openPageByName(int targetActivityIdx,
										 int actionType,
										 Activity caller,
										 String aniType,
										 PageParams parameters,
										 String targetActivityClassName);

	/**
	 * Several branches and action types read parameters, and the caller's own parameters, without
	 * a null check, so those paths need them present.
	 */
	protected void navigate(Intent intent,
								int nextActivityIdx,
								int actionType,
								Activity caller,
								String aniType,
								PageParams parameters)
	{
		DebugLog.logTrace("nextActivityIdx : " + nextActivityIdx);

		// Stored before the switch so the index and caller reflect this call even when a branch
		// returns early.
		this.activityIndex = nextActivityIdx;
		this.callerActivity = caller;

		int intentFlag = 0;

		// Reset on each call so a raw-Intent mark from an earlier call cannot redirect how action
		// types 5 and 4 resolve the target name.
		this.hasRawIntent = false;

		// 1. 액티비티 결정
		switch (nextActivityIdx)
		{
			// With oldManifest the target is the class found under the name "MainActivity".
			// Otherwise the PARAMETERS string is parsed into its own PageParams, and its
			// mcore_activity entry names the class, falling back to "BaseActivity" when that entry
			// is empty or missing.
			case 61442 :

				if (AppConfig.getInstance().oldManifest)
				{
					this.intent = new Intent(caller, ReflectLoader.findClass(callerActivity.getApplicationContext(), "MainActivity"));
				}
				else
				{
					String parametersText = (String) parameters.getValue("PARAMETERS");

					PageParams parameterData = new PageParams(parametersText);

					String targetClass = (String) parameterData.getValue("mcore_activity");

					if(TextUtils.isEmpty(targetClass)) {
						this.intent = new Intent(caller, ReflectLoader.findClass(callerActivity.getApplicationContext(), "BaseActivity"));
					} else {
						this.intent = new Intent(caller, ReflectLoader.findClass(callerActivity.getApplicationContext(), targetClass));
					}
				}
			break;

			case 61443 :
				break;

			case 61444 :
				this.intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				break;

			// Uses the images collection URI but overrides the MIME type, so the picker offers
			// videos.
			case 61445 :
				this.intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				this.intent.setType("video/*");
				break;

			// From API 33 the system photo picker action is used by its string name; older
			// versions get ACTION_PICK with a combined image and video type string.
			case 61466 :
				if (Build.VERSION.SDK_INT >= 33)
				{
					this.intent = new Intent("android.provider.action.PICK_IMAGES");
				}
				else
				{
					this.intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					this.intent.setType("image/* video/*");
				}
				break;

			case 61448 :
				this.intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// Camera options come from the caller's own parameters, not from the parameters
				// argument, so the caller must be an AbstractActivity holding TakePhoto_Direction
				// and TakePhoto_URI.
				AbstractActivity act = ((AbstractActivity) caller);
				String direction = (String)act.getParameters().getValue("TakePhoto_Direction");
				String uri = "";

				if(direction.equals("FRONT")) {
					this.intent.putExtra("camerasensortype", 2); // 전면 카메라 실행
					this.intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
				} else {
					this.intent.putExtra("camerasensortype", 1); // 후면 카메라 실행
					this.intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
				}

				// A non-empty path gets its parent folders created and is turned into a content
				// Uri by AssetFiles.getFileUri. The camera app writes the photo there under the
				// granted write permission; an empty path sets no output target.
				uri = (String)act.getParameters().getValue("TakePhoto_URI");
				if(uri.length() != 0) {
					File outputFile = new File(uri);
					outputFile.getParentFile().mkdirs();

					Uri fileProviderUri = AssetFiles.getFileUri(caller, uri);

					this.intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProviderUri);
					this.intent.putExtra("return-data", true);

					this
						.intent
						.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				}

				break;

			case 61449 :
				this.intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

				act = ((AbstractActivity) caller);
				direction = (String)act.getParameters().getValue("TakeMovie_Direction");
				uri = "";

				if(direction.equals("FRONT")) {
					this.intent.putExtra("camerasensortype", 2); // 전면 카메라 실행
					this.intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
				} else {
					this.intent.putExtra("camerasensortype", 1); // 후면 카메라 실행
					this.intent.putExtra("android.intent.extras.CAMERA_FACING", -1);
				}

				uri = (String)act.getParameters().getValue("TakeMovie_URI");
				// An output target is set only when the path is non-empty and contains a
				// separator, so a bare file name such as "clip.mp4" sets none.
				if(!TextUtils.isEmpty(uri) && uri.indexOf(File.separator) >= 0) {
					File outputFile = new File(uri);
					outputFile.getParentFile().mkdirs();

					Uri fileProviderUri = AssetFiles.getFileUri(caller, uri);

					this.intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProviderUri);
					this.intent.putExtra("return-data", true);
				}
				break;

			case 61450 :
				this.intent = new Intent(caller, ReflectLoader.findClass(callerActivity.getApplicationContext(),"AudioRecoderActivity"));
				break;

			case 61451 :
				this.intent = new Intent(caller, ReflectLoader.findClass(callerActivity.getApplicationContext(),"MediaPlayActivity"));
				break;

			// Copies six values from the caller's own parameters into plain extras, adding
			// "object" only when that key is present, so the list screen reads them without
			// parsing PageParams.
			case 61446 :
				this.intent = new Intent(caller, ReflectLoader.findClass(callerActivity.getApplicationContext(),"ImageList1Activity"));

				PageParams parameterData = ((AbstractActivity)caller).getParameters();
				String mediaType = (String)parameterData.getValue("mediaType");
				String detailMode = (String)parameterData.getValue("detailMode");
				String zoomMode = (String)parameterData.getValue("zoomMode");
				String columns = (String)parameterData.getValue("columns");
				String maxCount = (String)parameterData.getValue("maxCount");
				String path      = (String)parameterData.getValue("path");

				if(parameterData.hasValue("object")) {
					String object = (String)parameterData.getValue("object");
					this.intent.putExtra("object", object);
				}

				this.intent.putExtra("mediaType", mediaType);
				this.intent.putExtra("detailMode", detailMode);
				this.intent.putExtra("zoomMode", zoomMode);
				this.intent.putExtra("columns", columns);
				this.intent.putExtra("maxCount", maxCount);
				this.intent.putExtra("path", path);

				break;

			case 61447 :
				this.intent = new Intent(caller, ReflectLoader.findClass(callerActivity.getApplicationContext(),"ImageList2Activity"));
				break;

			case 61454 :
				this.intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
				break;

			case 61455 :
				this.intent = new Intent(caller, ReflectLoader.findClass(callerActivity.getApplicationContext(),"TransparentActivity")
				);
				break;

			// 새창.
			case 61456 :
				// TARGET_URL is tried first as a fully qualified class name, and ReflectLoader
				// resolves it when Class.forName throws. The activity starts at once with no
				// animation and the method returns, so actionType is only recorded in PARAMS and
				// never applied as flags.
				Class<?> nextClass;
				try
				{
					nextClass = Class.forName((String) parameters.getValue("TARGET_URL"));
				}
				catch(final Exception e)
				{
					nextClass = ReflectLoader.findClass(caller.getApplicationContext(), (String) parameters.getValue("TARGET_URL") );
				}

				this.intent = new Intent(caller, nextClass);
				this.intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				if (null != parameters) {
					parameters.setValue("ANI_TYPE", aniType);
					parameters.setValue("ACTION_TYPE", String.valueOf(actionType));
					this.intent.putExtra("PARAMS", parameters);
				}

				caller.startActivityForResult(this.intent, nextActivityIdx);

				AppUtils.applyTransition("NONE", caller);

				return;
			// Opens the URL in an external viewer with startActivity, so no result comes back. Any
			// value without an "http" prefix is logged and dropped; the prefix test lets both http
			// and https through.
			case 61452 :

				String uriPath = (String) parameters.getValue("url");
				this.intent = new Intent(Intent.ACTION_VIEW);

				if (!uriPath.startsWith("http"))
				{
					Logger2.logError("AbstractController", "URI Schema not found");
					return;
				}

				this.intent.setData(Uri.parse(uriPath));
				caller.startActivity(this.intent);

				return;

			case 61464:
				this.intent = new Intent(Intent.ACTION_VIEW);
				this.intent.setDataAndType(Uri.parse((String) parameters.getValue("url")), "audio/*");

				// Clearing parameters means step 3 attaches no PARAMS extra, ANI_TYPE or
				// ACTION_TYPE to the audio viewer.
				parameters = null;

				break;

			// Any unlisted index uses the Intent handed in, as openPageByName supplies, and
			// records customIntentStarted in AppConfig.
			default :

				AppConfig.getInstance().customIntentStarted = true;
				this.intent = intent;

				this.hasRawIntent = true;

				break;
			// From API 33 the photo picker allows up to 10 items; older versions use ACTION_PICK
			// with EXTRA_ALLOW_MULTIPLE.
			case 61469:
				if (Build.VERSION.SDK_INT >= 33)
				{
					this.intent = new Intent("android.provider.action.PICK_IMAGES");
					this.intent.putExtra("android.provider.extra.PICK_IMAGES_MAX", 10);
				}
				else
				{
					this.intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					this.intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
					this.intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
				}

				this.intent.setType("image/*");
				break;
		}

		// 2. Activity Option 지정

		switch(actionType)
		{
			// Action type 2 maps to a new task and 1 to single top; 4 sets its own flag below, and
			// any other type keeps flag 0.
			case 2 :
				intentFlag = Intent.FLAG_ACTIVITY_NEW_TASK;
				break;
			case 1 :
				intentFlag = Intent.FLAG_ACTIVITY_SINGLE_TOP;
				break;
			// Returns to an existing screen by name. If the top activity already has that
			// screenName nothing is removed; otherwise removeClearTop tries to clear the stack
			// down to it. When it is found, no activity starts and only a transition plays;
			// otherwise SHOULD_REMOVE_ACTS is set to "Y" and a new activity starts below.
			case 5 :

				final String className = this.hasRawIntent
					? this.intent.getComponent().getClassName()
					: StringUtil.normalizePath(((String)parameters.getValue("TARGET_URL")).trim());

				boolean findTarget = false;

				try
				{
					findTarget = (
						(AbstractActivity) NaviStack
							.getInstance()
							.topActivity()
					)
						.screenName
						.equals(className);
				}
				catch(final Exception e)
				{
					// Any failure here, such as an empty stack or a top that is not an
					// AbstractActivity, counts as no match.
					e.printStackTrace();
				}

				// whether the target was already on top before clearing the stack
				final boolean topMatched = findTarget;

				if(!findTarget)
				{
					findTarget = NaviStack
						.getInstance()
						.removeClearTop(className);
				}

				if(findTarget)
				{
					AppConfig
						.getInstance().setExtraInfo(
							(String) parameters.getValue("PARAMETERS")
					);

					final AbstractActivity topActivity = (AbstractActivity)
						NaviStack
							.getInstance()
							.topActivity();

					topActivity.getParameters().setValue("BK_ANI_TYPE", aniType);

					// "DEFAULT" becomes SLIDE_LEFT when the target was already on top, or when
					// after clearing the top is a MainActivity with that name, and becomes
					// SLIDE_RIGHT otherwise; other types pass unchanged.
					if(topMatched || (
						(topActivity instanceof MainActivity) &&
							topActivity
								.screenName
								.equals(className)
						)
					)
					{
						caller.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								AppUtils.applyTransition(
										aniType != null && aniType.equals("DEFAULT") ? "SLIDE_LEFT" : aniType,
										caller);
							}
						});
					}
					else
					{
						caller.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								AppUtils.applyTransition(
										aniType != null && aniType.equals("DEFAULT") ? "SLIDE_RIGHT" : aniType,
										caller);
							}
						});
					}

					return;
				}
				else
				{
					parameters.setValue("SHOULD_REMOVE_ACTS", "Y");
				}

				break;

			// Brings an existing screen forward. The name is the raw Intent's component class or
			// the file name of TARGET_URL. A match is unregistered from NaviStack and gets
			// addClassId before REORDER_TO_FRONT lets Android reuse the running instance.
			case 4 :

				AppConfig
					.getInstance()
					.setExtraInfo(
						(String) parameters.getValue("PARAMETERS")
					);

				final String screenName = this.hasRawIntent
					? this.intent.getComponent().getClassName()
					: StringUtil.getFileName(((String)parameters.getValue("TARGET_URL")).trim());

				AbstractActivity lastPage = (AbstractActivity) NaviStack.getInstance().findActivity(screenName, null);

				if(lastPage != null)
				{
					NaviStack.getInstance().unregister(lastPage);
					lastPage.addClassId();
				}

				intentFlag = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;

				caller.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						AppUtils.applyTransition(aniType, caller);
					}
				});

				break;
		}

		// A flag of 0 adds nothing.
		this.intent.addFlags(intentFlag);

		// 3. PARAMETERS 데이터 설정
		if (null != parameters)
		{

			String orientType       = (String) parameters.getValue("ORIENT_TYPE");
			String defaultOrient   = AppConfig.getInstance().defaultOrientation;
			String isNewActivity    = (String) parameters.getValue("IS_START_PAGE");

			// Unless IS_START_PAGE parses as true, a missing or empty ORIENT_TYPE takes the app
			// default, as does "DEFAULT" when the app default is not "DEFAULT". With default
			// "PORTRAIT": "DEFAULT" becomes "PORTRAIT", while "LANDSCAPE" is kept.
			if (
					!(
						(null != isNewActivity) &&
						(Boolean.parseBoolean(isNewActivity))
					) &&
					(
						(null == orientType) || orientType.equals("") ||
						(!defaultOrient.equalsIgnoreCase("DEFAULT") && orientType.equalsIgnoreCase("DEFAULT"))
					)
				)
			{
				parameters.setValue("ORIENT_TYPE", defaultOrient);
			}

			parameters.setValue("ANI_TYPE", aniType);
			parameters.setValue("ACTION_TYPE", String.valueOf(actionType));

			this.intent.putExtra("PARAMS", parameters);
		}

		// Passes the caller's current orientation along so the next screen can compare it with its
		// own.
		this.intent.putExtra("PRE_ACT_ORI", caller.getResources().getConfiguration().orientation);
		AppUtils.prepareActivityStart(caller);

		// The request code is the screen index, so the caller's result handler can tell which kind
		// of screen returned.
		caller.startActivityForResult(this.intent, nextActivityIdx);

		if(caller instanceof AbstractActivity)
		{
			final AbstractActivity ac = (AbstractActivity) caller;
			String requestActionType = (String)ac.getParameters().getValue("ACTION_TYPE");

			// A caller that was itself opened with ACTION_TYPE 3 is removed from NaviStack and
			// finished right after starting the next screen, leaving no history entry; a
			// non-numeric value would make parseInt throw.
			if(requestActionType != null && Integer.parseInt(requestActionType) == 3)
			{
				NaviStack.getInstance().removeAndFinish(caller);
				DebugLog.logInfo("NO HISTORY ACTION");
			}
		}
	}

	/**
	 * currentActivity must implement IParameterManageable. The back animation is stored, RESULT_OK
	 * and extraInfo are set, and the activity is finished only when NaviStack holds more than one
	 * entry, so the last page stays open.
	 */
	public void goBack(final Activity currentActivity, String extraInfo, final String DefaultAnimationType)
	{
        final Activity activity = currentActivity;
        final String animType  = DefaultAnimationType;

        ((IParameterManageable)activity).getParameters().setValue("BK_ANI_TYPE", animType);

        // Set before the size check, so the result is recorded even when the page is not finished.
        currentActivity.setResult(Activity.RESULT_OK, new Intent());

        AppConfig.getInstance().setExtraInfo(extraInfo);

        if (NaviStack.getInstance().size() <= 1)
        {
        	DebugLog.logError("last page");
        	return;
        }

        if(this.callerActivity == null)
        {
        	DebugLog.logInfo("caller activity historyback [0x01]");
        	this.callerActivity = NaviStack.getInstance().topActivity();
        }

        if(this.callerActivity != null)
        {
        	DebugLog.logInfo("caller activity historyback");
            this.callerActivity.runOnUiThread(new Runnable() {

            	@Override
            	public void run()
            	{
            		{
            			if (null != activity)
            			{
            				DebugLog.logInfo("activity finish");
            				activity.finish();
        					// "DEFAULT" turns into SLIDE_RIGHT only when AppConfig.animate is 1;
        					// otherwise the given type is used as is.
        					AppUtils.applyTransition(
        							(animType.equals("DEFAULT") && AppConfig.getInstance().animate == 1)
        									? "SLIDE_RIGHT"
        									: animType,
        							activity);
            			}
            		}
            	}
            });
        }
	}
}
