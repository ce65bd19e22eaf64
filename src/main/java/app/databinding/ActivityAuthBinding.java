/*
 * Binds an authentication screen layout to typed view references. inflate builds the view tree
 * from the layout resource, bind looks up each required child by id, and the private constructor
 * stores them in final public fields. getRoot returns the RelativeLayout to display. A missing
 * child makes bind throw a NullPointerException that names the resource, so a constructed instance
 * has every field set.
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

public final class ActivityAuthBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final RelativeLayout fingerLayout;
    @NonNull
    public final TextView subTitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout topLayout;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final PasscodeView passCodeView;
    @NonNull
    public final LinearLayout titleLayout;

    private ActivityAuthBinding(@NonNull RelativeLayout rootView, @NonNull TextView contentText, @NonNull RelativeLayout fingerLayout, @NonNull TextView subTitleText, @NonNull TextView titleText, @NonNull RelativeLayout topLayout, @NonNull ImageButton backButton, @NonNull PasscodeView passCodeView, @NonNull LinearLayout titleLayout) {
        this.rootView = rootView;
        this.contentText = contentText;
        this.fingerLayout = fingerLayout;
        this.subTitleText = subTitleText;
        this.titleText = titleText;
        this.topLayout = topLayout;
        this.backButton = backButton;
        this.passCodeView = passCodeView;
        this.titleLayout = titleLayout;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout parameters are not resolved against a container, and
        // nothing is attached.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attach so that inflate returns the layout's own root and not the
        // parent; attaching is done by hand below. A true attachToParent therefore needs a
        // non-null parent.
        View root = inflater.inflate(LayoutRes.activity_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ActivityAuthBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so when a check fails it still holds the id of the
        // first view not found, and the error below names that view. Views after it are never
        // looked up.
        int id = IdRes2.ContentText;
        TextView contentText = (TextView) ViewFinder.findDescendantView(rootView, id);
        if (contentText != null) {
            id = IdRes2.FingerLayout;
            RelativeLayout fingerLayout = (RelativeLayout) ViewFinder.findDescendantView(rootView, id);
            if (fingerLayout != null) {
                id = IdRes2.SubTitleText;
                TextView subTitleText = (TextView) ViewFinder.findDescendantView(rootView, id);
                if (subTitleText != null) {
                    id = IdRes2.TitleText;
                    TextView titleText = (TextView) ViewFinder.findDescendantView(rootView, id);
                    if (titleText != null) {
                        id = IdRes2.TopLayout;
                        RelativeLayout topLayout = (RelativeLayout) ViewFinder.findDescendantView(rootView, id);
                        if (topLayout != null) {
                            id = IdRes2.backButton;
                            ImageButton backButton = (ImageButton) ViewFinder.findDescendantView(rootView, id);
                            if (backButton != null) {
                                id = IdRes2.passCodeView;
                                PasscodeView passCodeView = (PasscodeView) ViewFinder.findDescendantView(rootView, id);
                                if (passCodeView != null) {
                                    id = IdRes2.titleView;
                                    LinearLayout titleLayout = (LinearLayout) ViewFinder.findDescendantView(rootView, id);
                                    if (titleLayout != null) {
                                        // The root itself is cast, so a layout whose root is not a
                                        // RelativeLayout throws ClassCastException here even when
                                        // every child was found.
                                        return new ActivityAuthBinding((RelativeLayout)rootView, contentText, fingerLayout, subTitleText, titleText, topLayout, backButton, passCodeView, titleLayout);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after a lookup returned null; getResourceName turns the numeric id into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
