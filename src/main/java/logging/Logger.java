/*
 * Static and instance entry points forward each call straight to Timber, so every planted tree
 * receives the line; the nested LogInstance adds calls that take a tag.
 */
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

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    /** The calls written as Logger.LogInstance.x(..): an optional tag, then the message. */
    public static final class LogInstance {
        /**
         * Private, so LogInstance holds static calls only.
         */
        private LogInstance() {
        }

        public static void w(String message) {
            Timber.w(message);
        }

        /**
         * Timber.tag applies to the very next log call only, so setting the tag and logging happen
         * together here.
         */
        public static void w(String tag, String message) {
            Timber.tag(tag).w(message);
        }

        public static void i(String tag, String message) {
            Timber.tag(tag).i(message);
        }

        public static void info(String message) {
            Timber.i(message);
        }

        public static void debug(String message, Object... args) {
            Timber.d(message, args);
        }

        public static void error(Throwable throwable) {
            Timber.e(throwable);
        }
    }
}
