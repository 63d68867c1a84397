/*
 * Feed card that requests a sponsored entry from the launcher's category controller and shows it
 * in a SmallSponsoredItem, or removes itself from the left panel when there is none. Results
 * arrive through the SponsoredCallback methods. onSponsoredEntry keeps only entries of type 1, and
 * onStatus with status 1 clears the entry; both call updateContent directly. Tapping the item
 * starts a request for the stored entry. setLeftPanelView must be called first, because the
 * no-entry branch calls removeCard on the panel.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.yolomodel.Sponsored;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;
import net.telrero.launcher.yoloview.LeftPanelView;

import unnamed.SponsoredManager.SponsoredCallback;
import unnamed.SponsoredManager.SponsoredEntry;

public class SmallSponsoredWidget extends BaseFeedView<Sponsored> implements SponsoredCallback {

    private SponsoredEntry sponsored;
    private SmallSponsoredItem sponsoredItem;
    private LeftPanelView leftPanelView;

    public SmallSponsoredWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getContentResourceId() {
        return  R.layout.small_sponsored_feed;
    }

    @Override
    protected void onContentInflated(FrameLayout view) {
        sponsoredItem = (SmallSponsoredItem) findViewById(R.id.smallSponsored);
        // The shared card header is hidden, so only the item shows.
        header.setVisibility(GONE);

        sponsoredItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before an entry has arrived, or after it was cleared, do nothing.
                if (sponsored != null) {
                    ((Launcher) getContext()).getCategoryController().startRequest(sponsored, null);
                }
            }
        });
    }

    @Override
    public void getData() {
        loadFeed(widgetFeed);
    }

    /**
     * Results arrive later through onSponsoredEntry or onStatus. The context must be a Launcher.
     */
    @Override
    public void loadFeed(WidgetFeed widgetFeed) {
        ((Launcher) getContext()).getCategoryController().requestSponsored(this);
    }

    @Override
    protected void updateContent() {
        // Both branches stop loading; only the empty branch drops the card, found by this key.
        if (sponsored != null) {
            sponsoredItem.setTag(sponsored.getSponsored());
            sponsoredItem.bind(sponsored.getSponsored());
            stopLoading();
        } else {
            stopLoading();
            leftPanelView.removeCard("SMALL_SPONSORED_CARD");
        }
    }

    public void setLeftPanelView(LeftPanelView leftPanelView){
        this.leftPanelView = leftPanelView;
    }

    @Override
    public void onSponsoredEntries(List<SponsoredEntry> sponsoredEntries) {
    }

    @Override
    public void onSponsoredEntry(SponsoredEntry sponsoredEntry) {
        // An entry of any other type is ignored and leaves the current one in place.
        if (sponsoredEntry.getType() == 1){
            this.sponsored = sponsoredEntry;
            updateContent();
        }
    }

    @Override
    public void onStatus(int status) {
        // Any other status value leaves the stored entry and the card unchanged.
        if (status == 1){
            sponsored = null;
            updateContent();
        }
    }
}
