/*
 * Shows ApkCampaign items as recycled bubble views. A tap asks the Launcher's category controller
 * to start a request for that item. When the controller reports the result through onResult, the
 * campaign is dropped from the data and the view refreshes. Items are supplied from outside, since
 * loadItems starts empty.
 */
package net.telrero.launcher.yolowidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.yolomodel.apkcampaign.ApkCampaign;
import net.telrero.uicomponent.CollectionView;
import net.telrero.launcher.yoloview.SimpleBubbleTextView;

import unnamed.UrlRedirectThread;

public class ApkCampaignCollectionView extends CollectionView<ApkCampaign>
        implements UrlRedirectThread.ResultListener<ApkCampaign> {

    public ApkCampaignCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createItemView(final ApkCampaign item, View convertView, ViewGroup itemParent) {
        // The click listener is attached only when a view is inflated. It reads the campaign from
        // the view's tag, so a recycled view acts on whichever item it was last bound to.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.category_item_view, itemParent, false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be a Launcher.
                    ApkCampaign model = (ApkCampaign) v.getTag();
                    ((Launcher) getContext()).getCategoryController().startRequest(model, ApkCampaignCollectionView.this);
                }
            });
        }
        ((SimpleBubbleTextView) convertView).bindCampaign(item);
        ((SimpleBubbleTextView) convertView).setTag(item);
        return convertView;
    }

    @Override
    protected List<ApkCampaign> loadItems(Context context) {
        // Starts with an empty list; the real items arrive through setItems.
        return new ArrayList<ApkCampaign>();
    }

    @Override
    public void onResult(ApkCampaign result) {
        // Removes the campaign by equality from the current data, then redraws so its view
        // disappears.
        getData().remove(result);
        refresh();
    }
}
