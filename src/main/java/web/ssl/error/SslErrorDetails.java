package web.ssl.error;

/**
 * SSL 오류 정보 (android.net.http.SslError 자리). 화면의 onReceivedSslError(.., SslErrorDetails)는
 * WebViewClient를 재정의하지 않으므로 WebView 기본 처리(연결 취소)가 적용된다.
 */
public class SslErrorDetails {
}
