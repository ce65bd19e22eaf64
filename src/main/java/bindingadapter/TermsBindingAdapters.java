/*
 * Binding adapters for a CompoundButton's checked state. One writes the bound value into the view;
 * the other installs a listener that also reports changes back for two-way binding.
 */
package bindingadapter;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

/**
 * 약관 동의 체크박스 바인딩
 */
public class TermsBindingAdapters {
    /**
     * Writing only on a real difference avoids setting a state the view already holds.
     */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    /** 체크 변경을 listener 에, 양방향 바인딩이면 attrChanged 에도 알린다. */
    public static void setListeners(CompoundButton view, final CompoundButton.OnCheckedChangeListener listener,
                                    final InverseBindingListener attrChanged) {
        // Without attrChanged, the given listener, which may be null, is installed directly.
        // Otherwise a wrapper calls it first and then attrChanged, so the bound property is read
        // back after every change.
        if (attrChanged == null) {
            view.setOnCheckedChangeListener(listener);
        } else {
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onCheckedChanged(buttonView, isChecked);
                    }
                    attrChanged.onChange();
                }
            });
        }
    }
}
