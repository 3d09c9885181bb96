package app.base;

import mvp.Presenter;

/**
 * Presenter base: holds the attached view, or null while no view is attached.
 * Read it as {@code view} or {@code getView()}.
 */
public abstract class BasePresenter<V> implements Presenter<V> {
    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
