/*
 * A RecyclerView subclass that adds only the inflation constructor and no behavior.
 */
package net.telrero.launcher.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PagedRecyclerView extends RecyclerView {


    public PagedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
