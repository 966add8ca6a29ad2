// Stand-in for the org.simple.eventbus library's EventBus. That library is not served by the
// Maven registry reachable from this build, so a small stand-in written from the project's
// callers takes its place.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers each posted event on the main thread to the registered objects' @Subscriber methods
 * whose tag equals the post's tag and whose parameter type accepts the event. Methods may be
 * private and may be declared by a superclass. Subscribers are chosen when the event is posted;
 * the calls are posted to the main Looper, even when posting from the main thread.
 */
public class EventBus {

    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /**
     * Registering an object that is already registered changes nothing.
     */
    public synchronized void register(Object subscriber) {
        for (Object registered : subscribers) {
            if (registered == subscriber) {
                return;
            }
        }
        subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = 0; i < subscribers.size(); i++) {
            if (subscribers.get(i) == subscriber) {
                subscribers.remove(i);
                return;
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(final Object event, String tag) {
        List<Object> targets = new ArrayList<>();
        List<Method> methods = new ArrayList<>();
        synchronized (this) {
            for (Object subscriber : subscribers) {
                for (Method method : subscriberMethods(subscriber.getClass())) {
                    if (method.getAnnotation(Subscriber.class).tag().equals(tag)
                            && boxed(method.getParameterTypes()[0]).isInstance(event)) {
                        targets.add(subscriber);
                        methods.add(method);
                    }
                }
            }
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < targets.size(); i++) {
            final Object target = targets.get(i);
            final Method method = methods.get(i);
            mainHandler.post(() -> invoke(target, method, event));
        }
    }

    private static void invoke(Object target, Method method, Object event) {
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    /**
     * The one-parameter @Subscriber methods of the class and its superclasses. A non-private
     * method overridden lower down is listed once, as the override; private methods are all kept.
     */
    private static List<Method> subscriberMethods(Class<?> clazz) {
        List<Method> found = new ArrayList<>();
        Map<String, Boolean> seen = new HashMap<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.")) {
                break;
            }
            for (Method method : c.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(Subscriber.class) || method.getParameterTypes().length != 1) {
                    continue;
                }
                String signature = method.getName() + "(" + method.getParameterTypes()[0].getName() + ")";
                boolean isPrivate = Modifier.isPrivate(method.getModifiers());
                if (!isPrivate && seen.containsKey(signature)) {
                    continue;
                }
                if (!isPrivate) {
                    seen.put(signature, Boolean.TRUE);
                }
                method.setAccessible(true);
                found.add(method);
            }
        }
        return found;
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
