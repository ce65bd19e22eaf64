package m.client.android.library.core.view;

/**
 * The container's default web screen, which BaseNavigator opens for a page (new manifest).
 */
public class BaseActivity extends MainActivity {
}
