package com.cysanix.smarttouch.sem.telco;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.cysanix.smarttouch.sem.tools.LibraryFeatures;
import com.cysanix.smarttouch.sem.tools.network.ota.OTAManager;
import com.cysanix.smarttouch.sem.tools.network.usp.USPManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import kr.co.cymetor.utils.LOG;

/**
 * <pre>
 * SE 관련 정적인 유틸리티 기능을 제공한다.
 * </pre>
 */
public class SEUtility {

	/**
	 * <pre>
	 * 내장 에셋 폴더에 존재하는 SEIO Agent APK 파일 중 
	 * 이름이 'SEIOAgent.apk'인 파일을 이용해 설치한다.
	 * </pre>
	 */
	public static final byte INSTALL_FROM_ASSET = 0x30;
	
	/**
	 * <pre>
	 * t store의 상품 설치를 통해 SEIO Agent를 설치한다.
	 * </pre>
	 */
	public static final byte INSTALL_FROM_TSTORE = 0x31;
	
	/**
	 * <pre>
	 * 구글 스토어의 상품 설치를 통해 SEIO Agent를 설치한다.
	 * </pre>
	 */
	public static final byte INSTALL_FROM_GOOGLE = 0x32;
	
	/**
	 * SEIO Agent 패키지명
	 */
	private static final String SEIO_PACKAGE_NAME = "com.cysanix.seio";
	
	/**
	 * 테스트 설치에 필요한 SEIO Agent 파일명
	 */
	private static final String SEIO_AGENT_APK_FILE_NAME = "SEIOAgent.apk";
	
	/**
	 * APK파일 MIME TYPE
	 */
	private static final String MIME_TYPE_APK = "application/vnd.android.package-archive";
	
	/**
	 * <pre>
	 * t store 연동에 사용하는 요청자 ID와 패키지명
	 * </pre>
	 */
	private static final String T_STORE_APP_ID = "A000Z00040";
	private static final String T_STORE_PACKAGE_NAME = "com.skt.skaf.A000Z00040";
	private static final String PRODUCT_VIEW_URL_FORMAT = "PRODUCT_VIEW/%s/0";
	private static final String T_STORE_PRODUCT_ID = "0000397902";
	private static final String MARKET_DETAILS_URL_PREFIX = "market://details?id=";
	
	/**
	 * <pre>
	 * String 타입의 숫자 값을 int 타입의 값으로 변환한다.
	 * </pre>
	 * @param strValue String 타입의 숫자 값
	 * @param nDefaultVal String 타입의 숫자 값이 int type으로 변환될 때 에러가 발생할 경우, 기본값으로 이 값을 리턴한다.
	 * @return int 타입 값
	 */
	private static int parseIntOrDefault(String strValue, int nDefaultVal) {
		
		int nRetVal = nDefaultVal;
		try {
			// Any parse failure, including null, "" or "7a", yields nDefaultVal.
			nRetVal = Integer.parseInt(strValue);
		} catch (Exception e) {
		}
		
		return nRetVal;
	}

	/**
	 * <pre>
	 * 전달받은 스트림의 내용을 애플리케이션 내부 저장소의
	 * strFileName에 해당하는 파일로 기록한다.
	 * 
     * @param context 애플리케이션 컨텍스트 
     * @param is 기록할 데이터의 입력 스트림
     * @param strFileName 작성할 APK 파일 이름
	 * @return 작성된 파일, 전달값이 유효하지 않으면 null
	 * @throws IOException 
	 * </pre>
	 */
	private static File writeStreamToFile(Context context, InputStream is, String strFileName) throws IOException {
		if (context == null || is == null || strFileName == null || strFileName.trim().length() == 0) {
			return null;
		}
		
		// An existing file with this name is overwritten. The returned File points to the same
		// name in the app's files directory.
		FileOutputStream fos = context.openFileOutput(strFileName, Context.MODE_WORLD_READABLE);
		byte[] b = new byte[1024];
		int nReadLen = 0;

		// Copies in 1024-byte chunks until read returns -1.
		while ((nReadLen = is.read(b)) != -1) {
			fos.write(b, 0, nReadLen);
		}
		fos.close();
		
		return context.getFileStreamPath(strFileName);
	}

