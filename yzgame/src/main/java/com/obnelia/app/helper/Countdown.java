package com.obnelia.app.helper;

import c.a.l;
import c.a.y.b_2;

import java.util.concurrent.TimeUnit;

/**
 * Counts down once per second, calling onTick with totalSeconds, then each lower value to 0, then
 * onFinish.
 */
public class Countdown {


    private int totalSeconds;

    private CountdownListener listener;

    public Countdown(int totalSeconds, CountdownListener listener) {
        this.totalSeconds = totalSeconds;
        this.listener = listener;
    }

    private b_2 disposable;
    private int remaining;


    public void start() {
        // Disposes any running countdown first, so a restart never leaves two subscriptions
        // ticking.
        cancel();
        if (totalSeconds < 0) totalSeconds = 0;
        // Example: totalSeconds 3 gives take(4), and ticks arrive as 3, 2, 1, 0 with the first one
        // immediate.
        remaining = totalSeconds;
        //noinspection Convert2MethodRef
        disposable = l.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(c.a.x.b.a_2.a())
                .observeOn(c.a.x.b.a_2.a())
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
