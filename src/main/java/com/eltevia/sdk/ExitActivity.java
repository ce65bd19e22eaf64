/*
 * Closes the app: the static helper starts this activity in a new, cleared task that is hidden
 * from recents and has no animation, and onCreate finishes it at once and removes the task, so
 * nothing is left in the recent list.
 */
package com.eltevia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 앱 종료: 새 태스크로 떠서 태스크를 최근 목록에서 지우고 끝낸다.
 */
public class ExitActivity extends Activity {

    public static void exitApplicationAndRemoveFromRecent(Context context) {
        Intent intent = new Intent(context, ExitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAndRemoveTask();
    }
}
