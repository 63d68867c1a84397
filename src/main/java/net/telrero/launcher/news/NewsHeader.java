/*
 * Header above the news list that shows a feed's image, loaded with Picasso and center-cropped,
 * along with its title. A stored default background resource is re-applied whenever it is bound to
 * no feed.
 */
package net.telrero.launcher.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnebex.recycleviewextentsion.ScrollableContainer;
import com.squareup.picasso.Picasso;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.feed.Feed;


public class NewsHeader extends RelativeLayout implements ScrollableContainer.ScrollCallback {


    private ImageView headerImage;
    private TextView titleView;
    /**
     * A color resource id, not a color value, and 0 until setDefaultColor is called.
     */
    private int defaultColor;

    public NewsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerImage = (ImageView)findViewById(R.id.newsHeaderImg);
        titleView = (TextView) findViewById(R.id.title);
    }

    /**
     * Scroll progress is received but does not change the header.
     */
    @Override
    public void onScrollProgress(float scrollCollapsedPercent) {

    }

    /**
     * A null feed re-applies the stored default background and clears the image and title. The
     * feed is kept as the view's tag, even when null.
     */
    public void bindFeed(Feed feed){
        if(feed==null){
            setDefaultColor(defaultColor);
            headerImage.setImageDrawable(null);
            titleView.setText(null);
        }else{
            Picasso.with(getContext()).load(feed.getImage())
                    .fit().centerCrop().into(headerImage);
        }

        if(feed!=null){
            titleView.setText(feed.getTitle());
        }

        setTag(feed);
    }

    /**
     * The argument goes to setBackgroundResource, so it must be a resource id; 0 removes the
     * background.
     */
    public void setDefaultColor(int color){
        defaultColor = color;
        setBackgroundResource(color);
    }
}
