/*
 * Loading layout for the list library that only takes up space. It spans the parent's width, wraps
 * its content in height, and ignores every pull and refresh callback.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.ixnebex.recycleviewextentsion.internal.BaseLoadingLayout;

import net.telrero.launcher.R;

public class EmptyLayout extends BaseLoadingLayout {
    private int emptyLayoutHeight;

    public EmptyLayout(Context context) {
        super(context);
        emptyLayoutHeight = (int) getResources().getDimension(R.dimen.empty_layout_height);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getContentSize() {
        // The height comes from the empty_layout_height dimension, converted to pixels and
        // truncated to an int in the constructor.
        return emptyLayoutHeight;
    }

    @Override
    public void onPull(float percent) {
    }

    @Override
    public void pullToRefresh() {
    }

    @Override
    public void refreshing() {
    }

    @Override
    public void releaseToRefresh() {

    }

    @Override
    public void reset() {

    }

}
