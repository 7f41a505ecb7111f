/*
 * Checks that an EventBus delivers a posted event only to objects still registered when it is
 * posted, only through methods marked @Subscribe, and only when the event fits the method's
 * parameter type.
 */
package com.dorbelia.patterns.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventBusTest {

    static class Listener {
        final List<String> received = new ArrayList<>();

        @Subscribe
        public void onText(String event) {
            received.add(event);
        }

        public void notSubscribed(String event) {
            received.add("wrong:" + event);
        }
    }

    @Test
    void postedEventsReachTheRegisteredListenersOnly() {
        EventBus bus = new EventBus();
        Listener first = new Listener();
        Listener second = new Listener();
        bus.register(first);
        bus.register(second);

        bus.post("one");
        bus.unregister(first);
        bus.post("two");
        // An Integer fits no String handler, so neither list records anything for it.
        bus.post(42);
        bus.unregister(second);
        bus.post("three");

        assertEquals(List.of("one"), first.received);
        assertEquals(List.of("one", "two"), second.received);
    }
}
