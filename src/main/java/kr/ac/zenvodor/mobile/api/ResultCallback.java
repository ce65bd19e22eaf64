package kr.ac.zenvodor.mobile.api;

/**
 * 포털 API 결과 콜백. 화면에 따라 onSuccess 또는 onResult 중 하나를 구현한다.
 */
public interface ResultCallback<T> {

    void onError(String tag, int errorCode);

    default void onSuccess(String tag, T result) {
    }

    default void onResult(String tag, T result) {
        onSuccess(tag, result);
    }
}
