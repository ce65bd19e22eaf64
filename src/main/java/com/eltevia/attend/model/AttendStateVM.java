package com.eltevia.attend.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.eltevia.sdk.ui.utils.ViewUtils;

import app.resource2.StringResources;

/**
 * Holds observable display state for an attendance count tile: background, text color, count text
 * and a suffix string for data binding. The constructor sets defaults, then fills in values from
 * resources when a context is given. The setters only overwrite count and color when given
 * non-empty input.
 */
public class AttendStateVM {
    public final ObservableField<Drawable> background;
    public final ObservableInt textColor;
    public final ObservableField<String> count;
    public final ObservableField<String> countSuffix;

    public void setTextColor(int color) {
        textColor.set(color);
    }

    public void setTextColor(String colorString) {
        if (!TextUtils.isEmpty(colorString)) {
            // Throws IllegalArgumentException if the string is not a color format that
            // Color.parseColor accepts.
            int color = Color.parseColor(colorString);
            textColor.set(color);
        }
    }

    public AttendStateVM(Context context, int bgResId, int textColor, String count) {
        background = new ObservableField<>();
        // Default color, kept only when context is null, since otherwise the resolved color
        // replaces it below.
        this.textColor = new ObservableInt(Color.parseColor("#2087dc"));
        this.count = new ObservableField<>();
        countSuffix = new ObservableField<>();

        // With no context the tile keeps a null background, count and suffix plus the default
        // color.
        if (context == null) {
            return;
        }

        // A resource id of 0 or below leaves the background null.
        if (bgResId > 0) {
            background.set(ViewUtils.getDrawable(context, bgResId));
        }
        var color = ViewUtils.getColor(context, textColor);
        this.textColor.set(color);

        // An empty or null count shows the zero string resource instead.
        var countValue = TextUtils.isEmpty(count)
                ? context.getString(StringResources.zero)
                : count;
        this.count.set(countValue);
        countSuffix.set(context.getString(StringResources.count));
    }

    public void setCount(String count) {
        if (!TextUtils.isEmpty(count)) {
            this.count.set(count);
        }
    }
}
