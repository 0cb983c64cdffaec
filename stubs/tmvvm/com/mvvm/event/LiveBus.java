// Stand-in for T-MVVM's LiveBus (com.mvvm.event): an event bus of LiveData keyed by event key and tag.
package com.mvvm.event;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveBus {

    private static volatile LiveBus instance;

    private final Map<Object, BusLiveData<Object>> bus = new ConcurrentHashMap<>();

    public static LiveBus getDefault() {
        if (instance == null) {
            synchronized (LiveBus.class) {
                if (instance == null) {
                    instance = new LiveBus();
                }
            }
        }
        return instance;
    }

    /** One channel per key, or per key and tag ("home" + "2" gives "home2"). */
    private static Object mergeKey(Object eventKey, String tag) {
        return TextUtils.isEmpty(tag) ? eventKey : eventKey + tag;
    }

    public <T> MutableLiveData<T> subscribe(Object eventKey) {
        return subscribe(eventKey, null);
    }

    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> subscribe(Object eventKey, String tag) {
        Object key = mergeKey(eventKey, tag);
        BusLiveData<Object> data = bus.get(key);
        if (data == null) {
            data = new BusLiveData<>();
            BusLiveData<Object> old = ((ConcurrentHashMap<Object, BusLiveData<Object>>) bus).putIfAbsent(key, data);
            if (old != null) {
                data = old;
            }
        }
        return (MutableLiveData<T>) data;
    }

    public <T> void postEvent(Object eventKey, T value) {
        postEvent(eventKey, null, value);
    }

    /** Delivered at once on the main thread, else posted to it. */
    public <T> void postEvent(Object eventKey, String tag, T value) {
        MutableLiveData<T> data = subscribe(eventKey, tag);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    /**
     * An observer gets only the events posted after it subscribed, not the last one before.
     */
    static class BusLiveData<T> extends MutableLiveData<T> {
        private int version;

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            final int start = version;
            super.observe(owner, value -> {
                if (version > start) {
                    observer.onChanged(value);
                }
            });
        }
    }
}
