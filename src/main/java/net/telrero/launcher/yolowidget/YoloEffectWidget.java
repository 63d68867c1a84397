/*
 * Single-tile widget that supplies its own icon and title to the base class and opens the effects
 * screen on tap.
 */
package net.telrero.launcher.yolowidget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import net.telrero.launcher.R;
import net.telrero.launcher.settings.EffectsActivity;

/**
 * Tile that opens EffectsActivity, where the page transition effect is chosen.
 */
public class YoloEffectWidget extends YoloSingleWidget {
    public YoloEffectWidget(Context context) {
        super(context);
    }

    public YoloEffectWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getHolderResourceId() {
        return R.drawable.screen_effect_setting;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.effect_icon_name);
    }

    @Override
    public void onViewReady(View view) {
        // A new explicit Intent with no extras is started on every tap.
        getContext().startActivity(new Intent(getContext(), EffectsActivity.class));
    }

}
