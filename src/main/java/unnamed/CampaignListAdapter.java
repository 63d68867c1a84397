/*
 * Adapts a list of CampaignDTO objects for an AdapterView. getView reuses a row view when one is
 * passed in, otherwise inflates a new row and stores a CampaignViewHolder in its tag, then binds
 * the campaign at that position. The holder fills the icon, title, prize and size views and keeps
 * the campaign id and type so they can be read back from the row.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.soldavio.lib.dto.CampaignDTO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.R;

public class CampaignListAdapter extends BaseAdapter {
    private List<CampaignDTO> campaigns = new ArrayList<>();
    private Context context;

    public CampaignListAdapter(Context context, List<CampaignDTO> datas) {
        this.context = context;
        this.campaigns = datas;
    }

    @Override
    public int getCount() {
        return campaigns.size();
    }

    @Override
    public Object getItem(int position) {
        return campaigns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions rather than items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CampaignViewHolder campaignViewHolder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yolo_pigxu_item, parent, false);
            campaignViewHolder = new CampaignViewHolder(context, view);
            view.setTag(campaignViewHolder);
        } else {
            // Recycled rows carry the holder stored in their tag when this adapter inflated them.
            campaignViewHolder = (CampaignViewHolder) convertView.getTag();
            view = convertView;
        }
        campaignViewHolder.bind(campaigns.get(position));
        return view;
    }


    class CampaignViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView prizeView;
        public TextView sizeView;
        public RatingBar ratingBar;
        public String campaignId;
        public String type;
        private Context context;

        public CampaignViewHolder(Context context, View view) {
            this.context = context;
            iconView = (ImageView) view.findViewById(R.id.imageView);
            titleView = (TextView) view.findViewById(R.id.title);
            prizeView = (TextView) view.findViewById(R.id.money);
            sizeView = (TextView) view.findViewById(R.id.appsize);
            ratingBar = (RatingBar) view.findViewById(R.id.rate);
        }

        public void bind(CampaignDTO campaignDTO) {
            if (!TextUtils.isEmpty(campaignDTO.icon) && (campaignDTO.icon.toLowerCase().startsWith("http://") || campaignDTO.icon.toLowerCase().startsWith("https://")))
                Picasso.with(context).load(campaignDTO.icon).fit().into(iconView);
            else
                iconView.setImageResource(R.drawable.ic_pigxu);
            titleView.setText(campaignDTO.title);
            // A prize of 50 displays as "+50".
            prizeView.setText(String.format("+%s", campaignDTO.prize));
            // An empty size shows "0B"; otherwise the string is parsed as a byte count and
            // formatted by DeviceUtils.
            sizeView.setText(TextUtils.isEmpty(campaignDTO.appSize) ? "0B" : DeviceUtils.formatBytes(Long.parseLong(campaignDTO.appSize)));
            campaignId = campaignDTO.campaignId;
            type = campaignDTO.type;
        }
    }
}
