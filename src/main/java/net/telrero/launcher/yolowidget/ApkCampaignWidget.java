/*
 * Widget holding one row of APK campaigns for the current campaignSource. get asks the Launcher's
 * category controller for campaigns, drops those whose package is already installed, trims the
 * list to one grid row, and hands it to the inner collection view. Loading a new list shows the
 * widget; a repeat delivery of the same list only re-filters it. perform and setCampaign both
 * reload.
 */
package net.telrero.launcher.yolowidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.yolomodel.apkcampaign.ApkCampaign;
import net.telrero.launcher.yolomodel.pigxucampaign.PigxuCampaign;

import unnamed.ApiException;
import unnamed.ApkCampaignManager;
import unnamed.LauncherApp;
import unnamed.Action;
import unnamed.CollectionUtils;
import unnamed.DeviceUtils;
import unnamed.IconCache;
import unnamed.ActivityResultEvent;
import unnamed.PigxuCampaignManager;
import unnamed.StoreLauncher;
import unnamed.ViewResultListener;

public class ApkCampaignWidget extends RelativeLayout
        implements Action, ViewResultListener {

    private final ApkCampaignCollectionView collectionView;
    /**
     * -1 means no cell size has been given yet; setCellDimension sets both values and requests a
     * layout.
     */
    int cellWidth = -1;
    int cellHeight = -1;
    private List<ApkCampaign> campaigns;
    int itemsPerRow;
    String campaignSource = "game";

    public ApkCampaignWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        this.addView(inflater.inflate(R.layout.apk_campaign_content, this, false));
        collectionView = (ApkCampaignCollectionView) findViewById(R.id.apkCampaignWidget);
        // Items per row follow the launcher grid's column count, which also caps how many
        // campaigns are shown.
        itemsPerRow = LauncherApp.getInstance().deviceProfile.gridConfig.numColumns;
        collectionView.setMaxItemInRow(itemsPerRow);
    }

    public void setCellDimension(int cellWidth, int cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        requestLayout();
    }

    public void get() {
        ((Launcher) getContext()).getCategoryController().loadApkCampaign(
                campaignSource, new ApkCampaignManager.ApkCampaignCallback() {
                    @Override
                    public void onLoaded(List<ApkCampaign> result) {
                        // The same list object arrives again, for example from a cache. Only newly
                        // installed packages are removed, and the view is reset only if something
                        // was removed.
                        if (campaigns != null && campaigns == result) {
                            if (removeInstalledCampaigns()) {
                                collectionView.setItems(campaigns);
                            }
                        } else {
                            campaigns = result;
                            removeInstalledCampaigns();
                            // campaigns and result are the same list, so the installed filter and
                            // the trim both act on what setItems receives.
                            trimToItemLimit(result);
                            collectionView.setItems(result);
                            showContent();
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        // On error the widget is still made visible; any earlier items stay in the
                        // collection view.
                        show();
                    }
                }
        );
        ((Launcher) getContext()).getCategoryController().loadPigxuCampaign(
                new PigxuCampaignManager.PigxuCampaignCallback() {
                    @Override
                    public void onLoaded(PigxuCampaign result) {
                        if (DeviceUtils.hasCampaignPosition(result, 4)) {

                        }
                    }

                    @Override
                    public void onError(ApiException exception) {

                    }
                });
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void showContent() {
        setVisibility(VISIBLE);
    }

    private void trimToItemLimit(List<ApkCampaign> result) {
        // Removes everything past itemsPerRow. Worked example: 6 items with itemsPerRow 4 removes
        // index 4 twice, since i-- cancels i++ after each removal, leaving 4. Null, empty or short
        // lists are untouched.
        if (!CollectionUtils.isNullOrEmpty(result) && result.size() > itemsPerRow) {
            int size = result.size();
            for (int i = itemsPerRow; i < size; i++) {
                result.remove(i);
                size -= 1;
                i--;
            }
        }
    }

    @Override
    public void onResult(ActivityResultEvent resultEvent, IconCache eventSink) {
        setTag(resultEvent);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The top padding is forced to 0, whatever the caller passes.
        super.setPadding(left, 0, right, bottom);
    }

    public void setCampaign(String source) {
        campaignSource = source;
        get();
    }

    @Override
    public void onViewReady(View view) {

    }

    @Override
    public void perform() {
        get();
    }

    private boolean removeInstalledCampaigns() {
        boolean removed = false;
        if (!CollectionUtils.isNullOrEmpty(campaigns)) {
            // Walking backwards keeps the remaining indices valid as items are removed.
            for (int i = campaigns.size() - 1; i >= 0; i--) {
                if (StoreLauncher.isPackageInstalled(
                        getContext(), campaigns.get(i).getSource().getPackageName())) {
                    campaigns.remove(i);
                    removed = true;
                }
            }
        }
        return removed;
    }
}
