package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.update.ProgressView;
import base.BaseActivity;
import base.FragmentNavigator;
import mvp.Presenter;
import ru.ixdavia.lidertrans.R;

/**
 * Screen base: inflates the layout, attaches the presenter while the view exists and opens other
 * screens in its container (by default the activity's fragment container).
 * The layout is given by overriding getLayoutId().
 */
public abstract class BaseFragment<V, P extends Presenter<V>> extends Fragment
        implements FragmentNavigator, ProgressView {

    private int containerId;

    public abstract P getPresenter();

    public int getLayoutId() {
        return 0;
    }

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
        getPresenter().attachView((V) this);
    }

    @Override
    public void onStart() {
        super.onStart();
        attachListeners();
    }

    @Override
    public void onStop() {
        detachListeners();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        P presenter = getPresenter();
        // a shared presenter may already serve the next screen
        if (!(presenter instanceof BasePresenter) || ((BasePresenter<?>) presenter).getView() == this) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    /** Sets the listeners of the views; called when the screen starts. */
    public void attachListeners() {
    }

    /** Removes the listeners set in attachListeners; called when the screen stops. */
    public void detachListeners() {
    }

    /** Drops references to views of a destroyed layout. */
    public void clearViews() {
    }

    /** Drops cached views of a destroyed layout. */
    public void clearViewCache() {
    }

    public int getContainerId() {
        if (containerId != 0) return containerId;
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity && ((BaseActivity<?, ?>) activity).getFragmentContainer() != 0) {
            return ((BaseActivity<?, ?>) activity).getFragmentContainer();
        }
        return R.id.fragmentContainer;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /** Opens the screen in the container, on the back stack. */
    @Override
    public void openFragment(Fragment fragment) {
        String tag = fragment.getClass().getName();
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** Replaces this screen in the container, without a back-stack entry. */
    public void replaceFragment(Fragment fragment) {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Shows a dialog screen over this one. */
    public void showDialog(DialogFragment dialog) {
        dialog.show(getParentFragmentManager(), dialog.getClass().getName());
    }

    /** Shows or hides the activity's full-screen progress. */
    @Override
    public void showProgress(boolean show) {
        FragmentActivity activity = getActivity();
        View progress = activity == null ? null : activity.findViewById(R.id.mainProgressView);
        if (progress != null) progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
