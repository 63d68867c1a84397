/*
 * A plain Dialog whose whole content is a ListView of the given campaigns through
 * CampaignListAdapter. Tapping row n opens a market details URI for campaign n's packageName
 * through StoreLauncher and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldavio.lib.dto.CampaignDTO;

import java.util.List;

/**
 * Lists the "earn money" campaigns; a tap opens the campaign's app in the store.
 */
public class CampaignDialog extends Dialog {

    public CampaignDialog(Context context, final List<CampaignDTO> campaigns) {
        super(context);
        ListView list = new ListView(context);
        list.setAdapter(new CampaignListAdapter(context, campaigns));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the campaigns list directly, so the adapter has to show the
                // campaigns in list order.
                StoreLauncher.openInPlayStore(getContext(), "market://details?id=" + campaigns.get(position).packageName);
                dismiss();
            }
        });
        setContentView(list);
    }
}