	/**
	 * <pre>
	 * t store 의 상세보기 URL 문자열을 생성한다.
	 * </pre>
	 * @param strProductId
	 * @param strSubMenu
	 * @return URL 문자열
	 */
	private static String buildProductViewUrl(String strProductId, String strSubMenu) {
		
		// For example, "0000397902" with "PAYMENT" gives "PRODUCT_VIEW/0000397902/0/PAYMENT".
		String strUrl = String.format(PRODUCT_VIEW_URL_FORMAT, strProductId);
		if (strSubMenu != null) { strUrl += "/" + strSubMenu; }
		
		LOG.debug("-- return() strUrl : " + strUrl);
		return strUrl;
	}

	/**
	 * <pre>
	 * 해당 단말에 t store가 설치되어 있는지 여부를 리턴한다.
	 * </pre>
	 * @param context 컨텍스트
	 * @return t store 설치 여부
	 */
	private static boolean isTStoreInstalled(Context context) {
		final String strStorePkg = T_STORE_PACKAGE_NAME;
		PackageManager pkgManager = context.getPackageManager();
		
		List<ApplicationInfo> listApplications = pkgManager.getInstalledApplications(0);
		final int nSize = listApplications.size();
		for (int i = 0; i < nSize; i++) {
			String strPackageName = listApplications.get(i).packageName;
			// This is a substring match, so any package whose name contains the store package name
			// counts.
			if (strPackageName.indexOf(strStorePkg) != -1) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * <pre>
	 * STORE 결제화면으로 진입한다.
	 * </pre>
	 * @param context Activity 컨텍스트
	 * @param strProductId 결제를 시도할 상품ID
	 * @return 결제화면 진입 성공 여부
	 */
	private static boolean launchTStorePayment(Context context, String strProductId) throws Exception {
		
		String strUrl = buildProductViewUrl(strProductId, "PAYMENT");
		
		//T store가 설치되어 있지 않다면, 결제화면 호출이 불가능하다.
		if (!isTStoreInstalled(context)) {
			// Only ActivityNotFoundException makes installSEIOAgentByStore fall back to the market
			// page. Other exceptions return false with no fallback.
			throw new ActivityNotFoundException("T store is not intalled");
		}
		
		String strStorePkg = T_STORE_PACKAGE_NAME;
		PackageManager pkgManager = context.getPackageManager();
		
		// T store의 패키지명을 이용해 Intent를 생성한다.
		Intent intent = pkgManager.getLaunchIntentForPackage(strStorePkg);
		// No launch intent for the package is treated as not installed, so the caller falls back.
		if (intent == null) {
			throw new ActivityNotFoundException("T store is not intalled");
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

		// The launch intent's component and action are overwritten to target the store's
		// collaboration entry. Its flags set above are kept.
		intent.setClassName(T_STORE_PACKAGE_NAME, T_STORE_PACKAGE_NAME + "." + T_STORE_APP_ID);
		intent.setAction("COLLAB_ACTION");
		// The URL is sent as bytes in the platform default charset.
		intent.putExtra("com.skt.skaf.COL.URI", strUrl.getBytes());
		intent.putExtra("com.skt.skaf.COL.REQUESTER", T_STORE_APP_ID);

		context.startActivity(intent);

		return true;
	}

	/**
	 * <pre>
	 * 해당 단말에 설치되어 있는 패키지의 버전 정보가
	 * 전달받은 최소 버전보다 낮은지의 여부를 리턴한다.
	 * </pre>
	 * @param context 컨텍스트
     * @param strPackageName 설치되었는 지 찾고자 하는 패키지명
	 * @param max_major_version_code 설치 대상 설치본의 최소 메이저 버전 코드
	 * @param max_minor_version_code 설치 대상 설치본의 최소 마이너 버전 코드
	 * @return 미설치 또는 버전이 낮아 업그레이드가 필요한지 여부
	 */
	private static boolean isVersionBelow(Context context, 
			String strPackageName, int max_major_version_code, int max_minor_version_code) throws Exception {
		
		if (context == null || strPackageName == null || strPackageName.trim().length() <= 0) {
			throw new IllegalArgumentException();
		}
		
		// These act as the lowest acceptable version. Only a version strictly below them returns
		// true.
		final int MAJOR_VERSION = max_major_version_code;
		final int MINOR_VERSION = max_minor_version_code;
		final int VERSION_LIMIT = 2;

		String strInstallVersionName = getInstalledVersionName(context, strPackageName);
		
		// getInstalledVersionName gives "" when the package is missing, so a missing package
		// counts as needing an upgrade.
		if (strInstallVersionName == null || strInstallVersionName.trim().length() <= 0) {
			LOG.info("-- return strInstallVersionName is [%s]..!!", strInstallVersionName);
			return true;
		}

		String[] versions = strInstallVersionName.split("\\.");
		int nStringArrLen = versions.length;
		// Only the first two dot-separated parts are compared. For example, "3.1.7" is read as
		// major 3, minor 1.
		final int nSize = (nStringArrLen > VERSION_LIMIT) ? VERSION_LIMIT : nStringArrLen;

		// 최소 한 개 이상의 버전 정보(major version)가 존재해야 한다.
		if (nSize == 0) {
			LOG.info("-- return nSize is 0..!!");
			return true;
		}

		// A part that is not a number counts as 0, so "beta.1" is below any required major above
		// 0.
		if (parseIntOrDefault(versions[0], 0) < MAJOR_VERSION) {
			LOG.info("-- return MAJOR_VERSION..!!");
			return true; // major 버전 기준 설치본 업그레이드
		}
		// For example, with required 2.5, installed "2.3" is below, while "2.5" and "3.0" are not.
		if (parseIntOrDefault(versions[0], 0) == MAJOR_VERSION && parseIntOrDefault(versions[1], 0) < MINOR_VERSION) {
			LOG.info("-- return MINOR_VERSION..!!");
			return true; // minor 버전 기준 설치본 업그레이드
		}

		return false;
	}

	/**
	 * <pre>
	 * 마켓 URL을 이용해 해당 패키지의 상세보기 페이지를 연다.
	 * </pre>
	 * @param context 컨텍스트
     * @param strPkgName 상세페이지를 열고자 하는 패키지명
	 * @return 항상 false
	 */
	private static boolean openMarketPage(Context context, String strPkgName) {
		
		String strUrl = MARKET_DETAILS_URL_PREFIX + strPkgName;
		if (strUrl != null && strUrl.length() > 0) {
			
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		
		// Returns false even after the market page is started, so installSEIOAgentByStore reports
		// false on this path.
		return false;
	}

	/**
	 * <pre>
	 * 해당 단말에 설치된 어플리케이션의 버전명을 리턴한다.
	 * </pre>
	 * @param context 컨텍스트
     * @param strPkgName 설치 여부와 버전명 정보를 획득하고자 하는 패키지명
     * @return 설치 혹은 버전명 획득 실패 시에는 빈 문자열을 리턴하고, 성공 시에는 버전명을 리턴한다.
	 */
	private static String getInstalledVersionName(Context context, String strPkgName) {
		String strRetVal = "";
		
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(strPkgName, 0);
			// versionName may be null here. Callers treat null and blank alike, as not installed.
			strRetVal = packageInfo.versionName;

		} catch (Exception e) {
			return "";
		}
		
		LOG.debug("-- return() strRetVal : " + strRetVal);

		return strRetVal;
	}

	/**
	 * <pre>
	 * 전달받은 File을 이용해 APK를 설치한다.
	 * 패키지 버전을 확인하지 않고 설치하므로,
	 * 이전에 버전 정보를 확인해(isNeedUpgradeSEIOAgent) 
	 * 이를 이용해 다음 기능이 실행되어야 한다.
	 *
	 * 설치 시 설치 액티비티가 호출된다.
	 * 
	 * 아래에 정의된 메소드로 업그레이드 여부 결정과 설치를 수행할 수 있다.
	 * SEUtility.installSEIOAgent(context, HOST_APP_MAJOR_VERISON_CODE, HOST_APP_MINOR_VERISON_CODE);
	 * 
     * @param context 컨텍스트 
     * @param target 설치할 APK 파일
	 * @return 설치 화면 실행 성공 여부
     * 
	 * @deprecated
	 * </pre>
	 */
	@Deprecated
	public static boolean executeInstall(Context context, File target) {
		
		// With a null argument, nothing is started.
		if(context == null || target == null) { return false; }

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(target), MIME_TYPE_APK);

		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LOG.error(e);
			return false;
		}
		
		return true;
	}

	/**
	 * <pre>
	 * 해당 단말에 설치된 어플리케이션의 버전 코드를 리턴한다.
	 * </pre>
     * @param context 애플리케이션 컨텍스트 
     * @param strPkgName 버전 코드를 획득하고자 하는 패키지명
	 * @return 버전 코드, 실패 시 0
	 */
	public static int getApplicationVersionCode(Context context, String strPkgName) {
		int nRetVal = 0;
		
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(strPkgName, 0);
			nRetVal = packageInfo.versionCode;

		} catch (Exception e) {
			// Any failure, including a missing package, yields 0.
			return 0;
		}
		
		LOG.debug("-- return() strRetVal : " + nRetVal);

		return nRetVal;
	}

