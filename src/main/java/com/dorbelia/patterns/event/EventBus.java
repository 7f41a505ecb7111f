package com.dorbelia.patterns.event;

import java.util.Iterator;

public class EventBus {

	private final SubscriberRegistry subscriberRegistry = new SubscriberRegistry();

	public void register(Object listener) {
		subscriberRegistry.register(listener);
	}

	public void unregister(Object listener) {
		subscriberRegistry.unregister(listener);
	}

	/**
	 * Calls every method subscribed to the event's class; an event nobody subscribes to is ignored.
	 */
	public void post(Object event) {
		Iterator<Subscriber> subscribers = subscriberRegistry.getSubscribers(event);
		if (subscribers != null) {
			subscribers.forEachRemaining(subscriber -> subscriber.dispatch(event));
		}
	}
}
