/*
 * Hands the Android system a factory that builds the rows of a collection widget, passing along
 * the intent that asked for them.
 */
package kr.ac.zenvodor.mobile;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {

    private final String className = this.getClass().getSimpleName();

    public WidgetService() {
        super();
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Gives the factory the application context rather than the service itself, and forwards
        // the widget's intent unchanged.
        return new QuickMenuViewsFactory(getApplicationContext(), intent);
    }
}
