/*
 * Manages HCE card emulation for the campus card next to an external payment app: it records
 * whether that app is installed at a supported version, picks a device id for the HCE SDK, and
 * adds or removes SPAY_HCE_AID on ApduService. updateSpayState probes the package, stores the flag
 * in the "spay.pref" preferences and passes an id to HceSdkWrapper. updateUnivAid later reads that
 * stored flag to choose between registering the AID and calling the app's univ content provider.
 * All state sits in static fields, including a deviceUuid computed once per process.
 */
package app.pay.spay;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eltevia.hcesupport.library.internal.service.ApduService;

import campus.CampusRegistry;
import hce.HceSdkWrapper;
import logging.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SPayUtil {

	public static String LOG_TAG;
    public static String SPAY_PACKAGE;
    /**
     * Cache for getDeviceUuid; once set, it is reused for the rest of the process.
     */
    public static UUID deviceUuid;
    public static String PREF_KEY_IS_INSTALL_SPAY;
    public static String SPAY_HCE_AID; // SPAY HCE AID 
    public static String univIssuerId;
    public static String PREF_KEY_SPAY_UUID;

	static {
        LOG_TAG = "CampusSPayUtil";
        // The AID that registerHceAid and unregisterHceAid add to or remove from ApduService under
        // CATEGORY_OTHER.
        SPAY_HCE_AID = "D410000005494401";
        SPAY_PACKAGE = "com.samsung.android.spay";
        PREF_KEY_IS_INSTALL_SPAY = "IS_INSTALL_SPAY";
        // String form of a CampusRegistry enum constant, passed as the argument to both provider
        // calls in updateUnivAid.
        univIssuerId = CampusRegistry.CampusType.SNU_UNIV.toString();
        PREF_KEY_SPAY_UUID = "SPAY_UUID";
    }
	
	/**
	 * Builds a name-based UUID from ANDROID_ID. When ANDROID_ID equals the one fixed value checked
	 * below, it falls back to the telephony device id, and to a random UUID if that is null. A
	 * random UUID lives only in memory, so it differs per process; any exception leaves deviceUuid
	 * unset, so "" is returned and the next call tries again.
	 */
	@SuppressLint({"MissingPermission"})
	public static String getDeviceUuid(final Context context) {
		if (deviceUuid == null) {
			try {
				String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (!"9774d56d682e549c".equals(androidId)) {
					deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("UTF-8"));
				} else {
					final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					deviceUuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("UTF-8")) : UUID.randomUUID();
				}
			} catch (Exception ex) {
			}
		}

		if (deviceUuid != null) {
			return deviceUuid.toString();
		}
		return "";
	}

	// REGISTER AID
	public static void registerHceAid(Context context)
	{
		// Adds SPAY_HCE_AID to whatever AIDs ApduService already has instead of replacing them,
		// and writes back only when it is missing, so repeated calls change nothing.
		AppLog.debug( LOG_TAG, " >> ");

		if (!isNfcSupported(context))
		{
			AppLog.warn( LOG_TAG, " ++ not supported NFC ");
		}
		else
		{
			AppLog.debug( LOG_TAG, " ++ HCE : Enable ");
	
			ComponentName name = new ComponentName(context,  ApduService.class);
			NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
			CardEmulation card = CardEmulation.getInstance(nfcAdapter);

		    List<String>aids = card.getAidsForService(name, CardEmulation.CATEGORY_OTHER);

		    // getAidsForService can return null when the service has no registration yet, so the
		    // list starts empty.
		    if (aids == null) {
		        aids = new ArrayList<>();
		    }
		    if (!aids.contains(SPAY_HCE_AID)) {
		        aids.add(SPAY_HCE_AID);
		        card.registerAidsForService(name, CardEmulation.CATEGORY_OTHER, aids);
		    }
		}

    	AppLog.debug( LOG_TAG, " << ");
	}
	
	public static void unregisterHceAid(Context context)
	{
    	// Reverse of registerHceAid: drops SPAY_HCE_AID from ApduService's AIDs and writes back
    	// the rest; with a null list nothing is changed.
    	AppLog.debug( LOG_TAG, " >> ");

		if (!isNfcSupported(context))
		{
			AppLog.warn( LOG_TAG, " ++ not supported NFC ");
		}
		else
		{
			AppLog.debug( LOG_TAG, " ++ HCE : Disable ");
	
			ComponentName name = new ComponentName(context,  ApduService.class);
			NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
			CardEmulation card = CardEmulation.getInstance(nfcAdapter);
			
		    List<String>aids = card.getAidsForService(name, CardEmulation.CATEGORY_OTHER);
	
		    if(aids!=null)
		    {
		    	// The break after remove(i) ends the loop at the first match, so the index shift
		    	// caused by the removal is never hit.
		    	for (int i = 0; i < aids.size(); i++) {
                    if (SPAY_HCE_AID.equals(aids.get(i))) {
                        aids.remove(i);
                        break;
                    }
		    	}
		    	
		    	// with no AID left, drop the whole registration
		    	if( aids.size() == 0 )
		    	{
		    		card.removeAidsForService(name, CardEmulation.CATEGORY_OTHER);
		    	}
		    	else
		    	{
		    		card.registerAidsForService(name, CardEmulation.CATEGORY_OTHER, aids);
		    	}
		    }
		}
		
    	AppLog.debug( LOG_TAG, " << ");
	}

	// check SPay install
	public static boolean isSpayInstalled(final Context context) {
		// Reads the flag written by updateSpayState; it stays false until that method has stored a
		// value.
		final SharedPreferences sharedPreferences = context.getSharedPreferences("spay.pref", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(PREF_KEY_IS_INSTALL_SPAY, false);
	}

	// update SPay State
	public static void updateSpayState(final Context context) {
		// The app counts as installed only when its package exists with a version code of at least
		// 557100000; a missing package throws and is caught as not installed. getLongVersionCode
		// is used from API 28 onward.
		final PackageManager packageManager = context.getPackageManager();
		boolean bIsInstallSpay;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(SPAY_PACKAGE, 0);
			final long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
			bIsInstallSpay =  versionCode >= 557100000L;
		} catch (Exception ex) {
			bIsInstallSpay = false;
		}
		
		final SharedPreferences sharedPreferences = context.getSharedPreferences("spay.pref", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putBoolean(PREF_KEY_IS_INSTALL_SPAY, bIsInstallSpay);
		editor.apply();

        // Id order: the hashed id from the app's provider when installed; else the id stored under
        // PREF_KEY_SPAY_UUID from an earlier query; else getDeviceUuid with dashes removed. The
        // stored id is replaced only when the provider returns a non-empty value.
        String spayDeviceUuid = "";
        if(bIsInstallSpay){
			try {
				final Uri uri = Uri.parse("content://com.samsung.android.spay.sic.provider");
				final Bundle bundle = context.getContentResolver().call(uri, "hashed_device_id", null, null);
				// A null bundle makes getString throw, which is caught and leaves the id empty.
				spayDeviceUuid = bundle.getString("hashed_device_id", "");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
        }
		AppLog.debug(LOG_TAG, "spay_deviceid : " + spayDeviceUuid);
		if (spayDeviceUuid.isEmpty()) {
			spayDeviceUuid = sharedPreferences.getString(PREF_KEY_SPAY_UUID, "");
			if (spayDeviceUuid.isEmpty()) { // 이전기기
				spayDeviceUuid = getDeviceUuid(context);
			}
			if(!TextUtils.isEmpty(spayDeviceUuid)) {
				spayDeviceUuid = spayDeviceUuid.replace("-", "");
			}
		} else {
			// 스페이 시작
			editor.putString(PREF_KEY_SPAY_UUID, spayDeviceUuid);
		}
		// This second apply saves the stored id; the first one already queued the install flag.
		editor.apply();

		// The SDK gets the chosen id, which is "" when every source failed.
		HceSdkWrapper.getInstance(context).setDeviceId(spayDeviceUuid);
	}
	
	public static boolean isNfcSupported(Context context)
	{
		// True only with a non-null context, a default NfcAdapter and the FEATURE_NFC system
		// feature; when false, registerHceAid and unregisterHceAid only log.
		if( context != null )
		{
			NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
	
			if(nfcAdapter == null){
				// not supported nfc
				return false;
			}
	 
			if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
				// not supported nfc
				return false;
			}

			return true;
		}
		
		return false;
	}
	
	public static void updateUnivAid(Context context, String spayYn)
	{
    	// Without the app installed, the AID is always registered. With it, "N" in any case
    	// registers the AID and calls "univ_mobile_issue", and any other spayYn, null included,
    	// calls "univ_mobile_remove" and then unregisters the AID. Both provider calls pass
    	// univIssuerId.
    	AppLog.debug( LOG_TAG, "registerAid >> spayYn : " + spayYn);

		// SPay 설치되지 않았다면 무조건 등록
		if (!isSpayInstalled(context))
		{
			registerHceAid(context);
			// Returning here skips the closing log line.
			return;
		}
		else
		{
			// SPay 설치된 기기면 SPY_YN 상태값에 따라서 REGISTER or UNREGISTER

			// SPAY_YN == 'N' : 등록
			if( "N".equalsIgnoreCase(spayYn) )
			{
				try
				{
					// 대학 전용 AID 등록
		    		registerHceAid( context );

					AppLog.debug( LOG_TAG, " ++ univ_mobile_issue call");

					Uri uri = Uri.parse("content://com.samsung.android.spay.univ.provider");
					Bundle bundle = context.getContentResolver().call(uri, "univ_mobile_issue", univIssuerId, null);
					// The result is only logged; a null bundle throws, and that exception is
					// swallowed.
					boolean result = bundle.getBoolean("result");
					AppLog.info( LOG_TAG, " ++ result=" + result);
				}
				catch (Exception e) {
				}
			}
			else
			{
				try
				{
					AppLog.debug( LOG_TAG, " ++ univ_mobile_remove call");

					Uri uri = Uri.parse("content://com.samsung.android.spay.univ.provider");
					Bundle bundle = context.getContentResolver().call(uri, "univ_mobile_remove", univIssuerId, null);
					boolean result = bundle.getBoolean("result");
					AppLog.info( LOG_TAG, " ++ result=" + result);
				}
				catch (Exception e)
				{
				}

				// Runs whether or not the provider call succeeded, because the catch above
				// swallows its failures.
				unregisterHceAid(context);
			}
		}

    	AppLog.debug( LOG_TAG, "registerAid << ");
	}
}
