/*
 * Declares the binding contract for an attendance settings screen: five layout and button views,
 * fixed at construction, plus two bindable variables, a use case and a SettingItems model.
 * Subclasses implement the two setters that store these variables and update the views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.attend.viewmodel.SettingItems;

import com.eltevia.attend.views.setting.AttendSettingUseCase;

public abstract class AttendSettingBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout alarmLayout;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final LinearLayout daysLayout;
    @NonNull
    public final LinearLayout timeLayout;
    @Bindable
    protected AttendSettingUseCase useCase;
    @Bindable
    protected SettingItems viewModel;

    /**
     * The parameter order (confirm, cancel, time, days, alarm) differs from the field order, so
     * subclasses must pass views in this order. localFieldCount goes to ViewDataBinding as the
     * number of observable slots.
     */
    protected AttendSettingBinding(Object obj, View view, int localFieldCount, Button confirmButton, Button cancelButton, LinearLayout timeLayout, LinearLayout daysLayout, LinearLayout alarmLayout) {
        super(obj, view, localFieldCount);
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.timeLayout = timeLayout;
        this.daysLayout = daysLayout;
        this.alarmLayout = alarmLayout;
    }

    public abstract void setUseCase(@Nullable AttendSettingUseCase attendSettingUseCase);

    public abstract void setViewModel(@Nullable SettingItems settingItems);
}