	/**
	 * <pre>
	 * 전달받은 context가 설치된 대상의 패키지명을 리턴한다.
	 * 
     * @param context 애플리케이션 컨텍스트 
	 * @return 패키지 명
	 * </pre>
	 */
	public static String getPackageName(Context context) {
		
		String strPackageName = null;
		try {
			if (context == null) { throw new IllegalArgumentException("***** context is null"); }
			// Any failure, including a null context, is logged and null is returned.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			strPackageName = packageInfo.packageName;
		} catch (Exception e) {
			LOG.error(e);
		}
		
		return strPackageName;
	}

	/**
	 * <pre>
	 * TelcoSDK Library version을 리턴한다.
	 * 
	 * @return TelcoSDK Library 버전명
	 * 
	 * @deprecated
	 * </pre>
	 */
	@Deprecated
	public static String getSEMVersion() {
		return LibraryFeatures.getSemVersion();
	}

    /**
     * <pre>
     * OTA 스테이징 서버 연결 여부 판별
     * </pre>
	 * @param context 애플리케이션 컨텍스트 
     * @return "Y" or "N"
     */
	public static String getStagingYnOTA(Context context) {
		return OTAManager.getInstance(context).getStagingYn();
	}

    /**
     * <pre>
     * SEMS 스테이징 서버 연결 여부 판별
     * </pre>
	 * @param context 애플리케이션 컨텍스트 
     * @return "Y" or "N"
     */
	public static String getStagingYnSEMS(Context context) {
		return USPManager.getInstance(context).getStagingYn();
	}
	
