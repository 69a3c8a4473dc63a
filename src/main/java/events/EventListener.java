/*
 * Receives each NFEvent of a platform it subscribed to through EventHub.
 */
package events;

import com.nf.event.NFEvent;

public interface EventListener {
    void onEventAction(NFEvent event);
}
