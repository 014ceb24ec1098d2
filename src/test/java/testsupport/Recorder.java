/*
 * Builds a dynamic proxy for any listener interface. Each call other than equals, hashCode and
 * toString is logged by method name, with its arguments and thread, and does nothing else. await
 * polls a condition every 20 ms and fails after ten seconds.
 */
package testsupport;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for a listener interface the SDK's caller implements: records each call's name and
 * keeps the last arguments of each method.
 */
public final class Recorder {
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Keyed by method name, so overloads share one entry and the latest call wins.
     */
    public final Map<String, Object[]> lastArgs = new ConcurrentHashMap<>();
    public final Map<String, Thread> lastThread = new ConcurrentHashMap<>();

    public <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    // Identity answers let a proxy serve as a map key or in equality checks
                    // without being recorded.
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return "Recorder(" + type.getSimpleName() + ")";
                default:
                    // No-argument calls arrive with null args, which ConcurrentHashMap would
                    // reject, hence the empty array.
                    lastArgs.put(method.getName(), args == null ? new Object[0] : args);
                    lastThread.put(method.getName(), Thread.currentThread());
                    calls.add(method.getName());
                    // Null is returned for every recorded call, so a method with a primitive
                    // return type would throw NullPointerException on unboxing.
                    return null;
            }
        }));
    }

    public List<String> calls() {
        // Iterating a synchronized list needs its lock; the copy lets callers read without holding
        // it.
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /**
     * Waits up to ten seconds for the condition.
     */
    public static void await(String what, Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    public interface Condition {
        boolean met() throws Exception;
    }
}
