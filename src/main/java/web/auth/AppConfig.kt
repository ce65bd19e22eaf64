package web.auth

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Environment
import android.provider.Settings

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * APP 전반적으로 사용되는 설정 값 관리
 */
object AppConfig {

    // 애플리케이션 활성화 여부
    private var enabled = true

    // 기본 URL 설정
    private var baseUrl: String? = "https://portal.campus.example"

    // 앱 전반적인 인증이 완료된 사용자들의 ID
    private val whitelistIds = arrayOf("user.one", "testuser", "user1234")

    // 페이지 리디렉션을 허용하는 URL 목록
    private val allowedUrls = listOf("https://medical.campus.example", "https://learning.campus.example/", "meeting.campus.example", "zoomus://")

    // 애플리케이션 활성화 상태를 반환
    @JvmStatic
    fun isEnabled(): Boolean = enabled

    // 이미지 파일 생성메서드
    @Throws(IOException::class)
    fun createImageFile(): File {
        val fileName =
            "img_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + "_"
        val storageDir: File =
            Environment.getExternalStoragePublicDirectory(
                Environment .DIRECTORY_PICTURES
            )
        val imageFile = File.createTempFile(fileName, ".jpg", storageDir)
        return imageFile
    }

    // Android ID 반환 (SharedPreferences 사용)
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String? {
        val sharedPrefs = context.getSharedPreferences("appConfig", Context.MODE_PRIVATE)
        var androidId = sharedPrefs.getString("android_id", "") ?: ""

        if (androidId.isEmpty()) {
            androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // 저장 후 반환
            sharedPrefs.edit().putString("android_id", androidId).apply()
            return androidId
        }
        return androidId
    }

    // 액세스 토큰 URL 반환
    fun getAccessTokenUrl(): String {
        return (baseUrl ?: "") + "/getKmcAccessToken.do"
    }

    // 애플리케이션 메인 페이지 URL 반환
    fun getMainUrl(): String {
        return (baseUrl ?: "") + "/main/index.do"
    }

    // 앱 전반적인 글로벌 URL 조회 메서드
    fun getBaseUrl(): String? {
        return baseUrl
    }

    // 조회 가능한 유저 리스트 반환
    fun getWhitelistIds(): Array<String> {
        return whitelistIds
    }

    // 페이지 리디렉션을 허용하는 URL 목록
    fun getAllowedUrls(): List<String> {
        return allowedUrls
    }

    // SSO 로그인 페이지 URL 반환
    fun getSsoLoginUrl(): String {
        return (baseUrl ?: "") + "/ssoLogin.do"
    }

    // 회원정보 수정 페이지 URL 반환
    fun getInfoModifyUrl(): String {
        return (baseUrl ?: "") + "/myPage/infoModify.do"
    }

    // 네트워크 가용 여부 확인
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network: Network = connectivityManager.activeNetwork ?: return false
        val capabilities: NetworkCapabilities? =
            connectivityManager.getNetworkCapabilities(network)

        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
    }

    fun parseCategoryData(data: String): Map<String, String> {
        val parts = data.split("@@")
        if (parts.size == 5) {
            return mapOf(
                "categoryID" to parts[0],
                "categoryName" to parts[1],
                "SmsStatus" to parts[2],
                "LinkUrl" to parts[3],
                "subTitle" to parts[4]
            )
        }
        return emptyMap()
    }
}
