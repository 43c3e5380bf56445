package com.draviza.consoliadsunitywrapper;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Delegates of any interface that record, and may print, every event they get, from any thread. */
public class Events implements InvocationHandler {
    /**
     * Both lists are touched only under this object's lock, because events may arrive on any
     * thread.
     */
    private final List<String> seen = new ArrayList<>();
    private final List<Object> arguments = new ArrayList<>();
    private final boolean print;

    public Events(boolean print) {
        this.print = print;
    }

    public <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        // Events look like "name [a, b]" from List.toString, or just the name when there are no
        // arguments. Tests match them by prefix.
        String event = method.getName() + (args == null ? "" : " " + Arrays.asList(args));
        if (print) {
            System.out.println("  event: " + event);
        }
        seen.add(event);
        if (args != null) {
            arguments.addAll(Arrays.asList(args));
        }
        // This wakes any await() that is waiting.
        notifyAll();
        return null;
    }

    /** Waits up to five seconds for an event that starts with the given text. */
    public synchronized void await(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (seen.stream().noneMatch(e -> e.startsWith(event))) {
            long left = end - System.currentTimeMillis();
            assertTrue("no " + event + " in " + seen, left > 0);
            // left is always above 0 here, because wait(0) would wait forever and the assert above
            // fails first.
            wait(left);
        }
    }

    /** The first argument of that type that any event carried. */
    public synchronized <T> T argument(Class<T> type) {
        // If no event carried an argument of that type, this throws NoSuchElementException.
        return arguments.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    public synchronized List<String> seen() {
        // This returns a copy, so callers can compare it without holding the lock.
        return new ArrayList<>(seen);
    }
}
