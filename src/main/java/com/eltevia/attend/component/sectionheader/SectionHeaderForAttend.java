package com.eltevia.attend.component.sectionheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.resource2.IdRes2;
import app.resource2.LayoutRes;

/**
 * Extends the header with a time label and left/right arrow buttons, and forwards arrow clicks to
 * one registered EventListener. It swaps in its own layout by overriding inflateView, which the
 * super constructor calls, so all four views are bound before this constructor's body runs. The
 * title view is hidden entirely when no title attribute is given.
 */
public class SectionHeaderForAttend extends SectionHeader implements View.OnClickListener {

    public interface EventListener {
        void onLeftClick();
        void onRightClick();
    }

    private TextView timeView;
    private ImageButton leftButton;
    private ImageButton rightButton;

    private EventListener listener;

    /**
     * Runs before this class's field initializers would, so these fields must keep no
     * initializers, or they would overwrite the views assigned here with null.
     */
    @Override
    protected void inflateView(Context context, String title) {
        LayoutInflater.from(context).inflate(LayoutRes.section_header_for_attend, this);
        titleView = findViewById(IdRes2.SECTION_HEADER_TITLE);
        timeView = findViewById(IdRes2.SECTION_HEADER_TIME);
        leftButton = findViewById(IdRes2.SECTION_HEADER_ARROW_LEFT);
        rightButton = findViewById(IdRes2.SECTION_HEADER_ARROW_RIGHT);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        if (title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }else {
            titleView.setVisibility(View.GONE);
        }
    }

    public SectionHeaderForAttend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Clicks are dropped until setEventListener is called, and again if it is set to null.
        if (listener == null) {
            return;
        }
        // Dispatch goes by view id, so only the two arrow buttons reach the listener; any other
        // view passed in is ignored.
        if (viewId == IdRes2.SECTION_HEADER_ARROW_LEFT) {
            listener.onLeftClick();
        }else if(viewId == IdRes2.SECTION_HEADER_ARROW_RIGHT) {
            listener.onRightClick();
        }
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void setTime(String text) {
        timeView.setText(text);
    }
}
