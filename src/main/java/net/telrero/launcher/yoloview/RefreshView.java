/*
 * Header or footer for PtrRecyclerView that shows a spinning circle image and a status message.
 * The pull-to-refresh base calls onPull, pullToRefresh, releaseToRefresh, refreshing and reset as
 * the pull state changes, and each call sets the matching label. refreshing also starts a
 * FlipAnimator on the circle, driven by this view's own FrameScheduler, and reset clears the label
 * and stops the animator.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnebex.recycleviewextentsion.internal.BaseLoadingLayout;

import net.telrero.launcher.R;

import unnamed.Animation;
import unnamed.AnimationListener;
import unnamed.FlipAnimator;
import unnamed.FrameScheduler;
import unnamed.SceneNode;

public class RefreshView  extends BaseLoadingLayout implements FrameScheduler.Host, AnimationListener {

    private LinearLayout contentLayout;
    private FrameScheduler pullHelper;
    private ImageView circleView;
    private TextView messageView;
    private FlipAnimator refreshController;

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentLayout =(LinearLayout)findViewById(R.id.contentRefresh);
        circleView =(ImageView)findViewById(R.id.circleProgressLoading);
        messageView = (TextView)findViewById(R.id.messageLoad);

        // The scheduler and animator are built only after inflation, because the circle view is
        // needed.
        pullHelper = new FrameScheduler(this);
        refreshController = new FlipAnimator(pullHelper, circleView, this);
    }

    @Override
    public int getContentSize() {
        // The base class reads this height as the size of the loading content, so it is 0 until
        // layout has run.
        return contentLayout.getHeight();
    }

    @Override
    public void onPull(float scaleOfLayout) {
        // The pull fraction is ignored; the label stays the same throughout a pull.
        messageView.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
    }

    @Override
    public void pullToRefresh() {
        messageView.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
    }

    @Override
    public void refreshing() {
        messageView.setText(getResources().getString(R.string.pull_to_refresh_refreshing_label));
        // The animator starts only in the refreshing state; the other states only change text.
        refreshController.start();
    }

    @Override
    public void releaseToRefresh() {
        messageView.setText(getResources().getString(R.string.pull_to_refresh_release_label));
    }

    @Override
    public void reset() {
        messageView.setText("");
        // reset is the point where the spinning from refreshing stops.
        refreshController.stop();
    }

    @Override
    public boolean advance(long interval) {
        // Returning false leaves the frame work to the FlipAnimator.
        return false;
    }

    @Override
    public void onStart(SceneNode target, Animation animation) {

    }

    @Override
    public void onProgress(SceneNode target, float fraction, Animation animation) {

    }

    @Override
    public void onEnd(SceneNode target, Animation animation) {

    }
}
