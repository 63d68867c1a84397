/*
 * Banner widget that shows a randomly chosen sponsored entry. perform asks the Launcher's category
 * controller for sponsored entries. onSponsoredEntries then picks an entry and loads its banner
 * with Picasso, or shows the default banner when the list is null or empty. onStatus resets the
 * widget to the default banner. A tap opens the current ad through the controller, or a fixed page
 * when no ad is set or StoreLauncher is busy.
 */
package net.telrero.launcher.yolowidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.Launcher;

import unnamed.ActivityResultEvent;
import unnamed.Action;
import unnamed.CollectionUtils;
import unnamed.DeviceUtils;
import unnamed.IconCache;
import unnamed.Logger;
import unnamed.SponsoredManager;
import unnamed.StoreLauncher;
import unnamed.ViewResultListener;

public class YoloBannerAdsWidget extends RelativeLayout implements SponsoredManager.SponsoredCallback,
        Action, ViewResultListener {
    private ImageView bannerImage;
    /**
     * Holds the last non-empty entry list; it only gates whether updateBanner picks an entry.
     */
    private List<SponsoredManager.SponsoredEntry> ads = new LinkedList<>();
    private SponsoredManager.SponsoredEntry currentAd;


    public YoloBannerAdsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onResult(ActivityResultEvent resultEvent, IconCache eventSink) {
        setTag(resultEvent);
        // An activity result reloads the sponsored entries.
        perform();
    }

    @Override
    public void onViewReady(View view) {
        // The ad request runs only if an ad with sponsored data is set and StoreLauncher.isIdle()
        // holds; otherwise the fixed page opens.
        if (currentAd != null && currentAd.getSponsored() != null && StoreLauncher.isIdle()) {
            ((Launcher) getContext()).getCategoryController().startRequest(currentAd, null);
        } else {
            DeviceUtils.openUrl(getContext(), "http://launcher-maker.example/");
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Both the top and bottom padding are forced to 0.
        super.setPadding(left, 0, right, 0);
    }

    @Override
    public void onSponsoredEntry(SponsoredManager.SponsoredEntry entry) {

    }

    @Override
    public void onStatus(int status) {
        Logger.debug("");
        // bannerImage is set in onFinishInflate, so these callbacks must not come before inflation
        // finishes. An empty or failed load ends here, so the last ad and its marker go too.
        Picasso.with(getContext()).cancelRequest(bannerImage);
        bannerImage.setImageResource(R.drawable.ic_banner_yolo);
        currentAd = null;
        findViewById(R.id.imgAd).setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bannerImage = (ImageView) findViewById(R.id.imgView);
    }

    @Override
    public void onSponsoredEntries(List<SponsoredManager.SponsoredEntry> entries) {
        Logger.debug("");
        // Null or empty entries keep the previous ads list and currentAd, and change only the
        // image.
        if (CollectionUtils.isNullOrEmpty(entries)) {
            bannerImage.setImageResource(R.drawable.ic_banner_yolo);
        } else {
            ads = entries;
            updateBanner();
        }
    }

    private void updateBanner() {
        if (!CollectionUtils.isNullOrEmpty(ads)) {
            // The entry comes from the controller's randomEntry rather than from ads. An entry
            // without a banner URL leaves the image and the marker as they were.
            currentAd = ((Launcher) getContext()).getCategoryController().randomEntry();
            if (currentAd != null
                    && currentAd.getSponsored() != null
                    && !TextUtils.isEmpty(currentAd.getSponsored().getBanner())) {

                Picasso.with(getContext()).load(currentAd.getSponsored().getBanner())
                        .fit().into(bannerImage);
                // The ad marker is shown once a banner URL exists and is hidden again when a later
                // load is empty or fails.
                findViewById(R.id.imgAd).setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void perform() {
        ((Launcher) getContext()).getCategoryController().requestSponsored(this);
    }
}
