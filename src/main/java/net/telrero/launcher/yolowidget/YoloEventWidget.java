/*
 * Pigxu campaign tile. The campaign is loaded in init and again on perform. The loaded result
 * decides whether the icon is shown as on or off. A tap opens a CampaignDialog listing the
 * campaigns when the list is non-empty, and otherwise shows a no-campaign toast.
 */
package net.telrero.launcher.yolowidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import net.telrero.launcher.R;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.yolomodel.pigxucampaign.PigxuCampaign;
import net.telrero.launcher.yoloview.MessageToastWithCampaign;

import unnamed.Action;
import unnamed.ApiException;
import unnamed.CampaignDialog;
import unnamed.PigxuCampaignManager;

public class YoloEventWidget extends YoloSingleWidget implements Action {

    private PigxuCampaign pigxuCampaign;

    public YoloEventWidget(Context context) {
        this(context, null);
    }

    public YoloEventWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Loading starts as soon as the base views exist, since the callback sets the inherited
        // icon.
        getCampaign();
    }

    @Override
    protected int getHolderResourceId() {
        return R.drawable.ic_pigxu;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.earn_money);
    }

    @Override
    public void onViewReady(View view) {
        // The dialog opens only for a non-null campaign with a non-empty list; null, a missing
        // list and an empty list all fall through to the toast.
        if (pigxuCampaign != null
                && pigxuCampaign.getCampaignDTOList() != null
                && pigxuCampaign.getCampaignDTOList().size() != 0) {
            new CampaignDialog(getContext(), pigxuCampaign.getCampaignDTOList()).show();
        } else {
            MessageToastWithCampaign.Builder builder =
                    new MessageToastWithCampaign.Builder(getContext());
            builder.setMessage(getContext().getResources().getString(R.string.no_campaign))
                    .build().show();
            builder.setImageResource2(R.drawable.ic_pigxu);
        }
    }

    @Override
    public void perform() {
        getCampaign();
    }

    private void getCampaign() {
        ((Launcher) getContext()).getCategoryController().loadPigxuCampaign(new PigxuCampaignManager.PigxuCampaignCallback() {
            @Override
            public void onLoaded(PigxuCampaign result) {
                // The result is stored even when null, which clears an earlier campaign and
                // switches the icon off.
                pigxuCampaign = result;
                if (pigxuCampaign != null
                        && pigxuCampaign.getCampaignDTOList() != null
                        && pigxuCampaign.getCampaignDTOList().size() != 0) {
                    icon.setImageResource(R.drawable.ic_pigxu);
                } else {
                    icon.setImageResource(R.drawable.ic_pigxu_off);
                }
            }

            // On error, the previous campaign and icon stay unchanged.
            @Override
            public void onError(ApiException exception) {

            }
        });
    }
}
