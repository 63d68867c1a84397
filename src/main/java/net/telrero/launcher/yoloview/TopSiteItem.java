/*
 * A list cell that shows a popular site's title and icon, plus a delete icon whose click handler
 * the caller supplies. Child views are looked up in onFinishInflate, so bind and setDeleteCallback
 * work only after inflation. bind loads a remote icon through Picasso with a rounded-corner
 * transform, or else draws a badge from the site's domain initial and stored colour. The bound
 * site is kept as the view's tag, and a theme selection recolours the title.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.Random;

import net.telrero.launcher.R;
import net.telrero.launcher.yolodatabase.daomaster.PopularSite;

import unnamed.Logger;
import unnamed.RoundedTransformBuilder;
import unnamed.TextBadgeDrawable;
import unnamed.Theme;
import unnamed.ThemeSelectListener;
import unnamed.UrlUtils;

public class TopSiteItem extends RelativeLayout implements ThemeSelectListener {

    private TextView titleView;
    private ImageView iconView;
    private ImageView deleteIconView;
    private Transformation requestOptions;
    Random random;
    int[] palette = new int[]{
            Color.parseColor("#61bd6d"), Color.parseColor("#1abc9c"),
            Color.parseColor("#54acd2"), Color.parseColor("#2c82c9"),
            Color.parseColor("#9365b8"), Color.parseColor("#41a85f"),
            Color.parseColor("#00a885"), Color.parseColor("#3d8eb9"),
            Color.parseColor("#2969b0"), Color.parseColor("#553982"),
            Color.parseColor("#28324e"), Color.parseColor("#fac51c"),
            Color.parseColor("#f37934"), Color.parseColor("#d14841"),
            Color.parseColor("#b8312f"), Color.parseColor("#75706b"), Color.parseColor("#eb6b56")
    };

    public TopSiteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        random =  new Random();
        titleView = (TextView) findViewById(R.id.textView);
        iconView = (ImageView) findViewById(R.id.imageView);
        deleteIconView = (ImageView) findViewById(R.id.deleteIcon);
        // A 5-unit corner radius with no visible border; the transform is built once and reused by
        // every bind.
        requestOptions = new RoundedTransformBuilder()
                .borderColor(android.R.color.transparent)
                .borderWidth(0.0F)
                .cornerRadius(5.0F)
                .build();
    }

    public void setDeleteCallback(View.OnClickListener listener) {
        deleteIconView.setOnClickListener(listener);
    }

    public void bind(PopularSite data) {
        Logger.debug("data " + data);
        if (data != null) {
            titleView.setText(data.getLabel());
            // A null or empty icon link takes the badge branch.
            if (!TextUtils.isEmpty(data.getIconLink())) {
                Picasso.with(getContext())
                        .load(data.getIconLink())
                        .transform(requestOptions)
                        .resize((int)getContext().getResources().getDimension(R.dimen.dimen_50),
                                (int)getContext().getResources().getDimension(R.dimen.dimen_50))
                        .into(iconView);
            } else {
                // Cancelling the pending Picasso request keeps an earlier load for this reused
                // view from replacing the badge when it finishes.
                Picasso.with(getContext()).cancelRequest(iconView);
                int color = data.getColor();
                Drawable textDrawable = new TextBadgeDrawable(
                        getContext().getResources(),
                        UrlUtils.domainInitial(data.getUrl()),
                        (int)getContext().getResources().getDimension(R.dimen.popular_site_dimen),
                        getContext().getResources().getDimension(R.dimen.layout_margin_4dp),
                        color
                );
                iconView.setImageDrawable(textDrawable);
            }
            // The bound site is stored as the tag, so getTag always reflects the latest bind.
            setTag(data);
        } else {
            // A null site clears the title, cancels any load, removes the image and sets a null
            // tag.
            titleView.setText("");
            Picasso.with(getContext()).cancelRequest(iconView);
            iconView.setImageDrawable(null);
            setTag(data);
        }
    }

    @Override
    public void onSelected(Theme theme) {
        // Only the title follows the theme; the badge keeps the site's own colour.
        titleView.setTextColor(theme.getPalette().getTextColor());
    }
}