	/**
	 * <pre>
	 * 전달받은 strAssetFileName에 해당하는 assets 폴더 위치의 APK 에셋을 이용해 APK를 설치한다.
	 * USIM 제어 기능 사용 단계 전에 설치 가능 버전을 확인하기 위해 아래에 정의된 메소드를 이용해야 한다.
	 * SEUtility.isNeedUpgradeSEIOAgent(context, HOST_APP_MAJOR_VERISON_CODE, HOST_APP_MINOR_VERISON_CODE);
	 * 
     * @param context 애플리케이션 컨텍스트 
     * @param strAssetFileName APK 파일 이름
	 * @return 설치 화면 실행 성공 여부
     * 
     * @deprecated
	 * </pre>
	 * @throws IOException 
	 */
	@Deprecated
	public static boolean installAssetsAPK(Context context, String strAssetFileName) throws IOException {
		
		// AssetManager.open throws IOException for a missing asset instead of returning null.
		InputStream isSeio = context.getAssets().open(strAssetFileName);
		if (isSeio == null) { return false; }

		File file = writeStreamToFile(context, isSeio, strAssetFileName);
		if (file == null) { return false; }
		
		return executeInstall(context, file);
	}

	/**
	 * <pre>
	 * 설치된 SEIO Agent의 버전이 전달받은 버전보다 낮으면
	 * assets 폴더의 SEIO Agent APK를 이용해 설치한다.
	 * 
     * @param context 애플리케이션 컨텍스트 
	 * @param max_major_version_code Agent 버전 비교 대상 메이저 버전 코드
	 * @param max_minor_version_code Agent 버전 비교 대상 마이너 버전 코드
	 * @return 설치 화면 실행 성공 여부
     * 
     * @deprecated
	 * </pre>
	 */
	@Deprecated
	public static boolean installSEIOAgent(Context context, int max_major_version_code, int max_minor_version_code) {
		
		try {
			// Installs only when below the given version. Any exception, including a missing
			// asset, is logged and returns false.
			if (SEUtility.isVersionBelow(context, SEIO_PACKAGE_NAME, max_major_version_code, max_minor_version_code)) {
				return SEUtility.installAssetsAPK(context, SEIO_AGENT_APK_FILE_NAME);
			}
		} catch (Exception e) {
			LOG.error(e);
		}
		
		return false;
	}

