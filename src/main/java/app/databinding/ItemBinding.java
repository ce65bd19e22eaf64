/*
 * Binds a LabelInputItem to a horizontal row: a container whose background comes from the item,
 * and title and subtitle text views whose text and layout weights come from the item. The item's
 * five observables are each registered in a numbered slot during executeBindings. A change in one
 * of them sets a single dirty bit through onFieldChange. The next executeBindings pass then
 * re-reads and re-applies only the values whose bit, the item bit or the invalidate-all bit is
 * set.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.labelinput.LabelInputItem;

import com.eltevia.component.binding.LayoutBindingAdapter;

public class ItemBinding extends ItemBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdsMap = null;
    @NonNull
    private final LinearLayout container;
    // bits 0-4: item observables, bit 5: item, bit 6: invalidate all
    private long dirtyFlags;

    /**
     * mapBindings collects three views: index 0 is the container, 1 is the title and 2 is the
     * subtitle.
     */
    public ItemBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, includedLayouts, viewIdsMap));
    }

    private ItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // A local field count of 5 reserves the five observable slots used by updateRegistration
        // in executeBindings.
        super(dataBindingComponent, view, 5, (TextView) bindings[1], (TextView) bindings[2]);
        this.dirtyFlags = -1;
        this.container = (LinearLayout) bindings[0];
        // Clears the layout tags that mapBindings used to find these views.
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(view);
        // invalidateAll replaces the starting flags with the invalidate-all bit, so the first pass
        // reads and applies every value.
        invalidateAll();
    }

    /**
     * Slot 0 holds the item's background observable. Only field id 0, the whole-value change an
     * ObservableField reports, counts. Returning true tells the base class to schedule a rebind.
     */
    private boolean onChangeIcon(ObservableField<Drawable> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds the label-weight observable, and a change marks the title-weight bit (4).
     */
    private boolean onChangeTitleWeight(ObservableFloat observableFloat, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds the input-weight observable, and a change marks bit 8.
     */
    private boolean onChangeSubtitleWeight(ObservableFloat observableFloat, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds the label observable, and a change marks bit 2.
     */
    private boolean onChangeTitle(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds the input-text observable, and a change marks bit 16.
     */
    private boolean onChangeSubtitle(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * The item itself is not registered as an observable; only its five fields are, and that
     * happens inside executeBindings. Setting bit 32 forces all five of them to be re-read and
     * re-registered.
     */
    public void setItem(@Nullable LabelInputItem item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        // Id 5 is the same variable id that setVariable accepts.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives while binding
            // runs stays set for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LabelInputItem labelInputItem = this.item;
        float subtitleWeight = 0.0f;
        float titleWeight = 0.0f;
        Drawable drawable = null;
        String subtitle = null;
        String title = null;
        // 127 covers bits 0–6, so any pending change enters this block.
        if ((flags & 127) != 0) {
            // 97 is 64|32|1: the background is re-read on invalidate-all, a new item, or a
            // background change. For example, a label change alone gives flags 2; 2 & 97 is 0, so
            // this block is skipped.
            if ((flags & 97) != 0) {
                ObservableField<Drawable> observable;
                if (labelInputItem != null) {
                    observable = labelInputItem.getBackground();
                } else {
                    observable = null;
                }
                // updateRegistration moves slot 0's listener to the new observable. With a null
                // item the slot is emptied and the background stays null.
                updateRegistration(0, observable);
                if (observable != null) {
                    drawable = observable.get();
                }
            }
            // 98 is 64|32|2: label, item or invalidate-all.
            if ((flags & 98) != 0) {
                ObservableField<String> titleObservable;
                if (labelInputItem != null) {
                    titleObservable = labelInputItem.getLabel();
                } else {
                    titleObservable = null;
                }
                updateRegistration(1, titleObservable);
                if (titleObservable != null) {
                    title = titleObservable.get();
                }
            }
            // 100 is 64|32|4. When the item or its observable is null the weight falls back to 0.
            if ((flags & 100) != 0) {
                ObservableFloat titleWeightObservable;
                if (labelInputItem != null) {
                    titleWeightObservable = labelInputItem.getLabelWeight();
                } else {
                    titleWeightObservable = null;
                }
                updateRegistration(2, titleWeightObservable);
                if (titleWeightObservable != null) {
                    titleWeight = titleWeightObservable.get();
                } else {
                    titleWeight = 0.0f;
                }
            } else {
                titleWeight = 0.0f;
            }
            // 104 is 64|32|8, for the input weight.
            if ((flags & 104) != 0) {
                ObservableFloat subtitleWeightObservable;
                if (labelInputItem != null) {
                    subtitleWeightObservable = labelInputItem.getInputWeight();
                } else {
                    subtitleWeightObservable = null;
                }
                updateRegistration(3, subtitleWeightObservable);
                if (subtitleWeightObservable != null) {
                    subtitleWeight = subtitleWeightObservable.get();
                }
            }
            // 112 is 64|32|16, for the input text.
            if ((flags & 112) != 0) {
                ObservableField<String> subtitleObservable;
                if (labelInputItem != null) {
                    subtitleObservable = labelInputItem.getInputText();
                } else {
                    subtitleObservable = null;
                }
                updateRegistration(4, subtitleObservable);
                if (subtitleObservable != null) {
                    subtitle = subtitleObservable.get();
                }
            }
        } else {
            subtitleWeight = 0.0f;
        }
        // Views are written only under the same masks used for reading, so values that were not
        // re-read are never overwritten with the null or 0 defaults.
        if ((flags & 97) != 0) {
            ViewBindingAdapter.setBackground(this.container, drawable);
        }
        if ((flags & 100) != 0) {
            LayoutBindingAdapter.setLayoutWeight(this.titleText, titleWeight);
        }
        if ((flags & 98) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((flags & 104) != 0) {
            LayoutBindingAdapter.setLayoutWeight(this.subtitleText, subtitleWeight);
        }
        if ((flags & 112) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    /**
     * The slot numbers here match the indices passed to updateRegistration in executeBindings.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIcon((ObservableField) object, fieldId);
            case 1:
                return onChangeTitle((ObservableField) object, fieldId);
            case 2:
                return onChangeTitleWeight((ObservableFloat) object, fieldId);
            case 3:
                return onChangeSubtitleWeight((ObservableFloat) object, fieldId);
            case 4:
                return onChangeSubtitle((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 5, the item, is accepted. Any other id returns false so the caller
        // knows it was not handled.
        if (5 != variableId) {
            return false;
        }
        setItem((LabelInputItem) variable);
        return true;
    }
}
