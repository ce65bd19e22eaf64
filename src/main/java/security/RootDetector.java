/*
 * 세 가지 검사 가운데 하나라도 걸리면 곧바로 루팅으로 판정한다: 빌드 태그의 test-keys, 알려진 경로의 su 또는 Superuser.apk, 설치된 루팅 관리
 * 패키지. 셋 다 아니면 false.
 */
package security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

/** 루팅 단말 감지 */
public class RootDetector {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/su",
            "/system/usr/we-need-root/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/app/Superuser.apk"
    };

    private static final String[] ROOT_PACKAGES = {
            "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su", "com.koushikdutta.superuser"
    };

    public static boolean isRooted(Context context) {
        String tags = Build.TAGS;
        // Build.TAGS 가 null 이면 이 검사는 건너뛴다.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        PackageManager pm = context.getPackageManager();
        for (String pkg : ROOT_PACKAGES) {
            try {
                // getPackageInfo 가 성공하면 설치된 것이다. NameNotFoundException 이면 없는 것이므로 다음 패키지로 넘어간다.
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
