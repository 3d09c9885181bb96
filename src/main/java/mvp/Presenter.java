package mvp;

/**
 * Presenter contract: a presenter is bound to its view while the view is alive.
 */
public interface Presenter<V> {
    void attachView(V view);

    void detachView();
}
