/*
 * Extends the animated toast with a campaign card built from a sponsored entry, and provides a
 * Builder that wraps the toast in a top-anchored, transparent Dialog. build inflates the toast and
 * binds the campaign, if any, and the message. It then sizes and positions the dialog window and
 * wires the toast's delay callback to dismiss the dialog. Dismissing the dialog cancels the
 * toast's animations. The card's button passes the stored entry to the category controller.
 */
package net.telrero.launcher.yoloview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.telrero.launcher.R;
import net.telrero.launcher.Launcher;

import unnamed.DeviceUtils;
import unnamed.Logger;
import unnamed.SponsoredManager;

/**
 * This is a toast that shows:
 * - campaign
 * - notification message
 */
public class MessageToastWithCampaign extends MessageToast {
    /**
     * The entry behind the campaign card. setCampaign stores it, and the button's click listener
     * reads it.
     */
    private SponsoredManager.SponsoredEntry campaign;
    private ImageView bannerView;
    private ImageView iconView;
    private TextView appNameView;
    private TextView descriptionView;
    private TextView buttonView;

   public MessageToastWithCampaign(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

    }


    /**
     * Looks up the campaign card's children, so the layout must contain all five ids.
     */
    private void bindViews(View campaignView) {
        bannerView = (ImageView) campaignView.findViewById(R.id.imgView);
        iconView = (ImageView) campaignView.findViewById(R.id.thumbnail);
        appNameView = (TextView) campaignView.findViewById(R.id.appName);
        descriptionView = (TextView) campaignView.findViewById(R.id.description);
        buttonView = (TextView) campaignView.findViewById(R.id.btn);

        // Casts the context to Launcher, so the toast must be inflated with that activity's context.
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //hand the campaign to the category controller
                ((Launcher) MessageToastWithCampaign.this.getContext()).getCategoryController().startRequest(campaign, null);
            }
        });
    }


    public void setCampaign(SponsoredManager.SponsoredEntry campaign) {
        // A null campaign leaves the toast message-only: no campaign view is added, so the dismiss
        // delay of 3000 ms starts right after the slide-in.
        if (campaign != null) {
            this.campaign = campaign;

            // Inflated with this view as parent for its layout params but not attached;
            // setCampaignView adds it.
            final View campaignView = LayoutInflater.from(getContext()).inflate(R.layout.campaign_toast, this, false);

            bindViews(campaignView);

            // A resource dimension in pixels, used as the gap between the toast and the card in
            // both measure and layout.
            final int spacing = (int) getContext().getResources().getDimension(R.dimen.layout_margin_8dp);

            // Adds the card below the toast and creates its slide-in animator.
            setCampaignView(campaignView, spacing);


            //set content
            if (!TextUtils.isEmpty(campaign.getSponsored().getBanner())) {
                Logger.debug("setCampaign:" + campaign.getSponsored().getBanner());
                Picasso.with(getContext())
                        .load(campaign.getSponsored().getBanner())
                        .fit()
                        .centerCrop()
                        .into(bannerView);
            } else {
                // An empty banner or icon URL hides that image instead of leaving an empty slot.
                bannerView.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(campaign.getSponsored().getIcon())) {
                Picasso.with(getContext())
                        .load(campaign.getSponsored().getIcon())
                        .fit()
                        .centerCrop()
                        .into(iconView);
            } else {
                iconView.setVisibility(GONE);
            }
            appNameView.setText(campaign.getSponsored().getName());
            descriptionView.setText(campaign.getSponsored().getDescription());
        }
    }

    /**
     * Builder for a toast message with campaign content included.
     */
    public static final class Builder {

        /**
         * Builder state: a plain or spanned message, an optional campaign, and the toast that
         * build creates.
         */
        private String message;
        private Context context;
        private MessageToastWithCampaign toast;
        private SponsoredManager.SponsoredEntry campaign;
        private Spanned messageSpan;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Setters return the builder for chaining, and only the last value of each is kept.
         */
        public Builder setMessage(final String message) {

            this.message = message;

            return this;
        }

        public Builder setMessageSpan(Spanned messageSpan) {
            this.messageSpan = messageSpan;
            return this;
        }

        public Builder setCampaign2(SponsoredManager.SponsoredEntry campaign) {
            this.campaign = campaign;
            return this;
        }

        /**
         * Has an effect only after build, because toast is null until then.
         */
        public void setImageResource2(int resId) {
            if (toast != null) {
                ((ImageView) toast.findViewById(R.id.imageView)).setImageResource(resId);
            }
        }

        /**
         * context must be an Activity, since it is cast to one to get the display size.
         */
        protected Dialog createDialog(MessageToastWithCampaign toast, int verticalSpacing, int gravity) {
            final Dialog dlg;
            dlg = new Dialog(context, R.style.DialogTheme);

            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.setContentView(toast);
            // Tapping outside dismisses the dialog, and that also cancels the toast animations
            // through the listener set in build.
            dlg.setCanceledOnTouchOutside(true);

            //transparent window background
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams wmlp = dlg.getWindow().getAttributes();
            // With TOP gravity, y is the offset from the top edge, and CENTER_HORIZONTAL centers
            // the window across the screen.
            wmlp.y = verticalSpacing;
            wmlp.gravity = gravity | Gravity.CENTER_HORIZONTAL;

            final int[] displaySize = DeviceUtils.getDisplaySize((Activity) context);
            final int screenWidth = displaySize[0];


            dlg.getWindow().setAttributes(wmlp);

            // The width is the screen width minus a margin converted from dp; a 1080 px screen
            // with a 32 px margin gives 1048 px. The height wraps the toast.
            dlg.getWindow().setLayout(
                    screenWidth - DeviceUtils.dpToPx(context.getResources().getInteger(R.integer.config_margin_dp), context),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );


            return dlg;
        }

        public Dialog build() {
            //create toast
            toast = (MessageToastWithCampaign) LayoutInflater.from(context).inflate(
                    R.layout.message_toast_with_campaign,
                    null,
                    false
            );

            //inject campaign
            toast.setCampaign(campaign);

            //inject message
            if (messageSpan != null) {
                // A span takes priority over the plain message; with neither set, setMessage
                // receives null.
                toast.setMessageSpan(messageSpan);
            } else {
                toast.setMessage(message);
            }

            OnLayoutChangeListener listener = new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                }
            };

            toast.addOnLayoutChangeListener(listener);

            //create dialog for the toast
            final Dialog dialog = createDialog(
                    toast,
                    (int) context.getResources().getDimension(R.dimen.layout_width_40dp),
                    Gravity.TOP
            );

            //set delay handler
            ((MessageToastWithCampaign) toast).setDelayHandler(new DelayHandler() {
                @Override
                public void onDelayElapsed() {
                    // Dismisses only while the dialog is still showing, and ignores any exception
                    // from dismissing.
                    try {
                        if (dialog.isShowing()) dialog.dismiss();
                    } catch (Exception e) {
                        //ignored
                    }
                }
            });

            //cancel animations after the dialog is dismissed
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Stops the toast's scheduler once the dialog closes, whether through the
                    // delay or an outside tap.
                    toast.cancelAnimations();
                }
            });


            // The caller still has to show the dialog; the toast's first layout inside it starts
            // the animation.
            return dialog;
        }
    }

}
