package m.client.android.library.core.view;

import app.controller.PageParams;

/**
 * A screen that holds the parameters it was opened with.
 */
public interface IParameterManageable {
    PageParams getParameters();
}
