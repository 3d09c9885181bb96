package app.update;

/**
 * A view that can show a progress state. Views without their own indicator keep the default.
 */
public interface ProgressView {
    default void showProgress(boolean show) {
    }
}
