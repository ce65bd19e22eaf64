package m.client.push.library.implement;

/**
 * Receives the FCM token (null when none could be had).
 */
public interface OnTokenListener {
    void onCompleted(String token);
}
