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

    protected AttendSettingBinding(Object obj, View view, int i, Button confirmButton2, Button cancelButton2, LinearLayout timeLayout2, LinearLayout daysLayout2, LinearLayout alarmLayout2) {
        super(obj, view, i);
        this.confirmButton = confirmButton2;
        this.cancelButton = cancelButton2;
        this.timeLayout = timeLayout2;
        this.daysLayout = daysLayout2;
        this.alarmLayout = alarmLayout2;
    }

    public abstract void setUseCase(@Nullable AttendSettingUseCase attendSettingUseCase);

    public abstract void setViewModel(@Nullable SettingItems settingItems);
}
