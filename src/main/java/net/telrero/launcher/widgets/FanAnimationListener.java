/*
 * Runs the boost animation chain for a widget item once its first zoom-out ends: it shows the fan,
 * zooms it out, then rotates the RAM icon. When the rotation starts, it records the used percent,
 * starts a boost and pulses an icon. When the rotation ends, it re-reads memory, updates the item,
 * shows a toast with the change and restores the views. It works only through the item's
 * package-visible fields, and its animating flag blocks new taps during the rotation.
 */
package net.telrero.launcher.widgets;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import unnamed.BoostManager;
import unnamed.MemoryUtil;
import net.telrero.launcher.R;

public final class FanAnimationListener implements Animation.AnimationListener {
    final BoostUpWidgetItem item;

    public FanAnimationListener(BoostUpWidgetItem iconView) {
        this.item = iconView;
    };

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The status text stays hidden for the rest of the chain and is shown again when the
        // rotation ends.
        item.viewFan.setVisibility(View.VISIBLE);
        item.statusText.setVisibility(View.GONE);
        Animation zoomOutAnimation = AnimationUtils.loadAnimation(item.context, R.anim.zoom_out);
        zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                Animation fanAnimation = AnimationUtils.loadAnimation(item.context, R.anim.fan_rotate);
                fanAnimation.setAnimationListener(new Animation.AnimationListener() {
                    int startPercent;

                    @Override
                    public final void onAnimationStart(Animation animation) {
                        item.animating = true;
                        // Baseline taken before the boost starts, used for the difference shown in
                        // the toast.
                        startPercent = MemoryUtil.getUsedPercent(item.context);
                        BoostManager.startBoost(item.context);
                        Animation zoomInAnimation = AnimationUtils.loadAnimation(item.context,
                                R.anim.zoom_in_light);
                        item.pulseIcon.startAnimation(zoomInAnimation);
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        int percent = MemoryUtil.getUsedPercent(item.context);
                        item.updateProgress(percent);
                        // Shown as an absolute value: a start of 82 and an end of 70 give 12, and
                        // a rise from 60 to 63 shows 3; no change uses the already-done message.
                        int delta = startPercent - percent;
                        if (delta == 0) {
                            item.toastText.setText(item.context.getString(R.string.cleanner_done_already));
                        } else {
                            item.toastText.setText(item.context.getString(R.string.cleanner_done, delta > 0 ? delta : -delta));
                        }
                        item.toast.show();
                        // Stops the animations on the three views before putting them back in
                        // their resting visibility.
                        item.ramUsedView.clearAnimation();
                        item.viewFan.clearAnimation();
                        item.pulseIcon.clearAnimation();
                        item.ramUsedView.setVisibility(View.VISIBLE);
                        item.viewFan.setVisibility(View.INVISIBLE);
                        item.statusText.setVisibility(View.VISIBLE);
                        item.animating = false;
                    }
                });
                item.ramIcon.startAnimation(fanAnimation);
            }
        });
        item.viewFan.startAnimation(zoomOutAnimation);
    }
}
