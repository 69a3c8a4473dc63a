package manager;

import com.nf.notification.NFNotification;

import events.AdPlatformType;
import events.EventListener;

/**
 * The event facade over NFNotification: a platform type's name is its event name.
 */
public class EventHub {
    public void subscribe(AdPlatformType type, EventListener listener) {
        NFNotification.Subscribe(type.name(), listener, "onEventAction");
    }

    public void send(AdPlatformType type, String action, Object... args) {
        NFNotification.Push(type.name(), action, args);
    }

    public Object query(AdPlatformType type, String action, Object... args) {
        return NFNotification.PushGetObject(type.name(), action, args);
    }
}
