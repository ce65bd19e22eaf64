/*
 * Reads push settings from an XML manifest asset, decrypting it first when an encrypted copy and a
 * stored key index exist. The settings go into a static UserProfile and into PushPrefs.
 * Registration, receive confirmations and push-service start and stop are then driven by
 * broadcasting intents. Methods that read config call init first when it is null, so the first
 * such call parses the manifest. initPushConfig skips re-parsing once initialized is true and
 * config is non-null. Registration runs from registerWithPermission, which on API 33+ may prompt
 * for notifications, to doRegister. doRegister either starts FcmRegisterTask or broadcasts through
 * registerServiceAndUser, which is throttled by lastRegisterTime. The state that callers share
 * lives in the static fields config, initialized, registerState and lastRegisterTime.
 */
package push;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.mcore.permission.MCorePermissionListener;

import app.permission.PermissionRequest;
import app.push.AccountInfo;
import app.push.AppLogger;
import app.push.CallerLogger;
import app.push.PushConfig;
import app.push.PushRegistration;
import app.push.UserProfile;
import util.KeyProvider;
import prefs.PushPrefs;
import kr.ac.zenvodor.mobile.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Callers get a singleton through getInstance. The parsed settings live in static fields, so they
 * are shared by the whole process, not held per instance.
 */
@SuppressLint("NewApi")
public class PushHandler
{
	/**
	 * Created lazily by the first getInstance call.
	 */
	private static PushHandler instance;
	
	String tag = "UPNS";

	/**
	 * Set to true at the end of every initPushConfig call, even when parsing threw. If an
	 * exception came before config was assigned, config stays null, so the next call parses again.
	 */
	public static boolean initialized = false;
	/**
	 * Keeps the library info banner to one print per process.
	 */
	static boolean infoPrinted = false;

	public static int STATE_READY = 1;
	public static int STATE_WAITING = 2;

	/**
	 * doRegister sets STATE_WAITING before it starts an async registration for a push type that
	 * PushPrefs.isUpnsType rejects.
	 */
	public static int registerState = STATE_READY;
	
	/**
	 * Null until initPushConfig parses the manifest, and reset by clearConfig. Its fields carry
	 * the parsed values: getUserId is the effective push type ("UPNS", "GCM", "UPNC" or a manifest
	 * value), getUserName is the property push type (which may be "ALL"), getRegion is the
	 * receiver server URL, getDeviceId is the agent-service-type and getAccessToken is the agent
	 * package name.
	 */
	static UserProfile config;
	
	/**
	 * Holds milliseconds from System.currentTimeMillis. It is updated only when
	 * registerServiceAndUser accepts a call, so rejected calls do not push the throttle window
	 * further out.
	 */
	static long lastRegisterTime = 0;
	
