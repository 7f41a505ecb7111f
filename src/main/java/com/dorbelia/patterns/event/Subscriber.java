/*
 * Pairs a listener object with one of its methods and invokes that method reflectively with each
 * event it is handed.
 */
package com.dorbelia.patterns.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Subscriber {

	private final Object object;

	private final Method method;

	public Subscriber(Object object, Method method) {
		this.object = object;
		this.method = method;
		// Lets the call go through even when the listener method is not public.
		method.setAccessible(true);
	}

	public Object getObject() {
		return object;
	}

	/**
	 * Calls the subscribed method on its listener with the event.
	 */
	public void dispatch(Object event) {
		try {
			method.invoke(object, event);
		} catch (IllegalAccessException | InvocationTargetException e) {
			// Both access errors and exceptions thrown by the listener surface as
			// IllegalStateException, keeping the reflective exception as its cause.
			throw new IllegalStateException("Subscriber " + method + " failed on " + event, e);
		}
	}
}