	/**
	 * <pre>
	 * SEIO Agent 설치를 위한 스토어 연동을 시도한다. T store연동을 우선적으로 진행하고,
	 * T store가 없으면 마켓 상세 페이지를 연다.
	 * 
     * @param context 애플리케이션 컨텍스트 
	 * @return 성공 실패 여부
	 * </pre>
	 */
	public static boolean installSEIOAgentByStore(Context context, int max_major_version_code, int max_minor_version_code) {
		
		try {
			// The T store is tried first. The market page is opened only when the store is missing
			// or cannot be launched.
			return launchTStorePayment(context, T_STORE_PRODUCT_ID);
		} catch (ActivityNotFoundException e1) {
			
			try {
				LOG.error(e1);
				return openMarketPage(context, SEIO_PACKAGE_NAME);
			} catch (Exception e2) {
				LOG.error(e2);
			}
		} catch (Exception e) {
			LOG.error(e);
		}
		
		return false;
	}
	
	/**
	 * <pre>
	 * SEIO Agent 설치 여부 판별
	 * </pre>
	 * @return 설치 여부
	 */
	public static boolean isInstalledSeioAgent(Context context) {
		String strInstallVersionName = getInstalledVersionName(context, SEIO_PACKAGE_NAME);
		if (strInstallVersionName == null || strInstallVersionName.trim().length() <= 0) {
			LOG.info("-- return strInstallVersionName is [%s]..!!", strInstallVersionName);
			return false;
		}
		return true;
	}
	
	/**
	 * <pre>
	 * SEIO Agent 버전 업그레이드 필요 여부 판별
	 * 
     * @param context 애플리케이션 컨텍스트 
	 * @param max_major_version_code Agent 버전 비교 대상 메이저 버전 코드
	 * @param max_minor_version_code Agent 버전 비교 대상 마이너 버전 코드
	 * 
     * @return 업그레이드 필요 여부
     * 
     * @deprecated
	 * </pre>
	 */
	@Deprecated
	public static boolean isNeedUpgradeSEIOAgent(Context context, int max_major_version_code, int max_minor_version_code) {
		
		boolean nRet = false;

		try {
			// On any error, for example a null context, this reports that no upgrade is needed.
			nRet = SEUtility.isVersionBelow(context, SEIO_PACKAGE_NAME, max_major_version_code, max_minor_version_code);
		} catch (Exception e) {
			LOG.error(e);
		}

		return nRet;
	}

	/**
	 * <pre>
	 * 실서버 연결 여부 확인
	 * @returns 운영 시스템 연결 여부
	 * 
     * @deprecated
	 * </pre>
	 */
	@Deprecated
	public static boolean isRealServer() {
		return LibraryFeatures.isREAL_SERVER();
	}

	/**
	 * <pre>
	 * LibraryTelcoClient 동작 모드 확인
	 * 동작 모드가 RELEASE MODE인지 DEBUGGING MODE인지를 리턴한다.
	 * RELEASE MODE라면 true를 리턴한다.
	 * 
	 * @returns RELEASE MODE 여부
	 * 
     * @deprecated
	 * </pre>
	 */
	@Deprecated
	public static boolean isReleaseMode() {
		return LibraryFeatures.isRELEASE();
	}

	/**
	 * <pre>
	 * 연동 서버 설정
	 * 
	 * @param isStaging 개발용 서버 연동 여부 결정
	 * 
	 * @return 운영서버 및 테스트서버 접속 변경 여부
	 * </pre>
	 */
	public static boolean setServerType(Context context, boolean isStaging) {
		
		LOG.info(">> setServerType()");
		LOG.info("++ isStaging : [%s]", isStaging);
		
		try {
			if (context == null) { throw new IllegalArgumentException("***** invalid context"); }
			
			// USP is switched first. If the OTA step throws, false is returned with USP already
			// switched.
			USPManager.getInstance(context).setStagingYn((isStaging == true) ? "Y" : "N");
			OTAManager.getInstance(context).setStagingYn((isStaging == true) ? "Y" : "N");
			
		} catch (Exception e) {
			LOG.error(e);
			return false;
		}
		return true;
	}
}
