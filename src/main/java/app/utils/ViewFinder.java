/*
 * Finds a view with a given id among the descendants of a parent, never matching the parent
 * itself.
 */
package app.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public class ViewFinder {
    @Nullable
    public static <T extends View> T findDescendantView(View parent, @IdRes int viewId) {
        // A view that is not a ViewGroup has no children to search.
        if (!(parent instanceof ViewGroup)) {
            return null;
        } else {
            ViewGroup group = (ViewGroup)parent;
            int childCount = group.getChildCount();

            for(int i = 0; i < childCount; ++i) {
                // Searches each child and its subtree in index order; the first child that yields
                // a match wins.
                View view = group.getChildAt(i).findViewById(viewId);
                if (view != null) {
                    return (T) view;
                }
            }

            return null;
        }
    }
}
