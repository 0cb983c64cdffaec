/*
 * A shared singleton that keeps one serialized PublishSubject per string key. observe creates the
 * key's subject on first use, post pushes an int into it, and remove completes it and drops it
 * from the map. Because post never creates a subject, posts to a key nobody has observed yet are
 * dropped. The map is touched only under the instance lock, while onNext and onComplete run
 * outside it.
 */
package com.obnelia.app.utils.bus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * <p>
 * 基于Rx的事件总线
 * </p>
 * Events are ints posted under a string key; a post reaches whoever observes that key.
 */
public class EventBus2 {

    private static EventBus2 instance;

    /**
     * Guarded by this instance's lock. An entry exists from the first observe of its key until
     * remove.
     */
    private final Map<String, Subject<Integer>> subjects = new HashMap<>();

    public static synchronized EventBus2 getInstance() {
        if (instance == null) {
            instance = new EventBus2();
        }
        return instance;
    }

    public static EventBus2 getDefault() {
        return getInstance();
    }

    public synchronized Observable<Integer> observe(String key) {
        return subject(key);
    }

    public void post(String key, int value) {
        Subject<Integer> subject;
        synchronized (this) {
            subject = subjects.get(key);
        }
        if (subject != null) {
            // Runs outside the lock, so a slow observer does not hold up observe or remove calls
            // for other keys.
            subject.onNext(value);
        }
    }

    /**
     * Ends the key's stream; observers that come later get a new one.
     */
    public void remove(String key) {
        Subject<Integer> subject;
        synchronized (this) {
            subject = subjects.remove(key);
        }
        if (subject != null) {
            subject.onComplete();
        }
    }

    public void unregister(String key) {
        remove(key);
    }

    private Subject<Integer> subject(String key) {
        Subject<Integer> subject = subjects.get(key);
        if (subject == null) {
            // toSerialized makes it safe for several threads to call post at once, since onNext
            // runs outside the lock.
            subject = PublishSubject.<Integer>create().toSerialized();
            subjects.put(key, subject);
        }
        return subject;
    }
}
