/*
 * Launcher tile with the Mascom icon and title that opens a fixed web page when tapped.
 */
package net.telrero.launcher.yolowidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import net.telrero.launcher.R;

import unnamed.DeviceUtils;

public class MascomWidget extends YoloSingleWidget {

    public MascomWidget(Context context) {
        super(context);
    }

    public MascomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getHolderResourceId() {
        return R.drawable.icon_mascom;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.mascom);
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        // The base class handles the tap first, then the page opens in whatever app handles the
        // URL.
        DeviceUtils.openUrl(getContext(), "http://phone-vendor.example/");
    }
}
