/*
 * Video tile that shows a title and the high-resolution thumbnail of a VideoItem, and opens the
 * item's URL when tapped. onFinishInflate finds the views and installs the click listener. bind
 * fills the views and stores the item as the tag that the listener reads.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.feed.High;
import net.telrero.launcher.yolomodel.feed.Thumbnails;
import net.telrero.launcher.yolomodel.feed.VideoItem;

import unnamed.DeviceUtils;

public class VideoImageItem extends RelativeLayout {

    private TextView titleView;
    private ImageView imageView;

    public VideoImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        imageView = (ImageView) findViewById(R.id.imageView);
        titleView = (TextView) findViewById(R.id.videoTitle);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoItem item = (VideoItem) v.getTag();
                DeviceUtils.openUrl(v.getContext(), item.getUrl());
            }
        });

    }

    public void bind(VideoItem item) {
        titleView.setText(item.getTitle());
        Thumbnails thumbnails = item.getThumbnails();
        // The image loads only when both the thumbnails and their high entry exist; otherwise the
        // image view keeps what it showed before.
        if (thumbnails != null) {
            High high = thumbnails.getHigh();
            if (high != null) {
                Picasso.with(getContext()).load(high.getUrl()).into(imageView);
            }
        }
        // The tag is set last, after the views are filled, and the click listener reads it back.
        setTag(item);
    }
}
