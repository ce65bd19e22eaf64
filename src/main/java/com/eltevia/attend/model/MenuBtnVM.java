package com.eltevia.attend.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.eltevia.sdk.ui.utils.ViewUtils;

/**
 * Holds observable state for a menu button: enabled flag, background, icon and title for data
 * binding.
 */
public class MenuBtnVM {
    public final ObservableBoolean isEnabled = new ObservableBoolean(true);

    public final ObservableField<Drawable> background = new ObservableField<>();
    public final ObservableField<Drawable> icon=new ObservableField<>();
    public final ObservableField<String> title= new ObservableField<>();

    public MenuBtnVM(Context context, int bgResId, int iconResId, String title) {
        // A null context leaves background, icon and title unset, and isEnabled stays true. Ids of
        // 0 or below skip that drawable.
        if (context == null) {
            return;
        }
        if (bgResId > 0) {
            background.set(ViewUtils.getDrawable(context, bgResId));
        }

        if (iconResId > 0) {
            icon.set(ViewUtils.getDrawable(context, iconResId));
        }

        this.title.set(title);
    }


}
