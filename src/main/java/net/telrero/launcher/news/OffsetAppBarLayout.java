/*
 * AppBarLayout that records its latest vertical offset so other code can read it through
 * getVerticalOffset; it registers itself as its own offset listener in the constructor.
 */
package net.telrero.launcher.news;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

public class OffsetAppBarLayout extends AppBarLayout implements  AppBarLayout.OnOffsetChangedListener {

    /**
     * Stays 0 until the first offset callback arrives.
     */
    private int verticalOffset;

    public OffsetAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }
}
