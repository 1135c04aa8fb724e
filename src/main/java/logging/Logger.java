package logging;

import timber.log.Timber;

/**
 * The classic app's log calls, written to Timber.
 */
public final class Logger {

    /** For callers that log through an instance. */
    public static final Logger instance = new Logger();

    public void log(String message) {
        Timber.d(message);
    }

    public static void d(String message) {
        Timber.d(message);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void warn(String message) {
        Timber.w(message);
    }

    public static void error(Throwable throwable) {
        Timber.e(throwable);
    }
}
