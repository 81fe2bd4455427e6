/*
 * Process-wide registry that maps event ids to lists of listeners. All three methods lock on the
 * class, so adding, removing and firing never interleave across threads.
 */
package com.jalvidor.lib.util;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用内事件：按事件 id 登记监听者，fireEvent 时逐个通知（在调用者的线程上）
 */
public class SystemEvent {

    public interface EventListener {
        void onEvent(Message msg);
    }

    private static final Map<Integer, List<EventListener>> listeners = new HashMap<>();

    public static synchronized void addListener(int eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventId, list);
        }
        // Duplicates are detected with equals, so a listener registered twice for one id is called
        // once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static synchronized void removeListener(EventListener listener) {
        for (List<EventListener> list : listeners.values()) {
            // Removes the listener from every id but leaves empty lists in the map.
            list.remove(listener);
        }
    }

    public static synchronized void fireEvent(int eventId) {
        List<EventListener> list = listeners.get(eventId);
        if (list == null) {
            return;
        }
        // Iterating over a copy lets a listener add or remove listeners inside onEvent. The lock
        // is reentrant for the same thread, and the list being changed is not the one being
        // walked. Each listener receives its own Message.
        for (EventListener listener : new ArrayList<>(list)) {
            Message msg = Message.obtain();
            msg.what = eventId;
            listener.onEvent(msg);
        }
    }
}
