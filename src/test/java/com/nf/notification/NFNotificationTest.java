/*
 * Checks NFNotification's named channels. Subscribe binds a receiver's method, by name, to a
 * channel. Push and PushData deliver an event carrying the action and the arguments, and
 * PushGetString and PushGetObject return what the handler returns. The handlers are private and
 * are still reached. A push on a channel with no subscriber delivers nothing, and a get on it
 * returns null.
 */
package com.nf.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nf.event.NFEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NFNotificationTest {
    public static class Receiver {
        final List<String> got = new ArrayList<>();

        private void onEvent(NFEvent event) {
            // Arguments are read by position: a string at index 0 and an int at index 1.
            got.add(event.mEventAction + ":" + event.getString(0) + ":" + event.getInt(1));
        }

        private Object answer(NFEvent event) {
            return "answer-" + event.getString(0);
        }
    }

    @Test
    public void subscribedHandlerGetsPushedEventsAndAnswers() {
        Receiver receiver = new Receiver();
        NFNotification.Subscribe("TestBus", receiver, "onEvent");
        NFNotification.Subscribe("TestQuery", receiver, "answer");

        NFNotification.Push("TestBus", "Act", "a", 7);
        NFNotification.PushData("TestBus", "Data", "b", 9);
        assertEquals(List.of("Act:a:7", "Data:b:9"), receiver.got);
        assertEquals("answer-q", NFNotification.PushGetString("TestQuery", "Get", "q"));

        // "Nobody" has no subscriber, so the receiver's list stays at its two entries.
        NFNotification.PushData("Nobody", "Act", "c");
        assertNull(NFNotification.PushGetObject("Nobody", "Get"));
        assertEquals(2, receiver.got.size());
    }
}
