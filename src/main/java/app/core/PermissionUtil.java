/*
 * Maps a free-form permission reference string to the Android runtime permissions a feature must
 * request, and checks whether an array of grant results grants everything. getRequiredPermissions
 * upper-cases the reference and takes the first keyword branch that matches. Some branches vary by
 * SDK level, read a JSON first argument, or consult stored settings through SettingsStore to drop
 * the request entirely. A null result means no runtime permission is to be requested. allGranted
 * compares each grant result with PackageManager.PERMISSION_GRANTED.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

public class PermissionUtil {

	/**
	 * Branches are an else-if chain, so their order decides overlaps: "MEDIA.CAMERA" gets the
	 * camera set, not the generic MEDIA set, and "3RD.FINGERPRINT.BASIC" never reaches the generic
	 * fingerprint branch. A null permissionRef throws at the upper-casing step. A null or empty
	 * args only reaches the JSON checks, where the exception is caught and the default set is
	 * kept.
	 */
	public static String[] getRequiredPermissions(Context ctx, String permissionRef, Object[] args) {
		String pSet[] = null;
		
		// Makes keyword matching case-insensitive, so "media.record" matches MEDIA and RECORD.
		permissionRef = permissionRef.toUpperCase();
		
		// 3rd Party Permission
		// 음성인식
		if(permissionRef.contains("3RD") && (permissionRef.contains("SPEECH") || permissionRef.contains("STT"))) {
			pSet = new String[]{Manifest.permission.RECORD_AUDIO};
		} 
		else if(permissionRef.contains("MEDIA") && (permissionRef.contains("RECORD") || permissionRef.contains("AUDIO"))) {
				// TIRAMISU is API 33; from there audio access uses READ_MEDIA_AUDIO instead of the
				// storage pair.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					pSet = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO};
				}
				else
					pSet = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		} else if(permissionRef.contains("MEDIA") && (permissionRef.contains("CAMERA") || permissionRef.contains("PHOTO") || permissionRef.contains("MOVIE"))) {
			// API 34 and up requests the partial-selection permission, 33 the separate image and
			// video permissions, and older levels the storage pair.
			if (Build.VERSION.SDK_INT >= 34) {
				pSet = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
			}
			else if (Build.VERSION.SDK_INT == 33)
				pSet = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
			else
				pSet = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			
			// If args[0] is missing, is not JSON, or lacks mediaType, the stack trace is printed
			// and the SDK-based set stays. A mediaType of "ALL" narrows it to the camera alone.
			try {
				JSONObject tObj = new JSONObject(args[0].toString());
				if(tObj.getString("mediaType").equals("ALL")) {
					pSet = new String[]{Manifest.permission.CAMERA};	// 카메라만
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}else if(permissionRef.contains("MEDIA")) {
			if (Build.VERSION.SDK_INT >= 34) {
				pSet = new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
			} else if (Build.VERSION.SDK_INT == 33) {
				pSet = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
			} else {
				pSet = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			}

			try {
				JSONObject tObj = new JSONObject(args[0].toString());
				// Here "ALL" clears the set, so nothing is requested.
				if(tObj.getString("mediaType").equals("ALL")) {
					pSet = null;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

		} else if (permissionRef.contains("INSTALL")) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
				pSet = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			} else {
				pSet = null;	// anddroid 13 부터는 runtime permission 삭제
			}
		} else if(permissionRef.contains("WN2INFOPHONE") || permissionRef.contains("WN2INFODEVICE")) {
			// The default is READ_PHONE_STATE. Both settings below clear it only for WN2INFODEVICE
			// references, and a null ctx skips them. Stored strings go through
			// Boolean.parseBoolean, so only "true" in any case counts.
			pSet = new String[]{Manifest.permission.READ_PHONE_STATE};
			if (ctx != null) {
				String value = SettingsStore.getPreference("KEY_IGNORE_PERMISSION_DEVICE", ctx);
				if (!TextUtils.isEmpty(value) && (Boolean.parseBoolean(value)) && permissionRef.contains("WN2INFODEVICE"))  {
					pSet = null;
				} 
				// 키즈 설정 시 권한체크 예외처리
				else {
					// Checked only when the ignore-device setting did not clear the set.
					String bForKids = SettingsStore.getPreference("KEY_IS_FOR_KIDS", ctx);
					if (!TextUtils.isEmpty(bForKids) && (Boolean.parseBoolean(bForKids)) && permissionRef.contains("WN2INFODEVICE")) {
						pSet = null;
						return pSet;
					}
				}
			}
			
		} else if(permissionRef.contains("DB") || permissionRef.contains("ZIP") || permissionRef.contains("FILE")) {
			// The ZIP ignore setting returns null early, before the SDK check. DB and FILE
			// references are unaffected by it.
			if (ctx != null) {
				String value = SettingsStore.getPreference("KEY_IGNORE_PERMISSION_ZIP", ctx);
				if (!TextUtils.isEmpty(value) && (Boolean.parseBoolean(value)) && permissionRef.contains("ZIP")) {
					pSet = null;
					return pSet;
				}
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
				pSet = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			} else
				pSet = null;	// anddroid 13 부터는 runtime permission 삭제
		} else if(permissionRef.contains("QR") || permissionRef.contains("WNCONTROLFLASH")) {
			pSet = new String[]{Manifest.permission.CAMERA};
		} else if(permissionRef.contains("LOCATION")) {
			// Fine and coarse are requested by default. An enableHighAccuracy of "N" in args[0]
			// narrows this to coarse. Any other value, or a parse failure, keeps both.
			pSet = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
			try {
				JSONObject tObj = new JSONObject(args[0].toString());
				if(tObj.getString("enableHighAccuracy").equals("N")) {
					pSet = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};	// 대략위치 (wifi, 기지국)
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		} else if (permissionRef.contains("3RD") && permissionRef.contains("PKI.RAON")) {
			pSet = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
		} else if (permissionRef.contains("3RD") && (permissionRef.contains("XECUREPASS") || permissionRef.contains("HANCOM"))) {
			// 생체인증 FIDO UAF 관련 권한 (지문권한, 버전체크)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				// From API 30 READ_PHONE_NUMBERS replaces READ_PHONE_STATE. From API 28
				// USE_BIOMETRIC joins USE_FINGERPRINT.
				pSet = new String[]{Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.USE_FINGERPRINT, Manifest.permission.USE_BIOMETRIC};
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				pSet = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.USE_FINGERPRINT, Manifest.permission.USE_BIOMETRIC};
			} else {
				pSet = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.USE_FINGERPRINT};
			}
		} else if (permissionRef.contains("3RD") && (permissionRef.contains("FINGERPRINT.BASIC"))) {
			DebugLog.logError(permissionRef);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				pSet = new String[]{Manifest.permission.USE_BIOMETRIC, Manifest.permission.USE_FINGERPRINT};
			} else {
				pSet = new String[]{Manifest.permission.USE_FINGERPRINT};
			}
		} else if (permissionRef.contains("3RD") && permissionRef.contains("FINGERPRINT")) {		// FINGERPRINT 컨트롤
			DebugLog.logError(permissionRef);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				pSet = new String[]{Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.USE_BIOMETRIC, Manifest.permission.USE_FINGERPRINT};
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				pSet = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.USE_BIOMETRIC, Manifest.permission.USE_FINGERPRINT};
			} else {
				pSet = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.USE_FINGERPRINT};
			}
		}

		// Null when no branch matched or a branch cleared the set.
		return pSet;
	}

	/**
	 * An empty array returns false, so no results is not taken as success. Otherwise it stops at
	 * the first entry that is not PERMISSION_GRANTED. For example, {0, -1} returns false.
	 */
	public static boolean allGranted(int[] grantedList) {
		if (grantedList.length < 1) {
			return false;
		}
		boolean result = true;
		for (int granted: grantedList) {
			if (granted != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return result;
	}
}
