/*
 * Counts down whole seconds on the Android main thread with RxJava, reporting each remaining value
 * to a listener and then signalling completion. start begins again from the configured total,
 * while cancel stops the current run without calling onFinish.
 */
package com.obnelia.app.helper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class Countdown {


    private int totalSeconds;

    private CountdownListener listener;

    public Countdown(int totalSeconds, CountdownListener listener) {
        this.totalSeconds = totalSeconds;
        this.listener = listener;
    }

    private Disposable disposable;
    private int remaining;


    /**
     * Cancels any earlier run first, so two timers never tick into one listener.
     */
    public void start() {
        cancel();
        if (totalSeconds < 0) totalSeconds = 0;
        // remaining is read when take is built and again on each tick; the first tick fires at
        // once, so a total of 3 gives 3, 2, 1, 0 (four items, hence remaining + 1) and then
        // onFinish.
        remaining = totalSeconds;
        //noinspection Convert2MethodRef
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(t -> remaining - t.intValue())
                .take(remaining + 1)
                .subscribe(
                        t -> listener.onTick(t.intValue()),
                        throwable -> throwable.printStackTrace(),
                        () -> {
                            listener.onFinish();
                            cancel();
                        });
    }

    /**
     * Does nothing before the first start; after disposal no further ticks or onFinish arrive.
     */
    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }
    }


    public interface CountdownListener {

        void onFinish();

        void onTick(int seconds);
    }
}
