/*
 * Rewrites page URLs between local-file form, relative form and the local web server's address,
 * using the base URLs and flags held by AppConfig. isPageFile decides which paths get rewritten.
 * stripPathPrefix reduces a local file URL to the path the server serves.
 */
package app.core;

import android.text.TextUtils;

import app.controller.AppConfig;
import app.web.LocalWebServer;
import util.StringUtil;

import java.io.File;

public class UrlUtil {

	// url path 처리를 위한 utilz
	public static final String[] pageExtensions = new String[] { ".html", ".do", 
			".js", ".jsp", ".php", ".htm",".php5"};
	
	// leading "/" or leading filename 처리
	public static String resolvePath(String urlHead, String filePath) {
		
		// Absolute web URLs pass through unchanged, and any other path that is not a page comes
		// back as an empty string.
		if (filePath.startsWith("http://")
				|| filePath.startsWith("https://")) {
			return filePath;
		}
		
		String ret = "";
		if (isPageFile(filePath)) {
			
			// "/" 처리 
			if (filePath.startsWith("/")) {
				ret = filePath.replaceFirst("/", "");
			} else {
				// urlHead is joined without a separator, so it must end with its own slash.
				ret = urlHead + filePath;
			}

			// "file:///android_asset/htm/*" 패턴 제거
			ret = ret.replaceAll(AppConfig.getInstance().assetHtmlUrl, "");
			
			// "file://*" 패턴 제거 
			ret = ret.replaceAll(AppConfig.getInstance().htmlUrl,"");
			
			if (SettingsStore.isLocalFileUrl(ret)) {
				ret = AppConfig.getInstance().htmlUrl + ret;
			}
		}
		
		return ret;
	}

	public static String resolveLocalUrl(String url) {
		StringBuffer buf = new StringBuffer();
		
		// local web server 적용하지 않는 값이면 넘어감. 
		String localServerPrefVal = SettingsStore.getPreference("KEY_USE_LOCAL_SERVER", AppConfig.getInstance().getContext());
		// Only the explicit value "false" turns the server off; an empty preference keeps it on.
		if (!TextUtils.isEmpty(localServerPrefVal) && localServerPrefVal.equalsIgnoreCase("false")) {
			return buf.append(url).toString();			
		}
				
		// web local server 개입......
		if (SettingsStore.isLocalFileUrl(url) && !AppConfig.getInstance().isPowerSaveEnabled()) {
			
			//url 상대 path 생성해서 넘긴다. 
			buf.append(LocalWebServer.getServerUrl()).append(File.separator);
			
			// prefix 제거한다. 1. "file://" 2. "/android_asset" 3. "/"   
			url = stripPathPrefix(url);
			return buf.append(url).toString();
		} else {
			try {
				if (url.startsWith("file:///res/")) {
					url = AppConfig.getInstance().htmlUrl + url.replace("file:///res/", "");
					return buf.append(url).toString();
				} else if (AppConfig.getInstance().isPowerSaveEnabled()) {
					if (url.startsWith("file:///android_asset/")
							&& AppConfig.getInstance().target.toLowerCase().contains("doc")) {
						url = url.replace("file:///android_asset/", "file://"
								+ AppConfig.getInstance().getFilesDir() + "/");
					}
				}				
			} catch (Exception ignor) {
			}
		}

		return buf.append(url).toString();
	}
	
	public static String normalizePath(String url) {
		if (url == null) {
			return "";	
		}
		
		String path = StringUtil.normalizePath(url);
		
		if (isPageFile(path)) {
			// "file:///android_asset/htm/*" 패턴 제거
			path = path.replaceAll(AppConfig.getInstance().assetHtmlUrl, "");
			
			// "file://*" 패턴 제거 
			path = path.replaceAll(AppConfig.getInstance().htmlUrl,"");
			
			// The slash is added only for page files, after both base URLs have been removed.
			if (AppConfig.getInstance().prefixSlash) {
				path = "/" + path;
			}
		}
		
		return path;
	}
	
	public static boolean isPageFile(String filePath) {
		boolean found = false;
		for (String pageExt : pageExtensions) {
			// 하나라도 포함되면 바로 종료한다.
			if (filePath.toLowerCase().contains(pageExt)) { 
				found = true;
				break;
			}
		}
		return found;
	}
		
	// local server path에 불필요한 prefix 제거한다. 
	public static String stripPathPrefix(String url) {
		String[] defPrefies = { "file://", "/android_asset", File.separator };
		for (int i = 0; i < defPrefies.length; i++) {
			String prefix = defPrefies[i];
			try {
				if (!TextUtils.isEmpty(url) && url.startsWith(prefix)) {
					url = url.substring(prefix.length());
				}
			} catch (Exception ignor) {
			}
		}
		
		return url;
	}

	
}
