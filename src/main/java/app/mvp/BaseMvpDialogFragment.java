/*
 * Dialog base that ties a presenter to the dialog's view lifecycle: the layout comes from
 * getLayoutId(), attachView runs once the view exists and detachView runs when it is destroyed.
 */
package app.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.base.BasePresenter;
import mvp.Presenter;

/**
 * Dialog screen base: inflates getLayoutId() and attaches the presenter while the view exists.
 */
public abstract class BaseMvpDialogFragment<V, P extends Presenter<V>> extends DialogFragment {

    public abstract P getPresenter();

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast is not checked at run time, so a subclass that does not implement V fails only
        // when the presenter calls its view.
        getPresenter().attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        P presenter = getPresenter();
        // If another dialog has already attached itself to the same BasePresenter, it is left
        // attached; detaching here would drop that newer view.
        if (!(presenter instanceof BasePresenter) || ((BasePresenter<?>) presenter).getView() == this) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
