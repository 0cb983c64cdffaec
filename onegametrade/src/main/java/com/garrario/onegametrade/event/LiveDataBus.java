package com.garrario.onegametrade.event;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide channels by name. One key always gives the same LiveData, so a new observer gets the
 * channel's last value too.
 */
public class LiveDataBus {
    private static final LiveDataBus bus = new LiveDataBus();
    /**
     * Accessed only through the synchronized getChannel.
     */
    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    public static LiveDataBus get() {
        return bus;
    }

    /**
     * The first lookup of a key creates the channel. Channels are never removed.
     */
    public synchronized MutableLiveData<Object> getChannel(String key) {
        MutableLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(key, channel);
        }
        return channel;
    }

    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> getChannel(String key, Class<T> type) {
        // The type is not checked. A value of another type fails with ClassCastException in the
        // observer.
        return (MutableLiveData<T>) (MutableLiveData<?>) getChannel(key);
    }
}
