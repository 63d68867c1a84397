/*
 * Card row that shows the first campaign of a list, with a fixed icon and a fixed action label,
 * and colors its texts from a theme. onFinishInflate looks up the four child views, so
 * bindCampaigns and onSelected can only run after inflation. bindCampaigns reads only element 0,
 * then applies the Theme returned by getTaskRunner through onSelected.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldavio.lib.dto.CampaignDTO;

import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;

import unnamed.Theme;
import unnamed.ThemeSelectListener;

public class PigxuCampaignItem extends LinearLayout implements ThemeSelectListener {

    private ImageView imageView;
    private TextView titleView;
    private TextView supportingTextView;
    private TextView downloadButton;

    public PigxuCampaignItem(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.title);
        supportingTextView = (TextView) findViewById(R.id.supportingText);
        downloadButton = (TextView) findViewById(R.id.download_button);

    }

    public void bindCampaigns(final List<CampaignDTO> campaignDTOS) {
        // Only the first entry is shown. An empty list throws IndexOutOfBoundsException here, so
        // callers check the size first, as PigxuCampaignWidget.updateContent does.
        titleView.setText(campaignDTOS.get(0).title);
        supportingTextView.setText(campaignDTOS.get(0).description);
        downloadButton.setText(getResources().getString(R.string.earn_money));
        imageView.setImageResource(R.drawable.ic_pigxu);
        onSelected(LauncherApplication.getInstance().getTaskRunner());
    }

    @Override
    public void onSelected(Theme theme) {
        // Title, description and button all get the single text color of the palette; the image is
        // not recolored.
        titleView.setTextColor(theme.getPalette().getTextColor());
        supportingTextView.setTextColor(theme.getPalette().getTextColor());
        downloadButton.setTextColor(theme.getPalette().getTextColor());
    }

}
