package base;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import mvp.Presenter;

/**
 * Activity base: sets the layout (unless the subclass already did), attaches the presenter from
 * creation to destruction and shows screens in the fragment container, tagged with their class name.
 */
public abstract class BaseActivity<V, P extends Presenter<V>> extends AppCompatActivity
        implements FragmentNavigator {

    private P mvpPresenter;
    private int fragmentContainer;
    private final SparseArray<View> viewCache = new SparseArray<>();

    protected abstract P providePresenter();

    public abstract int getLayoutId();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup content = findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            setContentView(getLayoutId());
        }
        mvpPresenter = providePresenter();
        mvpPresenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
        viewCache.clear();
        super.onDestroy();
    }

    public int getFragmentContainer() {
        return fragmentContainer;
    }

    public void setFragmentContainer(int id) {
        fragmentContainer = id;
    }

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** Shows the screen in the container, replacing the current one, without a back-stack entry. */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(fragmentContainer, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Adds the screen over the current one, on the back stack. A dialog screen is shown as a
     * dialog, so that its dismiss() pops that back-stack entry again.
     */
    public void addFragment(Fragment fragment) {
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().addToBackStack(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(transaction, tag);
        } else {
            transaction.add(fragmentContainer, fragment, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void openFragment(Fragment fragment) {
        showFragment(fragment);
    }

    /** findViewById that remembers the views it found. */
    @Nullable
    public View findViewCached(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) viewCache.put(id, view);
        }
        return view;
    }
}
