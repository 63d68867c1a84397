/*
 * Collection of video thumbnails laid out at most two per row. createItemView inflates or reuses a
 * VideoImageItem, binds the VideoItem to it, and sets a click listener that opens the URL of the
 * item stored in the view's tag. Items come only from setItems, since loadItems returns an empty
 * list. The feed view passed to setBaseFeedView is only stored.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.feed.VideoItem;
import net.telrero.uicomponent.CollectionView;

import unnamed.DeviceUtils;

public class VideoImageCollectionView extends CollectionView<VideoItem> {

    private BaseFeedView feedView;

    public VideoImageCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initialize(Context context) {
        super.initialize(context);
        // Two items per row with a 4dp gap, converted to pixels and truncated.
        setMaxItemInRow(2);
        int spacing = (int) getContext().getResources().getDimension(R.dimen.layout_margin_4dp);
        setChildSpacing(spacing);
    }

    @Override
    protected View createItemView(VideoItem item, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.video_image_item, parent, false);
        }

        VideoImageItem videoView = (VideoImageItem) view;
        videoView.bind(item);
        // The listener is replaced on every bind. It reads the item from the tag set just below,
        // so a reused view opens the URL of its current item.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoItem item = (VideoItem) v.getTag();
                DeviceUtils.openUrl(v.getContext(), item.getUrl());
            }
        });
        view.setTag(item);
        return view;
    }

    @Override
    protected List<VideoItem> loadItems(Context context) {
        return new ArrayList<>();
    }

    public void setBaseFeedView(BaseFeedView baseFeedView) {
        feedView = baseFeedView;
    }

}
