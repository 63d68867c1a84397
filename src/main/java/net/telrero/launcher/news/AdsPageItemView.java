/*
 * One ad page: bindCampaign fills the icon, banner, texts and button label from a NewsCampaign,
 * and the button starts a UrlRedirectThread for the bound campaign. The thread reports back
 * through ProgressListener, and this view shows a LoadingDialog2 from onStarted until onFinished.
 */
package net.telrero.launcher.news;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.feed.NewsCampaign;

import unnamed.LoadingDialog2;
import unnamed.UrlRedirectThread;

public class AdsPageItemView extends RelativeLayout implements UrlRedirectThread.ProgressListener {

    private ImageView iconView;
    private ImageView bigImageView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView actionButton;
    private TextView descriptionView;

    private NewsCampaign campaign;
    /**
     * Created on the first onStarted and reused for later redirects.
     */
    private LoadingDialog2 progressDialog;

    public AdsPageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView)findViewById(R.id.icon);
        bigImageView = (ImageView)findViewById(R.id.bigImage);
        titleView = (TextView)findViewById(R.id.title);
        subTitleView = (TextView)findViewById(R.id.subTitle);
        descriptionView = (TextView)findViewById(R.id.description);
        actionButton = (TextView)findViewById(R.id.button);

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before bindCampaign, or on a campaign without a URL, do nothing.
                if(campaign!=null&&campaign.getUrl()!=null){
                    // This view is passed as the listener, so the thread's start and finish drive
                    // the loading dialog.
                    UrlRedirectThread redirectThread = new UrlRedirectThread<>(campaign,"",AdsPageItemView.this);
                    redirectThread.start();
                }
            }
        });
    }

    public void bindCampaign(NewsCampaign campaign){
        this.campaign = campaign;
        // An image loads only when its URL is non-empty; otherwise the image view is left as it
        // was.
        if(!TextUtils.isEmpty(campaign.getIcon())){
            Picasso.with(getContext()).load(campaign.getIcon())
                    .into(iconView);
        }
        // The banner also needs the extra object to be present, and fit().centerCrop() scales it
        // to fill bigImageView.
        if(campaign.getExtra()!=null && !TextUtils.isEmpty(campaign.getExtra().getBanner())){
            Picasso.with(getContext()).load(campaign.getExtra().getBanner())
                    .fit().centerCrop().into(bigImageView);
        }


        titleView.setText(campaign.getTitle());
        descriptionView.setText(campaign.getDescription());

        // Only the type "campaign_view" gets the view label; a null or any other type gets the
        // install label.
        if(campaign.getType()!=null&&campaign.getType().equals("campaign_view")){
            actionButton.setText(R.string.view_campaign);
        }else{
            actionButton.setText(R.string.install);
        }

    }

    @Override
    public void onStarted() {
        if(progressDialog==null){
            progressDialog = new LoadingDialog2(getContext());
        }

        // Checking isShowing keeps repeated onStarted calls from showing the dialog twice.
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    @Override
    public void onFinished() {
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
