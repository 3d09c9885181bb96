package app.core;

/**
 * The empty body never reads its arguments, so null is accepted for either.
 */
public final class AnalyticsUtils {

    /**
     * Пустая реализация: вызов ничего не делает.
     */
    public static final void trackEvent(String category, String action) {

    }
}
