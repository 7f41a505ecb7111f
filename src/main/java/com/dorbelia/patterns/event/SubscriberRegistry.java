/*
 * Keeps, per event class, a list of listener-method pairs found by reflection on public @Subscribe
 * methods, keyed by each method's first parameter type. register and unregister rescan the
 * listener's public methods. getSubscribers looks up the event's exact runtime class, so a
 * subscriber to a supertype is not returned for a subclass event. Copy-on-write lists let callers
 * iterate while the lists change.
 */
package com.dorbelia.patterns.event;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscriberRegistry {

	Logger log = LoggerFactory.getLogger(EventBus.class);

	Map<Class<?>, CopyOnWriteArrayList<Subscriber>> listeners = new ConcurrentHashMap<>();

	public void register(Object listener) {
		Method[] methods = listener.getClass().getMethods();
		for (Method method : methods) {
			if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length > 0) {
				Class<?> eventClass = method.getParameterTypes()[0];
				// computeIfAbsent creates the list atomically. Registering the same listener twice
				// adds duplicate entries.
				CopyOnWriteArrayList<Subscriber> list = listeners.computeIfAbsent(eventClass, key -> new CopyOnWriteArrayList<>());
				list.add(new Subscriber(listener, method));
			}
		}
	}

	public void unregister(Object listener) {
		Method[] methods = listener.getClass().getMethods();
		for (Method method : methods) {
			if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length > 0) {
				Class<?> eventClass = method.getParameterTypes()[0];
				CopyOnWriteArrayList<Subscriber> copyOnWriteArrayList = listeners.get(eventClass);
				if (copyOnWriteArrayList != null) {
					//尽量使用remove(Object obj)而不是remove(index)，只有在给定的对象类型是无缝转成int/Integer时，才可以使用index调用
					if (copyOnWriteArrayList.size()==1&&copyOnWriteArrayList.get(0).getObject() == listener) {
						listeners.remove(eventClass);
					} else {
						copyOnWriteArrayList.forEach(item -> {
							if (item.getObject() == listener) {
								copyOnWriteArrayList.remove(item);
							}
						});
					}

				}
			}
		}
	}

	public Iterator<Subscriber> getSubscribers(Object event) {
		CopyOnWriteArrayList<Subscriber> list = listeners.get(event.getClass());
		// Returns null, not an empty iterator, when nothing has subscribed to the event's class.
		return list == null ? null : list.iterator();
	}

}
