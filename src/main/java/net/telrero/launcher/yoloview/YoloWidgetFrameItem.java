/*
 * A frame cell for a sponsored entry whose click opens the entry's tracking link through
 * StoreLauncher; a click does nothing when no sponsored entry is held or StoreLauncher is not
 * idle.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.Sponsored;

import unnamed.StoreLauncher;

public class YoloWidgetFrameItem extends FrameLayout implements View.OnClickListener{


    private ImageView imageView;

    private Sponsored sponsored;

    public YoloWidgetFrameItem(Context context) {
        this(context, null);
    }

    public YoloWidgetFrameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation, so imageView stays null until onFinishInflate runs.
        imageView = (ImageView) findViewById(R.id.imgView);
    }

    @Override
    public void onClick(View v) {
        if (sponsored!=null && StoreLauncher.isIdle()) {
            // The user agent passed is the JVM's http.agent system property, which may be null.
            StoreLauncher.openStoreLink(getContext(),sponsored.getTrackingLink(), System.getProperty("http.agent"));
        }
    }

}
