package com.peltetor.smartlogin.sdk.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.peltetor.smartlogin.sdk.R;
import com.peltetor.smartlogin.sdk.viewmodel.PinViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The PIN pad layout inflated through DataBindingUtil gets its binding from the mapper; its keys reach the model. */
@RunWith(RobolectricTestRunner.class)
public class PinPadBindingTest {

    @Test
    public void keysTypedOnTheInflatedPadReachTheModel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LayoutPinPadBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.layout_pin_pad, null, false);
        assertTrue(binding instanceof LayoutPinPadBindingImpl);

        List<String> typed = new ArrayList<>();
        PinViewModel model = new PinViewModel();
        model.setPasswordInputViewModelHandler(new PinViewModel.PinInputViewModelHandler() {
            public void onBackClicked() {}
            public void onCloseClicked() { typed.add("closed"); }
            public void onFingerClicked() {}
            public void onInputStateChange(int textLength) {}
            public void onPasswordInputComplete(String inputPass) { typed.add(inputPass); }
        });
        binding.setModel(model);
        binding.executePendingBindings();

        View root = binding.getRoot();
        for (String key : new String[] {"1", "2", "9", "B", "3", "0", "5", "7", "X"}) {
            root.findViewWithTag(key).performClick();
        }
        assertEquals(List.of("123057", "closed"), typed);
    }
}
