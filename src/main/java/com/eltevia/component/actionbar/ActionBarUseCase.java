package com.eltevia.component.actionbar;

import android.view.View;

public interface ActionBarUseCase {
    void onOpenMenu(View view);

    void onMoveToBack(View view);
}
