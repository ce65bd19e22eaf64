package m.client.android.library.core.view;

/**
 * The answer to AbstractActivity.requestPermissions.
 */
public interface IRequestPermissionsListener {
    void permissionGranted();

    void permissionDenied();
}
