package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.soldavio.lib.SoldaVio;
import com.soldavio.lib.OnCompletePigxu;
import com.soldavio.lib.dto.CampaignDTO;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.yolomodel.pigxucampaign.PigxuCampaign;

/**
 * The constructor starts an SoldaVio data request. Its campaign list arrives later through
 * onCompletePigxu.
 */
public class PigxuCampaignManager implements OnCompletePigxu {
    private PigxuCampaign campaign;
    private final SharedPreferences preferences;
    private Context context;
    private List<CampaignDTO> campaignDtos;
    private SoldaVio soldaVio;

    public PigxuCampaignManager(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        campaignDtos = new ArrayList<>();
        soldaVio = new SoldaVio(context);
        soldaVio.setListener(this);
        soldaVio.setChannel("YOUR_CHANNEL");
        // Each new manager sends its own request.
        soldaVio.requestData();
    }

    public void loadCampaign(final PigxuCampaignCallback callback) {
        boolean shouldUpdate = false;
        // cached campaign is refreshed after one hour
        if ((System.currentTimeMillis() - preferences.getLong("UPDATE_PIGXU_CAMPAIN", 0)) > 3600000L)
            shouldUpdate = true;
        // Also reloads when no campaign is in memory, even if the stored time is recent. The time
        // is in default preferences, so every instance shares it.
        if (campaign == null || shouldUpdate) {
            PigxuCampaignLoader.loadCampaign(context, new BaseCallback<PigxuCampaign>() {
                @Override
                public void onSuccess(PigxuCampaign campaign) {
                    PigxuCampaignManager.this.campaign = campaign;
                    // Attaches the campaign list held at this moment. A later list is attached
                    // to the held campaign in onCompletePigxu.
                    PigxuCampaignManager.this.campaign.setCampaignDTOList(campaignDtos);
                    preferences.edit().putLong("UPDATE_PIGXU_CAMPAIN", System.currentTimeMillis()).commit();
                    callback.onLoaded(campaign);
                }

                @Override
                public void onError(ApiException exception) {
                    callback.onError(exception);
                }
            });
        } else {
            callback.onLoaded(campaign);
        }
    }

    @Override
    public void onCompletePigxu(ArrayList<CampaignDTO> arrayList) {
        // A null list is ignored. A held campaign receives the new list at once; the call below
        // refetches only when no campaign is held yet or the hour has passed.
        if (arrayList != null) {
            campaignDtos = arrayList;
            if (campaign != null)
                campaign.setCampaignDTOList(campaignDtos);
            loadCampaign(new PigxuCampaignCallback() {
                @Override
                public void onError(ApiException exception) {

                }

                @Override
                public void onLoaded(PigxuCampaign campaign) {

                }
            });
        }
    }

    public interface PigxuCampaignCallback {
        void onError(ApiException exception);

        void onLoaded(PigxuCampaign campaigns);
    }

}
