/*
 * A full-screen dialog that the user cannot cancel, showing a frame-animated image and an optional
 * title. setTitle can run before or after onCreate: it always stores the text, and it also writes
 * to the TextView once that view exists, while onCreate applies any text stored earlier. show()
 * skips display and logs when the owning Activity is finishing.
 */
package com.eltevia.sdk.ui.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevia.sdk.R;
import com.eltevia.sdk.utils.log.Logger;

public class LoadingDialog extends Dialog {

    private TextView titleView;
    private String   title;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        titleView = findViewById(R.id.LOADING_TITLE);
        // A title set before onCreate ran could only be stored, because titleView was still null
        // then, so it is applied here.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        View imageView = findViewById(R.id.LOADING_IMG);
        // rotate image view
        final AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
        // Starting the animation is deferred to a later message on the view's queue instead of
        // running inside onCreate.
        imageView.post(new Runnable() {

            @Override
            public void run() {

                frameAnimation.start();
            }
        });

        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    public void setTitle(String title) {

        this.title = title;
        // Before onCreate, titleView is null, so only the field is kept and onCreate applies it
        // later.
        if (titleView != null) titleView.setText(title);
    }

    @Override
    public void show() {

        Context context = getContext();
        // Only an Activity context is checked; any other context goes straight to super.show().
        if (context != null && context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                Logger.e(" ++++++++++ activity is Finishing !! ");
                return;
            }
        }

        super.show();
    }
}
