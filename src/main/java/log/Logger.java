package log;

import android.util.Log;

/** The SDK's log, written to android.util.Log. */
public class Logger {
    public enum Level {
        INFO(Log.INFO), WARNING(Log.WARN);

        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    /** Who a message is for: this device's log only, or every log the SDK keeps. */
    public enum Scope {
        LOCAL, ALL
    }

    private static final Logger instance = new Logger();

    public static Logger getInstance() {
        return instance;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void log(String tag, String message, Level level, Scope scope) {
        // Writes at the level's android.util.Log priority, so WARNING goes out as Log.WARN.
        Log.println(level.priority, tag, message);
    }
}
