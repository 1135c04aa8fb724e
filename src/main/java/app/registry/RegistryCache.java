/*
 * Holds a process-wide concurrent map keyed by producers, plus helpers that throw
 * IllegalStateException.
 */
package app.registry;

import app.functions.Producer;

import java.util.concurrent.ConcurrentHashMap;

public final class RegistryCache {
    public static final ConcurrentHashMap<Producer<?>, Object> cache = new ConcurrentHashMap<>();

    public static final Void fail(String message) {
        throw new IllegalStateException(message.toString());
    }

    public static Void failWithDefault(String message, int flags, Object ignored) {
        // Bit 0 of flags replaces the message: flags 3 gives "should not be called", while flags 2
        // keeps the caller's message.
        if ((flags & 1) != 0) {
            message = "should not be called";
        }
        return fail(message);
    }
}
