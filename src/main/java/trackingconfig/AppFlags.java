/*
 * Two static volatile flags, both false until set, so a value written on one thread is seen by the
 * logger on any other. Until setInitialized(true), the logger drops every event.
 */
package trackingconfig;

/**
 * Process-wide switches of the event logger (tracking.EventLogger).
 */
public final class AppFlags {
    private static volatile boolean initialized;
    private static volatile boolean debugMode;

    private AppFlags() {
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static void setDebugMode(boolean value) {
        debugMode = value;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
