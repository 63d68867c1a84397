/*
 * Memory-boost tile. A tap stops and restarts the MemoryBooster. Its start callback begins a flip
 * animation on the tile icon, and its finish callback stops the animation and shows a toast with
 * the reclaimed amount and a random sponsored entry. The animator needs the engine and icon set up
 * by the base init, so init must call super first.
 */
package net.telrero.launcher.yolowidget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.Yolo;
import net.telrero.launcher.yoloview.MessageToastWithCampaign;

import unnamed.AnimationListener;
import unnamed.Animation;
import unnamed.FlipAnimator;
import unnamed.MemoryBooster;
import unnamed.SceneNode;
import unnamed.SponsoredManager;

public class YoloBoostWidget extends YoloSingleWidget implements
        MemoryBooster.BoostListener, AnimationListener {
    private MemoryBooster cleaner;
    private FlipAnimator progressAnimator;

    @Override
    protected int getHolderResourceId() {
        return R.drawable.boost;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.boost_icon_name);
    }

    public YoloBoostWidget(Context context) {
        super(context);
    }

    public YoloBoostWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // super.init must run first, since the animator is built from the inherited engine and
        // icon.
        progressAnimator = new FlipAnimator(engine, icon, this);
        cleaner = new MemoryBooster(context, this);
    }

    @Override
    public void onViewReady(View view) {
        // stopBoost is called before startBoost(3000), so a tap during a running boost restarts it
        // rather than stacking a second run.
        cleaner.stopBoost();
        cleaner.startBoost(3000);
    }

    //region AnimationListener

    @Override
    public void onStart(SceneNode animatable, Animation params) {
        super.onStart(animatable,params);
    }

    @Override
    public void onProgress(SceneNode animatable, float progress, Animation params) {
        super.onProgress(animatable,progress, params);
    }

    @Override
    public void onEnd(SceneNode animatable, Animation params) {
        super.onEnd(animatable,params);
        // The finished animation is detached from the node and the engine paused, so it does not
        // keep running after the flip ends.
        animatable.removeAnimation(params);
        engine.pause();
    }
    //endregion

    //region BoostListener
    @Override
    public void onBoostStarted() {
        progressAnimator.start();
    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void onBoostFinished(int finalReclaimed) {
        progressAnimator.stop();
        showResultToast(finalReclaimed);
    }
    //endregion

    private void showResultToast(int finalReclaimed) {
        // The context is cast to Yolo to reach the category controller.
        SponsoredManager.SponsoredEntry adsEntry = ((Yolo) getContext()).getCategoryController().randomEntry();
        MessageToastWithCampaign.Builder builder =
                new MessageToastWithCampaign.Builder(getContext());
        // Integer division: values below 1000 give 0 and show only the done message. For example,
        // 2500 gives 2, which is formatted into cleanner_done above that message.
        if (finalReclaimed / 1000 == 0)
            builder.setMessage(getContext().getString(R.string.cleanner_done_message))
                    .setCampaign2(adsEntry)
                    .build().show();
        else
            builder.setMessageSpan(
                    Html.fromHtml(
                            getContext().getString(R.string.cleanner_done, finalReclaimed / 1000) + "<br>"
                                    + getContext().getString(R.string.cleanner_done_message)
                    ))
                    .setCampaign2(adsEntry)
                    .build().show();
    }
}
