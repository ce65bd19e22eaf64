/*
 * Supplies one shared scheduler that runs its work on the Android main thread.
 */
package app.rx;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/** Rx 결과를 받을 스케줄러 */
public class RxSchedulers {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The handler's post method serves as the Executor, so each scheduled action is queued on the
     * main looper.
     */
    private static final Scheduler resultScheduler = Schedulers.from(mainHandler::post);

    /** 응답을 화면(main thread)에서 받는다 */
    public static Scheduler resultScheduler() {
        return resultScheduler;
    }
}
