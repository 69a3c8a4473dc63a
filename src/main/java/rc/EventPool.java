/*
 * Reuses event objects with one stack per class: recycle fills it, and obtain empties it or falls
 * back to reflection.
 */
package rc;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import model.EventBase;

/**
 * Keeps recycled events per class; obtain hands one back or makes a new one.
 */
public class EventPool {
    private static final int MaxPerClass = 16;
    private static final Map<Class<?>, ArrayDeque<EventBase>> pools = new HashMap<>();

    public static synchronized <T extends EventBase> T obtain(Class<T> cls) {
        ArrayDeque<EventBase> pool = pools.get(cls);
        if (pool != null && !pool.isEmpty()) {
            return cls.cast(pool.poll());
        }
        try {
            // Needs a no-argument constructor; without one, or when it throws, obtain returns
            // null.
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static synchronized void recycle(EventBase event) {
        if (event == null) {
            return;
        }
        ArrayDeque<EventBase> pool = pools.computeIfAbsent(event.getClass(), c -> new ArrayDeque<>());
        // A seventeenth event of a class, or one already pooled, is dropped.
        if (pool.size() < MaxPerClass && !pool.contains(event)) {
            pool.push(event);
        }
    }
}
