/*
 * Fragment template where arguments are read in onCreate, before any view exists. Each
 * onCreateView inflates getLayoutId() without attaching it to the container, binds the views and
 * then loads data, so subclasses can count on bound views inside loadData.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that reads its arguments on create, builds its views from getLayoutId() and then loads
 * its data.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        // Runs on every view creation, so data is loaded again whenever the fragment's view is
        // rebuilt.
        loadData();
        return view;
    }

    protected abstract void readArguments(Bundle arguments);

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void loadData();
}
