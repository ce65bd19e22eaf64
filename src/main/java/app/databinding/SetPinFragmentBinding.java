/*
 * View binding for the set-PIN screen. It inflates that layout and resolves each of its seven
 * required child views by id into final fields, with the root RelativeLayout returned by getRoot.
 * bind is the single place where views are looked up, and both inflate overloads end in it. A
 * missing view aborts with an exception naming that view's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resource2.IdRes2;
import app.resource2.LayoutRes;
import app.utils.ViewFinder;

import kr.ac.zenvodor.mobile.view.PasscodeView;

public final class SetPinFragmentBinding implements ViewBinding {

    @NonNull
    public final TextView ContentText;

    @NonNull
    public final TextView SubTitle;

    @NonNull
    public final TextView Title;

    @NonNull
    public final RelativeLayout TopLayout;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final PasscodeView passCodeView;

    @NonNull
    public final LinearLayout titleView;

    @NonNull
    private final RelativeLayout rootLayout;

    private SetPinFragmentBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView ContentText,
                                  @NonNull TextView SubTitle, @NonNull TextView Title,
                                  @NonNull RelativeLayout TopLayout, @NonNull ImageButton backButton,
                                  @NonNull PasscodeView passCodeView, @NonNull LinearLayout titleView) {
        this.rootLayout = rootLayout;
        this.ContentText = ContentText;
        this.SubTitle = SubTitle;
        this.Title = Title;
        this.TopLayout = TopLayout;
        this.backButton = backButton;
        this.passCodeView = passCodeView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SetPinFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetPinFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly; the root is added by hand below only when requested.
        // In that case parent must be non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(LayoutRes.fragment_setpin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetPinFragmentBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup just tried. When a lookup returns null, the chain
        // falls through with id still naming that missing view.
        int id = IdRes2.ContentText;
        TextView ContentText = (TextView) ViewFinder.findDescendantView(rootView, id);
        if (ContentText != null) {
            id = IdRes2.SubTitle;
            TextView SubTitle = (TextView) ViewFinder.findDescendantView(rootView, id);
            if (SubTitle != null) {
                id = IdRes2.Title;
                TextView Title = (TextView) ViewFinder.findDescendantView(rootView, id);
                if (Title != null) {
                    id = IdRes2.TopLayout;
                    RelativeLayout TopLayout = (RelativeLayout) ViewFinder.findDescendantView(rootView, id);
                    if (TopLayout != null) {
                        id = IdRes2.backButton;
                        ImageButton backButton = (ImageButton) ViewFinder.findDescendantView(rootView, id);
                        if (backButton != null) {
                            id = IdRes2.passCodeView;
                            PasscodeView passCodeView = (PasscodeView) ViewFinder.findDescendantView(rootView, id);
                            if (passCodeView != null) {
                                id = IdRes2.titleView;
                                LinearLayout titleView = (LinearLayout) ViewFinder.findDescendantView(rootView, id);
                                if (titleView != null) {
                                    // rootView must itself be a RelativeLayout, or this cast
                                    // throws a ClassCastException.
                                    return new SetPinFragmentBinding((RelativeLayout) rootView, ContentText, SubTitle, Title, TopLayout, backButton, passCodeView, titleView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the back button is missing, id is IdRes2.backButton here and the message
        // names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
