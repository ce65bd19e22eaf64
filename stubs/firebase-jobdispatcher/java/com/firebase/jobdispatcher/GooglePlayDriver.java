// Stand-in for com.firebase:firebase-jobdispatcher (not served by any registry): runs the scheduled jobs on this
// device: the JobService is started with the job's tag and extras, again after each window end while recurring.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayDriver {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<Runnable>();

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    void schedule(final Job job) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, job.service);
                intent.putExtra(JobService.EXTRA_TAG, job.tag);
                if (job.extras != null) intent.putExtras(job.extras);
                context.startService(intent);
                if (job.recurring) {
                    handler.postDelayed(this, job.trigger.windowEnd * 1000L);
                }
            }
        };
        pending.add(run);
        handler.postDelayed(run, job.trigger.windowStart * 1000L);
    }

    void cancelAll() {
        for (Runnable r : pending) handler.removeCallbacks(r);
        pending.clear();
    }
}
