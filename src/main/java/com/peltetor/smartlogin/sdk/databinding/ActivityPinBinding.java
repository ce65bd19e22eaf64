/*
 * Binds the PIN screen's views and routes all of its keys to one click handler on PinViewModel.
 * The static table gives each view that has an id a slot. mapBindings fills an array in that
 * order, and the constructor casts each slot to its field. Thirteen keys get one-character tags,
 * and executeBindings gives them all the same listener, so the clicked view's tag is what tells
 * the presses apart. A dirty flag records whether a rebind is pending.
 */
package com.peltetor.smartlogin.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.peltetor.smartlogin.sdk.BR;
import com.peltetor.smartlogin.sdk.R;
import com.peltetor.smartlogin.sdk.viewmodel.PinViewModel;

/** The binding of the PIN screen (layout activity_pin): every key calls model.onKeyPadButtonClick. */
public class ActivityPinBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        int[] ids = {R.id.pinPadLayout, R.id.imageButton, R.id.slnAuthTitleText, R.id.slnAuthContentText,
                R.id.passwordInputView1, R.id.passwordInputView2, R.id.passwordInputView3, R.id.passwordInputView4,
                R.id.passwordInputView5, R.id.passwordInputView6, R.id.pad0, R.id.pad1, R.id.pad2, R.id.pad3, R.id.pad4,
                R.id.pad5, R.id.pad6, R.id.pad7, R.id.pad8, R.id.pad9, R.id.fingerBtn, R.id.removeBtn};
        // Slots start at 1, which leaves slot 0 for the view read into main. The 22 ids plus that
        // slot make the 23 passed to mapBindings.
        for (int i = 0; i < ids.length; i++) sViewsWithIds.put(ids[i], i + 1);
    }

    @NonNull public final View main;
    @NonNull public final LinearLayout pinPadLayout;
    @NonNull public final ImageButton imageButton;
    @NonNull public final TextView slnAuthTitleText;
    @NonNull public final TextView slnAuthContentText;
    @NonNull public final ImageView passwordInputView1, passwordInputView2, passwordInputView3, passwordInputView4,
            passwordInputView5, passwordInputView6;
    @NonNull public final Button pad0, pad1, pad2, pad3, pad4, pad5, pad6, pad7, pad8, pad9;
    @NonNull public final ImageButton fingerBtn;
    @NonNull public final ImageButton removeBtn;
    @Nullable protected PinViewModel mModel;
    private final View[] keys;
    private boolean dirty = true;

    public ActivityPinBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, sViewsWithIds));
    }

    private ActivityPinBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // The 0 means this binding observes no fields, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        main = (View) b[0];
        pinPadLayout = (LinearLayout) b[1];
        imageButton = (ImageButton) b[2];
        slnAuthTitleText = (TextView) b[3];
        slnAuthContentText = (TextView) b[4];
        passwordInputView1 = (ImageView) b[5];
        passwordInputView2 = (ImageView) b[6];
        passwordInputView3 = (ImageView) b[7];
        passwordInputView4 = (ImageView) b[8];
        passwordInputView5 = (ImageView) b[9];
        passwordInputView6 = (ImageView) b[10];
        pad0 = (Button) b[11];
        pad1 = (Button) b[12];
        pad2 = (Button) b[13];
        pad3 = (Button) b[14];
        pad4 = (Button) b[15];
        pad5 = (Button) b[16];
        pad6 = (Button) b[17];
        pad7 = (Button) b[18];
        pad8 = (Button) b[19];
        pad9 = (Button) b[20];
        fingerBtn = (ImageButton) b[21];
        removeBtn = (ImageButton) b[22];
        // The order of keys must match the order of tags below, because tag i goes on key i.
        // Digits get "0" to "9", removeBtn gets "B", fingerBtn gets "F" and imageButton gets "X".
        keys = new View[] {pad0, pad1, pad2, pad3, pad4, pad5, pad6, pad7, pad8, pad9, removeBtn, fingerBtn, imageButton};
        String[] tags = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "B", "F", "X"};
        for (int i = 0; i < keys.length; i++) keys[i].setTag(tags[i]);
        // Attaches this binding to the root view, so later lookups for that view find it.
        setRootTag(root);
        // Starts the binding dirty, so the first executeBindings attaches the listeners.
        invalidateAll();
    }

    @Nullable
    public PinViewModel getModel() {
        return mModel;
    }

    public void setModel(@Nullable PinViewModel model) {
        mModel = model;
        // dirty is read and written only under this object's lock, here and in the three methods
        // below.
        synchronized (this) {
            dirty = true;
        }
        notifyPropertyChanged(BR.model);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.model is accepted. Other ids return false. A value for BR.model that is not a
        // PinViewModel throws ClassCastException.
        if (variableId != BR.model) return false;
        setModel((PinViewModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing inside the model is observed, so only a new setModel or invalidateAll triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        PinViewModel model = mModel;
        // With no model, each key's listener is set to null. Otherwise one method reference is
        // shared by all thirteen keys.
        View.OnClickListener listener = model == null ? null : model::onKeyPadButtonClick;
        for (View key : keys) key.setOnClickListener(listener);
    }
}