	/**
	 * A cuid is rejected only when allow-guest is off, and then only if it is null, empty or
	 * "guest" in any case. For example, with allow-guest "n", "Guest" returns false. With
	 * allow-guest missing or "y", every cuid passes, including null.
	 */
	private boolean isCuidValid(Context context, final String cuid)
	{		
		if(config == null)
		{
			init(context);
		}
		
		if(!config.isPushEnabled())
		{
			if(TextUtils.isEmpty(cuid) || cuid.toLowerCase().equals("guest"))
			{
				CallerLogger.info("CUID IS Empty : "+cuid);
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Runs once per KEY_IS_MIGRATION flag. It copies every entry of the older multi-process
	 * preferences file (package name plus ".PUSH_CONFIG_40") into PushPrefs. Strings, booleans,
	 * ints and longs are copied, and other value types are ignored. initPushConfig calls this only
	 * for non-GCM manifests whose storage encryption is off.
	 */
	private void migrateOldPrefs(Context context)
	{
		if(!PushPrefs.getBoolean("KEY_IS_MIGRATION", context, false))
		{
			try {
				SharedPreferences oldPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName()+".PUSH_CONFIG_40", Context.MODE_MULTI_PROCESS);
				final Map<String, ?> all = oldPrefs.getAll();
				if(all != null)
				{
					for(String key : all.keySet())
					{
						Object value = all.get(key);
						// Each entry gets its own try, so one entry that fails does not stop the
						// others from being copied.
						try {
							KeyProvider keyProvider = KeyProvider.getInstance(context);
							if (value instanceof String) {
								String data = oldPrefs.getString(key, "");
								// The empty-key check applies only to String values. Boolean, int
								// and long entries are copied whatever their key.
								if(!TextUtils.isEmpty(key)) {
									// The value is decrypted first, then the key. If decrypting
									// the value throws, the raw value is stored under the raw key.
									// If only decrypting the key throws, the already decrypted
									// value is stored under the raw key.
									try {
										data = keyProvider.decrypt(data);
										PushPrefs.putString(keyProvider.decrypt(key), data, context);
									} catch (Exception e) {
										PushPrefs.putString(key, data, context);
									}
								}
							} else if (value instanceof Boolean) {
								PushPrefs.putBoolean(key, oldPrefs.getBoolean(key, false), context);
							} else if (value instanceof Integer) {
								PushPrefs.putInt(key, oldPrefs.getInt(key, 0), context);
							} else if (value instanceof Long) {
								PushPrefs.putLong(key, oldPrefs.getLong(key, 0), context);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// The flag is set even when some entries failed, so migration is not retried for
				// them. If opening or reading the old file throws, the flag stays false and the
				// next init tries again.
				PushPrefs.putBoolean("KEY_IS_MIGRATION", true, context);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	private PushHandler()
	{
		
	}
	
	public static PushHandler getInstance()
	{
		if (instance == null) instance = new PushHandler();
		return instance;
	}
	
	/**
	 * For agent service type "agent", the action prefix is the agent package name read from
	 * agent-package-name. Otherwise it is this app's package. registerServiceAndUser prepends it
	 * to ".ACTION_UPNS".
	 */
	private String getActionPrefix(Context context)
	{
		final String pkg = context.getPackageName();
		return getPushConfig(context).getDeviceId().equals("agent")?getPushConfig(context).getAccessToken():pkg;
	}
	
	public String getCallback(Context context)
	{
		return PushPrefs.getString("CALLBACK", context);
	}

	public UserProfile getPushConfig(Context context)
	{
		if(config == null)
		{
			init(context);
		}
		return config;
	}
	
	public String getCuid(Context context)
    {		
    	String cuid = PushPrefs.getString("CUID", context);
    	
		return cuid;
    }
	
	/**
	 * Looks up the name with ".enc" appended. For example, "res/Manifest.xml" is checked as
	 * "res/Manifest.xml.enc".
	 */
	public static boolean hasEncryptedAsset(Context context, String assetFileName) {
		assetFileName = assetFileName+".enc";			
		return PushPrefs.hasAsset(context,assetFileName);
	}

	/**
	 * Only the push type "GCM" reads GCM_PSID. "UPNS", "UPNC" and any other type read UPNS_PSID.
	 */
	public String getPsid(Context context)
    {
		final boolean isGCMType = getPushConfig(context).getUserId().equals("GCM");
		String psid = PushPrefs.getString(isGCMType?"GCM_PSID":"UPNS_PSID", context);
    	return psid;
    }
	
	/**
	 * Shows a rationale dialog built from string resources and asks for POST_NOTIFICATIONS. The
	 * listener decides what happens after the user answers.
	 */
	private void requestNotificationPermission(final Context context, MCorePermissionListener listener) {
		PermissionRequest.builder().setContext(context).setListener(listener)
				.setPermission(Manifest.permission.POST_NOTIFICATIONS)
				.setTitle(context.getString(R.string.mcore_push_notice_title))
				.setMessage(context.getString(R.string.mcore_push_notice_contents))
				.setButtonText(context.getString(R.string.mcore_push_notice_button))
				.request();
	}

	/**
	 * Chooses a registration path from the property push type. For "ALL", it registers
	 * asynchronously with the given cuid when the policy is "user", otherwise as GUEST, and then
	 * also falls through to the broadcast path with the original cuid. For other types, a type
	 * that PushPrefs.isUpnsType rejects goes only to the async task. A type it accepts goes only
	 * to the broadcast path.
	 */
	private void doRegister(Context context, String cuid, String userName) {
		if (config == null) {
			init(context);
		}

		// An invalid cuid stops both the async path and the broadcast path.
		if (!isCuidValid(context, cuid))
			return;

		if (config.getUserName().equals("ALL")) {
			if (config.getRole().equals("user"))
				registerAsync(context, cuid, userName);
			else
				registerAsync(context, "GUEST", "GUEST");
		} else {
			if (!PushPrefs.isUpnsType(config.getUserId())) {
				registerState = STATE_WAITING;
				registerAsync(context, cuid, userName);
				return;
			}
		}
		registerServiceAndUser(context, cuid, userName);
	}

	/**
	 * The loginType argument is used as the cuid, and userLevel becomes the CNAME, which is stored
	 * in PushPrefs and in AccountInfo. The cuid check runs before the throttle, so a rejected cuid
	 * does not consume the time window.
	 */
	private void registerServiceAndUser(Context context, String loginType, String userLevel){
		if (!isCuidValid(context, loginType))
			return;

		long currentTimeMillis = System.currentTimeMillis();
		// A call goes ahead only when strictly more than PushConfig.requestTimeout ms have passed
		// since the last call that went ahead. For example, with a timeout of 3000, a call at
		// 10000 is accepted. A call at 12000 is then dropped (difference 2000), and a call at
		// 13001 is accepted.
		if(currentTimeMillis - lastRegisterTime > PushConfig.requestTimeout) {
			lastRegisterTime = currentTimeMillis;
		} else {
			CallerLogger.verbose("not yet time to regServiceAndUser.");
			return;
		}

		// For service type "inapp", the local push service is started before registering, but only
		// if it is not running and UPNS_SERVER_URL is stored.
		if (getPushConfig(context).getDeviceId().equals("inapp")) {
			if(!PushPrefs.isPushServiceRunning(context)) {
				final String url = PushPrefs.getStringOrDefault("UPNS_SERVER_URL", context, null);
				if (url != null) {
					startPushService(context);
				}
				AppLogger.debug("PushHandler", "[registerUpnsServiceAndUser] start pushservice!!");
			}
		}
		PushPrefs.putString("CNAME", userLevel, context);
		final AccountInfo accountInfo = new AccountInfo();
		accountInfo.setAppId(PushPrefs.getAppId(context));
		accountInfo.setCuid(loginType);
		accountInfo.setDeviceId(PushPrefs.getDeviceId(context));
		accountInfo.setPsid(PushPrefs.getString("UPNS_PSID",context));
		// Property type "ALL" reports "UPNS". Otherwise the effective push type is used. The next
		// line turns any non-GCM type into "UPNC" when the sound flag is set, and initPushConfig
		// sets that flag only for data-encryption "y". For example, userName "UPNS" with userId
		// "UPNC" and the flag set gives "UPNC".
		String pushType = "ALL".equals(config.getUserName()) ?"UPNS":config.getUserId();
		pushType = config.getUserId().equals("GCM") || !config.isSoundEnabled() ?pushType:"UPNC";
		accountInfo.setPushType(pushType);
		// The receiver server URL, which initPushConfig guarantees ends with a slash.
		accountInfo.setServerUrl(config.getRegion());
		accountInfo.setCredential(config.getLanguage());
		accountInfo.setCookie(config.getAddress());
		accountInfo.setVersion(config.getAppVersion());
		accountInfo.setCname(userLevel);

		// With the "agent" service type, this broadcast goes to the agent package's action rather
		// than to this app's action.
		final String action = getActionPrefix(context);
		Intent intent = new Intent(action + ".ACTION_UPNS");
		intent.putExtra("BUNDLE", ".UPNS_REG_SERVICE_AND_USER");
		intent.putExtra("regist_push_info", accountInfo);

		AppLogger.debug("PushHandler", "[registerUpnsServiceAndUser] sendBroadcast!!");
		PushPrefs.sendBroadcast(context, intent);
	}

    /**
     * Parses with no JSON overrides. Any custom URLs stored by an earlier JSON call still apply,
     * because they are read back from PushPrefs.
     */
    public void init(Context context)
    {
    	initPushConfig(context, null);
    }

	/**
	 * Order matters here. The banner and the JSON URL overrides are handled on every call. The
	 * cached receiver lists and the manifest parse run only when not yet initialized or when
	 * config is null. The receiver, umpc and upns sections then write their values into the new
	 * config and into PushPrefs.
	 */
	public void initPushConfig(Context context , JSONObject jsonObject)
	{
		if(!infoPrinted)
		{
			Log.i(tag, "============================ Push Library Info ============================");
			StringBuilder tmpStr = new StringBuilder();
			tmpStr.append("Push Library Release Version : 5.1.2.15");
			Log.i(tag, tmpStr.toString());
			tmpStr = new StringBuilder();
			tmpStr.append("Push Library Release Date : 2024.08.06");
			Log.i(tag, tmpStr.toString());
			tmpStr = new StringBuilder();
			tmpStr.append("Push Library Release TYPE : FCM");
			Log.i(tag, tmpStr.toString());

			Log.i(tag, "===========================================================================");
			infoPrinted = true;
		}

		{
			// A key missing from the JSON stores "", which clears any override saved by an earlier
			// call. The receiver section below reads CUSTOM_RECEIVER_SERVER_URL back from
			// PushPrefs, so the stored override also takes effect on later parses.
			if(jsonObject != null)
			{
				String receiverUrl = "";
				String upnsUrl = "";
				try {
					if(jsonObject.has("CUSTOM_RECEIVER_SERVER_URL"))
					{
						receiverUrl = jsonObject.getString("CUSTOM_RECEIVER_SERVER_URL");
					}
					else
					{
						receiverUrl = "";
					}
					if(jsonObject.has("CUSTOM_UPNS_SERVER_URL"))
					{
						upnsUrl = jsonObject.getString("CUSTOM_UPNS_SERVER_URL");
					}
					else
					{
						upnsUrl = "";
					}

					PushPrefs.putString("CUSTOM_RECEIVER_SERVER_URL",receiverUrl,context);
					PushPrefs.putString("CUSTOM_UPNS_SERVER_URL",upnsUrl,context);

					// When config already exists, the receiver URL is updated in place with a
					// trailing slash added. For example, "host/api" becomes "host/api/". This
					// covers the case where the early return below skips parsing.
					if(config != null)
					{
						if(!TextUtils.isEmpty(receiverUrl))
						{
							if(!receiverUrl.endsWith("/"))
								receiverUrl +="/";

							config.setRegion(receiverUrl);
							PushPrefs.putString("RECEIVER_SERVER_URL",receiverUrl,context);
						}
					}
					Log.i( "Push","CUSTOM URL SETTIING["+receiverUrl+"]");
				} catch (JSONException e)
				{
					AppLogger.error("PushHandler","[initPushConfigInfo] Check user settings.");
				}
			}
		}

		String[] intentActions = new String[]
				{
						".UPNS_MESSAGE_ARRIVED",
						".GCM_MESSAGE_ARRIVED",
						".BASIC_MESSAGE_ARRIVED",
						".ACTION_COMPLETED",
						".ACTION_GCM",
						".ACTION_UPNS",
						};
		// This early return sits after the JSON handling, so overrides still apply when the
		// manifest is not parsed again.
		if(initialized && config != null) return;
		ReceiverResolver resolver = new ReceiverResolver(context);
		final int intentCount = intentActions.length;
		for(int i = 0 ;i < intentCount;i++)
		{
			final String intent = intentActions[i];
			// The receivers for each action suffix are queried only when no list is cached yet, so
			// an existing cache is kept across parses.
			ArrayList<String> intents = PushPrefs.getReceivers(intent);
			if(intents == null)
			{
				PushPrefs.putReceivers(intent,(ArrayList<String>) resolver.queryReceivers(new String[]{intent}));
			}
		}

		InputStream inputStream = null;
		try {
			// An empty stored manifest path falls back to the same default asset as a missing one.
			String manifestFile = PushPrefs.getStringOrDefault("KEY_MANIFEST_FILE",context,"res/Manifest.xml");
			if(TextUtils.isEmpty(manifestFile)){
				manifestFile = "res/Manifest.xml";
			}

			// The encrypted asset is used only when KEY_INDEX is non-empty. With an empty index,
			// the plain asset is opened instead, even though an encrypted copy exists.
			if(hasEncryptedAsset(context,manifestFile)) {
				inputStream = context.getAssets().open(manifestFile + ".enc");
				String indexKey = PushPrefs.getString("KEY_INDEX",context);
				if(!indexKey.equals("")){
					// initializes the key provider with the stored index
					new KeyProvider(context, indexKey);
					byte[] xmlInfo = KeyProvider.decryptStream(inputStream);
					if(inputStream != null){
						// The encrypted stream is closed before the decrypted bytes replace it, so
						// only one stream is left for the finally block to close.
						inputStream.close();
						inputStream = null;
					}
					inputStream = new ByteArrayInputStream(xmlInfo);
				} else {
					inputStream = context.getAssets().open(manifestFile);
				}
			} else{
				inputStream = context.getAssets().open(manifestFile);
			}

			// External general and parameter entities are turned off when the parser supports the
			// features. If it does not, parsing goes ahead with the parser's defaults.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// parser does not support these features
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(inputStream));
			doc.getDocumentElement().normalize();

			// A fresh profile replaces the old one. Both push type fields start as "UPNS" until
			// the receiver section sets them.
			config = new UserProfile(); 		

			config.setUserId("UPNS");
			config.setUserName("UPNS");

			try{
				// Takes the text of the first security-indexes element. A missing tag or empty
				// element throws, so the catch stores the default index set, turns auto-login off
				// and writes KEY_IS_SECURITY false. Nothing here writes it true.
				final String secret = doc.getElementsByTagName("security-indexes").item(0).getChildNodes().item(0).getNodeValue();
				config.setSecret(secret);
				config.setAutoLogin(true);
				// index secure.
			}catch (Exception e)
			{
				AppLogger.debug("init","security-indexes defalut setting.");
				config.setSecret("0x000 0x000 0x000 0x000 0x000 0x000 0x000 0x000 0x000 0x000 0x000 0x000 0x000 0x000 0x000 0x000");
				config.setAutoLogin(false);
				// index none secure.
				PushPrefs.putBoolean("KEY_IS_SECURITY",false,context);
			}
			// Project code precedence: a non-blank edit_app_id wins, and isGCMType stays false in
			// that case. Then app-id, then project-id, and both of those mark the manifest as GCM
			// type. Without either, or on any exception, the package name is used. The result is
			// stored as PACKAGE_NAME further down.
			boolean isGCMType = false;
			String projectCode = null;
			try{
				final NodeList appIdList = doc.getElementsByTagName("app-id");
				final NodeList projectNumbers = doc.getElementsByTagName("project-id");
				final String editAppId = PushPrefs.getString("edit_app_id", context.getApplicationContext());
				final boolean isAppIdEdited = !(editAppId.equals(null) || editAppId.trim().equals(""));
				if(isAppIdEdited) {
					projectCode = new String(editAppId);
				} else {
					if(appIdList != null && appIdList.item(0) != null) {
						projectCode = doc.getElementsByTagName("app-id").item(0).getChildNodes().item(0).getNodeValue();
						CallerLogger.info("project code :: " + projectCode);
						isGCMType = true;
					} else if(projectNumbers != null && projectNumbers.item(0) != null) {
						projectCode = doc.getElementsByTagName("project-id").item(0).getChildNodes().item(0).getNodeValue();
						CallerLogger.info("project code :: " + projectCode);
						isGCMType = true;
					} else {
						projectCode = context.getPackageName();
					}
				}
			}catch (Exception e)
			{
				projectCode = context.getPackageName();
			}
			{
				// 로그.
				final NodeList nodeLog = doc.getElementsByTagName("log");
				// A top-level log value of "y" in any case turns on console logging and sets
				// CallerLogger to AppLogger's verbose level. Any other value turns logging off. A
				// log tag inside a receiver element is applied later and overrides this one.
				if(nodeLog != null && nodeLog.item(0) != null )
				{
					final String fileLog = nodeLog.item(0).getChildNodes().item(0).getNodeValue();
					boolean logEnable = fileLog.equalsIgnoreCase("y");
					AppLogger.setConsoleEnabled(logEnable);
					if(logEnable){
						AppLogger.setLevel("Y",context);
						CallerLogger.offLevel = AppLogger.verboseLevel;
					}
					else
						AppLogger.setLevel("N",context);
				}
			}

			//그 외
			final NodeList optionList = doc.getElementsByTagName("option");
			// With no option element, storage encryption is turned on. With several, each one
			// writes the same keys, so the last option element decides.
			if(optionList == null || optionList.getLength() == 0)
			{
				PushPrefs.putBoolean("KEY_IS_ENCRYPTION",true,context);
			}
			boolean isAllEncrypt = false;
			for(int i =0 ; i < optionList.getLength() ; i++)
			{
				Element optionElement = (Element)optionList.item(i);

				try{
					// 암호화 옵션
					final String encryptFlag = optionElement.getElementsByTagName("storage-encrypt").item(0).getChildNodes().item(0).getNodeValue();
					// An empty or missing storage-encrypt value, or "y", means encrypt. Any other
					// value stores unencrypted.
					if(TextUtils.isEmpty(encryptFlag)||encryptFlag.equalsIgnoreCase("y"))
					{
						isAllEncrypt = true;
						// data encrypt
					}else
					{
						// no data encrypt
						isAllEncrypt = false;
					}
				}catch (Exception e)
				{
					isAllEncrypt = true;
				}
				if(isAllEncrypt){
					PushPrefs.putBoolean("KEY_IS_ENCRYPTION",true,context);
				}else{
					PushPrefs.putBoolean("KEY_IS_ENCRYPTION",false,context);
				}

				try{
					final String hostname = optionElement.getElementsByTagName("openssl-hostname").item(0).getChildNodes().item(0).getNodeValue();
					if(TextUtils.isEmpty(hostname))
					{
						PushPrefs.putString("KEY_OPENSSL_HOSTNAME","",context);
					}else
					{
						PushPrefs.putString("KEY_OPENSSL_HOSTNAME",hostname,context);
					}
				}catch (Exception e)
				{
					PushPrefs.putString("KEY_OPENSSL_HOSTNAME","",context);
				}

				// A missing or empty permission-pass, or "n", stores true. With true,
				// registerWithPermission shows the notification prompt on API 33+. Any other
				// non-empty value stores false and skips the prompt.
				boolean permissionPass = true;
				try{
					final String passFlag = optionElement.getElementsByTagName("permission-pass").item(0).getChildNodes().item(0).getNodeValue();
					if(!TextUtils.isEmpty(passFlag) && !passFlag.equalsIgnoreCase("n"))
					{
						permissionPass = false;
					}
				}catch (Exception e)
				{
					permissionPass = true;
				}
				PushPrefs.putBoolean("PERMISSION_PASS",permissionPass,context);

				boolean basicNoti = false;
				try{
					final String basicNotiFlag = optionElement.getElementsByTagName("basic-noti").item(0).getChildNodes().item(0).getNodeValue();
					// Any non-empty value other than "n" turns basic notifications on. A missing
					// tag leaves them off.
					if(!TextUtils.isEmpty(basicNotiFlag) && !basicNotiFlag.equalsIgnoreCase("n"))
					{
						basicNoti = true;
					}
				}catch (Exception e)
				{
					basicNoti = false;
				}
				PushPrefs.putBoolean("BASIC_NOTI",basicNoti,context);

				boolean refreshToken = false;
				try{
					final String refreshFlag = optionElement.getElementsByTagName("refresh-token").item(0).getChildNodes().item(0).getNodeValue();
					// refresh-token and broadcast-fcm are turned on only by "y" after trimming, in
					// any case.
					if(!TextUtils.isEmpty(refreshFlag) && refreshFlag.trim().toLowerCase().equals("y"))
					{
						refreshToken = true;
					}
				}catch (Exception e)
				{
					refreshToken = false;
				}
				PushPrefs.setUseRefreshToken(context,refreshToken);

				boolean broadcastFcm = false;
				try{
					final String broadcastFlag = optionElement.getElementsByTagName("broadcast-fcm").item(0).getChildNodes().item(0).getNodeValue();
					if(!TextUtils.isEmpty(broadcastFlag) && broadcastFlag.trim().toLowerCase().equals("y"))
					{
						broadcastFcm = true;
					}
				}catch (Exception e)
				{
					broadcastFcm = false;
				}
				PushPrefs.setBroadcastFcm(context,broadcastFcm);
			}
			// Migration is considered only for non-GCM manifests. With encryption on, the flag is
			// reset to false, so switching storage encryption off later runs the migration again.
			if(!isGCMType){
				if(!PushPrefs.getBoolean("KEY_IS_ENCRYPTION",context,true)) {
					migrateOldPrefs(context);
				} else {
					PushPrefs.putBoolean("KEY_IS_MIGRATION",false,context);
				}
			}
			// Each receiver element overwrites the same config fields and preference keys, so with
			// several receivers the last one wins.
			final NodeList allNodeList = doc.getElementsByTagName("receiver");
			for(int i =0 ; i < allNodeList.getLength() ; i++)
			{

				Element targetElement = (Element)allNodeList.item(i);
				{   // 파일로그
					try{
						final String fileLog = targetElement.getElementsByTagName("file-log").item(0).getChildNodes().item(0).getNodeValue();
						// A file-log value of "y" turns on file logging, and the result is kept as
						// the profile's LED flag. A missing tag turns that flag off.
						config.setLedEnabled(fileLog.toLowerCase().equals("y"));
						AppLogger.debug("init","file log :" +config.isLedEnabled());
						if(config.isLedEnabled())
						{
							AppLogger.enableFileLog(context,"Y",true);
						}
						else
						{
							AppLogger.disableFileLog();
						}
					}catch (Exception e)
					{
						AppLogger.debug("init","allow-guest defalut setting : true");
						config.setLedEnabled(false);
					}
				}
				{
					try
					{
						final String pass = targetElement.getElementsByTagName("allow-guest").item(0).getChildNodes().item(0).getNodeValue();
						// allow-guest "y" allows guests. A missing tag also allows them, so
						// isCuidValid then accepts every cuid.
						config.setPushEnabled(pass.toLowerCase().equals("y"));
						AppLogger.debug("init","allow-guest :" +config.isPushEnabled());
					}
					catch(Exception e)
					{
						AppLogger.debug("init","allow-guest defalut setting : true");
						config.setPushEnabled(true);
					}
				}
				{	// 푸쉬 타입
					// Push type precedence: a GCM-type manifest forces "GCM". Then a stored
					// EDIT_PUSH_TYPE is used. Then the android-push-type text. That last read is
					// outside any inner try, so a missing tag ends the whole parse through the
					// outer catch.
					String pushType = PushPrefs.getString("EDIT_PUSH_TYPE",context);
					if (isGCMType) {
						pushType = "GCM";
					}
					if (TextUtils.isEmpty(pushType)) {
						pushType = targetElement.getElementsByTagName("android-push-type").item(0).getChildNodes().item(0).getNodeValue();
						AppLogger.debug("android - push - type ", "pushtype [" + pushType + "]");
					} else {
						AppLogger.debug("android - push - type  EDIT_PUSH_TYPE", "pushtype [" + pushType + "]");
					}


					// "FCM" is treated as "GCM". "ALL" keeps userName "ALL" but sets userId to
					// "UPNS". For example, "FCM" gives userId "GCM" and userName "GCM".
					if (pushType.equals("FCM"))
						pushType = "GCM";

					if (pushType.equals("ALL"))
						config.setUserId("UPNS");
					else
						config.setUserId(pushType);

					config.setUserName(pushType);
					AppLogger.debug("android - push - type  ", "setpushtype [" + config.getUserId() + "]");
					AppLogger.debug("android - push - type  ", "propertyPushType [" + config.getUserName() + "]");

					String dataEnc = "n";
					try {
						dataEnc = targetElement.getElementsByTagName("data-encryption").item(0).getChildNodes().item(0).getNodeValue();
					}catch(Exception e)
					{

					}
					// data-encryption "y" makes the effective type "UPNC", even when it was "GCM",
					// and sets the sound flag that registerServiceAndUser checks. API_TYPE stores
					// the final effective type.
					if(!TextUtils.isEmpty(dataEnc)&&dataEnc.toLowerCase().trim().equals("y"))
					{
						config.setUserId("UPNC");
						config.setSoundEnabled(true);
					}

					PushPrefs.putString("API_TYPE",config.getUserId(), context);

					AppLogger.debug("init","data-encryption : "+dataEnc);
				}
				{

					try
					{
						String page = targetElement.getElementsByTagName("page").item(0).getChildNodes().item(0).getNodeValue();
						// A leading slash is dropped. For example, "/push/recv" becomes
						// "push/recv".
						if(page.startsWith("/"))
							page = page.substring(1,page.length());
						config.setSessionKey(page);
					}catch(Exception e)
					{
						AppLogger.verbose("PushHandler","page tag default setting.");
						config.setSessionKey("");
					}
				}
				{
					String upnsUrl;
					try
					{
						upnsUrl = targetElement.getElementsByTagName("server").item(0).getChildNodes().item(0).getNodeValue();
					}catch (Exception e)
					{
						AppLogger.error("PushHandler","Not exist upmc server tag.");
						upnsUrl = "";
					}
					// A stored custom receiver URL replaces the manifest server. A slash is then
					// appended when missing. With neither a server nor a custom URL, the stored
					// URL is "/".
					boolean getCustomServerUrl = !PushPrefs.getStringOrDefault("CUSTOM_RECEIVER_SERVER_URL",context,"").equals("");
					if(getCustomServerUrl)
					{
						upnsUrl = PushPrefs.getString("CUSTOM_RECEIVER_SERVER_URL",context);
					}
					boolean endWithSlash = upnsUrl.endsWith("/");
					if(!endWithSlash)
					{
						upnsUrl = upnsUrl + "/";
					}
					config.setRegion(upnsUrl);
					PushPrefs.putString("RECEIVER_SERVER_URL",upnsUrl,context);
				}{
					String log;
					try {
						log = targetElement.getElementsByTagName("log-server").item(0).getChildNodes().item(0).getNodeValue();
					}
					catch (Exception e)
					{
						AppLogger.info("PushHandler","Not exist log server tag.");
						log = "";
					}
					boolean getCustomLogUrl = !PushPrefs.getStringOrDefault("CUSTOM_LOG_SERVER_URL",context,"").equals("");
					if(getCustomLogUrl)
					{
						log = PushPrefs.getString("CUSTOM_LOG_SERVER_URL",context);
					}

					// The log server URL, custom or from the manifest, is saved with a trailing
					// slash only when non-empty.
					if(!TextUtils.isEmpty(log))
					{
						boolean endWithSlash = log.endsWith("/");
						if(!endWithSlash)
						{
							log = log + "/";
						}
						config.setChannelId(log);
						PushPrefs.putString("LOG_SERVER_URL",log,context);
					}
					else
					{
						PushPrefs.putString("",log,context);
					}
				}
				{
					    //타임아웃
						final NodeList timeoutNodeList = targetElement.getElementsByTagName("timeout");
						if(timeoutNodeList != null && timeoutNodeList.item(0) != null )
						{
							// The raw timeout text is kept in the profile and also parsed as an
							// int. A non-numeric value throws NumberFormatException and ends the
							// parse through the outer catch.
							final String value = timeoutNodeList.item(0).getChildNodes().item(0).getNodeValue();
							config.setPhone(value);
							PushPrefs.putInt("KEY_RECEIVER_SERVER_TIMEOUT",Integer.parseInt(value),context);

						}
				}
				{
					// 로그
					final NodeList nodeLog = targetElement.getElementsByTagName("log");
					if(nodeLog.item(0) != null)
					{
						final String fileLog = nodeLog.item(0).getChildNodes().item(0).getNodeValue();
						boolean logEnable = fileLog.equalsIgnoreCase("y");
						AppLogger.setConsoleEnabled(logEnable);
						if(logEnable){
							AppLogger.setLevel("Y", context);
							CallerLogger.offLevel = AppLogger.verboseLevel;
						}
						else
							AppLogger.setLevel("N", context);
					}
				}
				{
					try
					{
						final String type = targetElement.getElementsByTagName("device-type").item(0).getChildNodes().item(0).getNodeValue();
						config.setDeviceType(type);
					}catch (Exception e)
					{
						AppLogger.error("PushHandler","device-type tag default setting.");
						config.setDeviceType("mobile");
					}
				}
				{
					try
					{
						final String ver = targetElement.getElementsByTagName("version").item(0).getChildNodes().item(0).getNodeValue();
						config.setAppVersion(ver);
					}catch (Exception e)
					{
						AppLogger.error("PushHandler","version tag default setting.");
						config.setAppVersion("4.0");
					}
				}
				{
					try {
						final String customer = targetElement.getElementsByTagName("customer-code").item(0).getChildNodes().item(0).getNodeValue();
						config.setCustomerCode(customer);
					} catch (Exception e) {
						AppLogger.info("PushHandler", "customer-code tag default setting.");
						config.setCustomerCode("");
					}
				}
				{
					try
					{
						final String policy = targetElement.getElementsByTagName("policy").item(0).getChildNodes().item(0).getNodeValue();
						config.setRole(policy);
					}catch (Exception e)
					{
						AppLogger.error("PushHandler","policy tag default setting.");
						// The policy defaults to "user", which doRegister's "ALL" branch checks to
						// decide between the real cuid and GUEST.
						config.setRole("user");
					}
				}
				{
					try
					{
						boolean useTokenInfo = targetElement.getElementsByTagName("show-fail-acquire-token").item(0).getChildNodes().item(0).getNodeValue().toLowerCase().equals("y");
						PushPrefs.putBoolean("KEY_IS_TOKEN_ACQUIRE_INFO",useTokenInfo, context);
						AppLogger.info("PushHandler","show token info : " + useTokenInfo);
					}catch(Exception e)
					{
						PushPrefs.putBoolean("KEY_IS_TOKEN_ACQUIRE_INFO",false,context);
					}
				}
				{
					try {
						boolean hasGCM = false;
						// A sender id is read only for GCM, FCM or the "ALL" property type.
						// gcm-sender-id is preferred, and an empty value, or a missing tag,
						// switches to fcm-sender-id. An element with no text makes the read throw,
						// and the catch retries fcm-sender-id directly. The value goes into the
						// profile and the static PushConfig.fcmSenderId.
						if(config.getUserId().equals("GCM") || config.getUserId().equals("FCM") || config.getUserName().equals("ALL"))
						{
							hasGCM = true;
						}
						if (hasGCM) {
							String token = null;
							NodeList tokenNodeList = targetElement.getElementsByTagName("gcm-sender-id");
							if(tokenNodeList != null && tokenNodeList.getLength() > 0)
							{
								if(TextUtils.isEmpty(tokenNodeList.item(0).getChildNodes().item(0).getNodeValue()))
								{
									tokenNodeList = targetElement.getElementsByTagName("fcm-sender-id");
								}
								token = tokenNodeList.item(0).getChildNodes().item(0).getNodeValue();
							}
							else
							{
								tokenNodeList = targetElement.getElementsByTagName("fcm-sender-id");
								token = tokenNodeList.item(0).getChildNodes().item(0).getNodeValue();
							}

							config.setSignature(token);
							PushConfig.fcmSenderId = token;
						}
					} catch (Exception e) {
						try {
							final String token = targetElement.getElementsByTagName("fcm-sender-id").item(0).getChildNodes().item(0).getNodeValue();
							config.setSignature(token);
							PushConfig.fcmSenderId = token;
						} catch (Exception exp) {
							CallerLogger.error("Not declared SENDER ID");
						}
						//fcm token not exist. error message exist.
					}
				}
				{
					try
					{
						final String usePNumber= targetElement.getElementsByTagName("use-phone_number").item(0).getChildNodes().item(0).getNodeValue();
						final boolean isUsePhoneNumber = usePNumber.toLowerCase().equals("y");

						PushPrefs.setUsePhoneNumber(context,isUsePhoneNumber);
					}catch (Exception e)
					{
						AppLogger.error("PushHandler","use-p_number tag default setting. = false");
						PushPrefs.setUsePhoneNumber(context,false);
					}
				}
				{
					try
					{
						String useReceivePermission = targetElement.getElementsByTagName("use-permission").item(0).getChildNodes().item(0).getNodeValue();
						// "Y" in any case turns this on. Any other value, or a missing tag, turns
						// it off.
						config.setConnected("Y".equalsIgnoreCase(useReceivePermission));
						AppLogger.debug("PushHandler","useReceivePermission: " + useReceivePermission);
					}catch (Exception e)
					{
						AppLogger.debug("PushHandler","use-permission tag default setting. useReceivePermission: N");
						config.setConnected(false);
					}
				}

			}//END INTERNAL FOR.

			// For each umpc element, a stored custom UMPC URL replaces the manifest server, and a
			// slash is appended. With neither present, "/" is stored.
			final NodeList umpcList = doc.getElementsByTagName("umpc");

			for(int j =0 ; j < umpcList.getLength() ; j++)
			{
				String upmcUrl = "";
				Element element = (Element)umpcList.item(j);
				{
					// upmc URL.
					try
					{
						upmcUrl = element.getElementsByTagName("server").item(0).getChildNodes().item(0).getNodeValue();

					}catch(Exception e)
					{
						AppLogger.error("PushHandler","Not exist umpc server tag.");
					}

					try{
						boolean getCustomUMPCUrl = !TextUtils.isEmpty(PushPrefs.getStringOrDefault("CUSTOM_UMPC_SERVER_URL",context,""));
						if(getCustomUMPCUrl)
						{
							upmcUrl = PushPrefs.getString("CUSTOM_UMPC_SERVER_URL",context);
						}

						boolean endWithSlash = upmcUrl.endsWith("/");
						if(!endWithSlash)
						{
							upmcUrl = upmcUrl + "/";
						}

						if(!TextUtils.isEmpty(upmcUrl)){
							PushPrefs.putString("UMPC_SERVER_URL",upmcUrl,context);
							AppLogger.info("PushHandler","umpc url : " + upmcUrl);
						}
					}catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				{
					try
					{
						// The value is trimmed and parsed as an int. A missing tag or a
						// non-numeric value stores 30000.
						final String timeout = element.getElementsByTagName("timeout").item(0).getChildNodes().item(0).getNodeValue().trim();
						int timeoutFive = Integer.parseInt(timeout);
						PushPrefs.putInt("UMPC_UMPC_TIMEOUT", timeoutFive, context);
					}catch(Exception e)
					{
						PushPrefs.putInt("UMPC_UMPC_TIMEOUT",30000,context);
					}
				}

			}
			PushPrefs.putString("PACKAGE_NAME",projectCode,context);

			// The upns section runs only when the effective push type is not "GCM".
			if(!config.getUserId().equals("GCM"))
			{
				final NodeList allUpns = doc.getElementsByTagName("upns");

				for(int j =0 ; j < allUpns.getLength() ; j++)
				{
					Element element = (Element)allUpns.item(j);
					if(element == null)
					{
						continue;
					}
					{
						// The agent service type goes into the profile's device id. For "agent",
						// the apk name, package name (used by getActionPrefix) and classpath are
						// read as well.
						final NodeList serviceTypeNode = element.getElementsByTagName("agent-service-type");
						if(serviceTypeNode != null && serviceTypeNode.item(0) != null)
						{
							config.setDeviceId(serviceTypeNode.item(0).getChildNodes().item(0).getNodeValue());
						}

						if("agent".equals(config.getDeviceId()))
						{
							final NodeList agentApkNode = element.getElementsByTagName("agent-apk-name");
							if(agentApkNode != null)
							{
								config.setAvatarUrl(agentApkNode.item(0).getChildNodes().item(0).getNodeValue());
							}
							final NodeList packageNameNode = element.getElementsByTagName("agent-package-name");
							if(packageNameNode != null)
							{
								config.setAccessToken(packageNameNode.item(0).getChildNodes().item(0).getNodeValue());
							}
							final NodeList classpathNode = element.getElementsByTagName("agent-classpath");
							if(classpathNode != null)
							{
								config.setNickname(classpathNode.item(0).getChildNodes().item(0).getNodeValue());
							}
						}
					}
					if(config.getUserId().equals("GCM"))
					{
						continue;
					}

					// the value is only read to check that the tag exists
					try
					{
						element.getElementsByTagName("agent-server-url").item(0).getChildNodes().item(0).getNodeValue();
					}catch (Exception e)
					{
						AppLogger.debug("PushHandler","Not exist agent-server-url tag.");
					}

					{
						// 서버 재접속 인터벌.
						final NodeList restartNode =  element.getElementsByTagName("agent-restart-interval");
						// The restart interval is given in seconds. A missing tag stores "60" and
						// 60000 ms. For example, "30" gives 30000 ms. A non-numeric value still
						// stores the raw text but leaves the millisecond interval unchanged.
						String value = "";
						final boolean isEmpty = restartNode == null || restartNode.item(0) == null;
						if (isEmpty) {
							PushPrefs.putString("RESTART_INTERVAL", "60", context);
							CallerLogger.info("restart interval (default setting) :60");
							PushPrefs.setRestartInterval(60*1000L,context);
						} else {
							value = restartNode.item(0).getChildNodes().item(0).getNodeValue();
							config.setAddress(value);
							try
							{
								long convertSecond = Long.parseLong(value);
								CallerLogger.error("restart interval : " + convertSecond);
								PushPrefs.setRestartInterval(convertSecond*1000L,context);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
							PushPrefs.putString("RESTART_INTERVAL", value,context);
						}
					}
					{
						// The receive-confirm interval is reset to 10 on every parse, before
						// agent-receive-confirm is read.
						PushPrefs.setReceiveConfirmInterval(10L,context);
						final NodeList confirmNode = element.getElementsByTagName("agent-receive-confirm");
						if(confirmNode != null && confirmNode.item(0) != null)
						{
							final String confirmOption = confirmNode.item(0).getChildNodes().item(0).getNodeValue();
							config.setCountry(confirmOption);
							PushPrefs.putString("KEY_RECEIVE_CONFIRM_TYPE", confirmOption, context);
						}
					}
					{
						try
						{
							final String intervalOption = element.getElementsByTagName("reconnect-interval").item(0).getChildNodes().item(0).getNodeValue();
							// One value sets all three delays to that many seconds in ms, so "5"
							// gives 5000 each. "5,10,20" gives 5000, 10000 and 20000. All three
							// parts are parsed before any field is assigned, so a list that
							// throws, such as "5,10", leaves the static values from before.
							String[] interval = intervalOption.split(",");
							if(interval != null && interval.length == 1)
							{
								int value = Integer.parseInt(interval[0].trim())*1000;
								PushConfig.reconnectDelay = value;
								PushConfig.retryInterval = value;
								PushConfig.pingTimeout = value;
							}
							else if(interval != null && intervalOption.length() > 2)
							{
								int value1 = Integer.parseInt(interval[0].trim());
								int value2 = Integer.parseInt(interval[1].trim());
								int value3 = Integer.parseInt(interval[2].trim());
								PushConfig.reconnectDelay = value1 * 1000;
								PushConfig.retryInterval = value2 * 1000;
								PushConfig.pingTimeout = value3 * 1000;
							}
							AppLogger.debug("PushHandler","reconnect-interval: "
									+ " reconnect-interval1: " + PushConfig.reconnectDelay
									+ " reconnect-interval2: " + PushConfig.retryInterval
									+ " reconnect-interval3: " + PushConfig.pingTimeout);
						}catch (Exception e)
						{

							AppLogger.debug("PushHandler","reconnect-interval tag default setting: "
									+ " reconnect-interval1: " + PushConfig.reconnectDelay
									+ " reconnect-interval2: " + PushConfig.retryInterval
									+ " reconnect-interval3: " + PushConfig.pingTimeout);
						}
					}
					{
						try
						{
							// Same rules as reconnect-interval, applied to the three reallocate
							// intervals.
							final String interval = element.getElementsByTagName("reallocate-interval").item(0).getChildNodes().item(0).getNodeValue();
							String[] intervalList = interval.split(",");
							if (intervalList != null && intervalList.length == 1) {
								int value = Integer.parseInt(intervalList[0].trim()) * 1000;
								PushConfig.reallocateInterval = value;
								PushConfig.secondReallocateInterval = value;
								PushConfig.thirdReallocateInterval = value;
							} else if (intervalList != null && interval.length() > 2) {
								int value1 = Integer.parseInt(intervalList[0].trim());
								int value2 = Integer.parseInt(intervalList[1].trim());
								int value3 = Integer.parseInt(intervalList[2].trim());
								PushConfig.reallocateInterval = value1 * 1000;
								PushConfig.secondReallocateInterval = value2 * 1000;
								PushConfig.thirdReallocateInterval = value3 * 1000;
							}

							AppLogger.debug("PushHandler","reallocate-interval: "
									+ " reallocate-interval1: " + PushConfig.reallocateInterval
									+ " reallocate-interval2: " + PushConfig.secondReallocateInterval
									+ " reallocate-interval3: " + PushConfig.thirdReallocateInterval);
						}catch (Exception e)
						{

							AppLogger.debug("PushHandler","reallocate-interval tag default setting: "
									+ " reallocate-interval1: " + PushConfig.reallocateInterval
									+ " reallocate-interval2: " + PushConfig.secondReallocateInterval
									+ " reallocate-interval3: " + PushConfig.thirdReallocateInterval);
						}

					}
					{
						try {
							// The retry count is kept as raw text, not parsed.
							final String value = element.getElementsByTagName("retry-regist-count").item(0).getChildNodes().item(0).getNodeValue();
							PushConfig.retryRegistCount = value;
						} catch (Exception e)
						{


							AppLogger.debug("PushHandler","retry-regist-count tag default setting. retry-regist-count: "+ PushConfig.retryRegistCount);
						}
					}
					{
						//MQTT PERSISTENT TIMEOUT.
						try
						{
							String timeout = element.getElementsByTagName("mqtt-timeout").item(0).getChildNodes().item(0).getNodeValue();

							// An empty mqtt-timeout means 10, and values of 4 or less are raised
							// to 4, so "2" stores 4. A missing or non-numeric value stores 10.
							if(TextUtils.isEmpty(timeout))
							{
								timeout = String.valueOf(10);
							}
							int timeoutFive = Integer.parseInt(timeout);

							if(timeoutFive <= 4)
							{
								timeoutFive = 4;
							}

							PushPrefs.putInt("KEY_MQTT_TIMEOUT", timeoutFive, context);
							AppLogger.debug("PushHandler","mqtt-timeout: "+ timeout);
						} catch (Exception e)
						{
							AppLogger.debug("PushHandler","mqtt-timeout tag default setting. mqtt-timeout: 10");
							final int timeout = 10;
							PushPrefs.putInt("KEY_MQTT_TIMEOUT", timeout, context);
						}


					}
					{
						// 서버 재접속 인터벌.

						try
						{
							final String retryinterval = element.getElementsByTagName("slow_retry_interval").item(0).getChildNodes().item(0).getNodeValue().trim();
							// The value is in seconds and converted to ms. A missing or bad value
							// gives 180000.
							PushConfig.slowRetryInterval = Integer.parseInt(retryinterval) * 1000;
						}
						catch(Exception e)
						{
							PushConfig.slowRetryInterval = 180000;
						}

					}

				}//END.
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally {
			// Closes whichever stream is still open: the asset stream or the stream over the
			// decrypted bytes.
			try {
				if(inputStream != null)inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		initialized = true;
    }

	/**
	 * Push mode "GCM" confirms through ".ACTION_GCM". Every other mode uses ".ACTION_UPNS". Both
	 * use this app's package name, unlike registration, which can use the agent prefix.
	 */
	public void sendReceiveConfirm(final Context context, final PushRegistration info)
	{
		final String action;
		Intent intent;
		if(info.getPushMode().equals("GCM"))
		{
			action = ".ACTION_GCM";
			intent = new Intent(context.getPackageName() + action);
			intent.putExtra("BUNDLE", ".GCM_RECEIVE_CONFIRM");
			intent.putExtra("receive_msg_info", info);
			PushPrefs.sendBroadcast(context, intent);
		}else
		{
			action = ".ACTION_UPNS";
			intent = new Intent(context.getPackageName() + action);
			intent.putExtra("BUNDLE", ".UPNS_RECEIVE_CONFIRM");
			intent.putExtra("receive_msg_info", info);

			PushPrefs.sendBroadcast(context, intent);
		}

	}

	/**
	 * executeOnExecutor with THREAD_POOL_EXECUTOR lets several FcmRegisterTask instances run in
	 * parallel rather than one at a time on AsyncTask's serial executor.
	 */
	public void registerAsync(final Context context, String cuid, String userName)
	{
		if(config == null)
		{
			init(context);
		}

		new FcmRegisterTask(this, context, cuid, userName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Both granting and denying the permission continue to doRegister, so registration happens
	 * whatever the user answers.
	 */
	public void registerWithPermission(final Context context, final String cuid, final String userName) {
		MCorePermissionListener listener = new MCorePermissionListener() {
			@Override
			public void onPermissionDenied(List<String> list) {
				doRegister(context, cuid, userName);
			}

			@Override
			public void onPermissionGranted() {
				doRegister(context, cuid, userName);
			}
		};
		// PERMISSION_PASS defaults to true when absent, so the prompt is shown on API 33+ unless
		// the manifest's permission-pass turned it off.
		boolean passedPermission = PushPrefs.getBoolean("PERMISSION_PASS", context, true); //DEFAULT = TRUE;
		if (Build.VERSION.SDK_INT >= 33 && passedPermission) {
			requestNotificationPermission(context, listener);
		} else {
			doRegister(context, cuid, userName);
		}

	}

    /**
     * Only config is cleared, and initialized stays true. Because the early return in
     * initPushConfig also needs a non-null config, the next lazy init parses the manifest again.
     * Cached receiver lists and PushPrefs values are left as they are.
     */
    public void clearConfig()
    {
    	if(config != null)
    	{
    		config = null;
    	}
    }
    
    public void saveJsonData(Context context, String jsonData) 
	{
		PushPrefs.putString("JSON_DATA",jsonData, context);
	}

	/**
	 * Does nothing for the "GCM" push type or when UPNS_SERVER_URL is not stored. Otherwise it
	 * broadcasts the whole profile to this package's START_PUSHSERVICE action.
	 */
	public void startPushService(Context context)
    {
		if(config == null)
		{
			init(context);
		}

		if(config.getUserId().equals("GCM"))
		{
			return;
		}

		final String url = PushPrefs.getStringOrDefault("UPNS_SERVER_URL", context, null);
		if(url == null)
		{

			return ;
		}
        final String pkg = context.getPackageName();
		final String action = pkg + ".START_PUSHSERVICE";
    	final Intent intent = new Intent(action);
		intent.putExtra("push_config_info", config);
		PushPrefs.sendBroadcast(context, intent);
    }
    
    /**
     * Broadcasts to this package's STOP_PUSHSERVICE action. Any exception from the push type check
     * is ignored.
     */
    public void stopPushService(Context context)
    {
		if(config == null)
		{
			init(context);
		}
		CallerLogger.info("stop upns service");
		final String pkg = context.getPackageName();

		final String action = pkg + ".STOP_PUSHSERVICE";
		final Intent inintent = new Intent(action);

		try {
			if(config.getUserId().equals("GCM") || config.getUserId().equals("FCM"))
				PushPrefs.sendBroadcast(context, inintent);
		} catch (Exception e) {

		}
    }

}
