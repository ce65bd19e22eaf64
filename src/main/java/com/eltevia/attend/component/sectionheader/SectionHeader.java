/*
 * Builds a horizontal-style header whose title is read from a styleable attribute in the XML tag.
 * The constructor reads the title first, then calls inflateView, which inflates the layout into
 * this view and binds titleView. Subclasses override inflateView to inflate another layout, and it
 * runs inside this constructor.
 */
package com.eltevia.attend.component.sectionheader;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resource2.IdRes2;
import app.resource2.LayoutRes;
import app.resource2.StyleableResources;

public class SectionHeader extends LinearLayout {

    protected TextView titleView;

    private String readTitle(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableResources.SectionHeader, 0, 0);
        // getString returns null when the tag sets no title, and inflateView then leaves the text
        // unset. recycle sits in finally so the array is released even if reading throws.
        try {
            return a.getString(StyleableResources.SectionHeader_title);
        }finally {
            a.recycle();
        }
    }

    protected void inflateView(Context context, String title) {
        // Passing this as root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(LayoutRes.section_header, this);
        titleView = findViewById(IdRes2.SECTION_HEADER_TITLE);
        if (title != null) {
            titleView.setText(title);
        }
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }
    public void setTitle(int stringId) {
        titleView.setText(stringId);
    }

    public SectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        String title = readTitle(context, attrs);
        inflateView(context, title);
    }

    public TextView getTitleView() {
        return titleView;
    }
}
