/*
 * Site row with a title and a logo. After inflation, bindSite fills both views from a Site and
 * stores the Site as the view's tag, with Picasso loading the logo URL. It then reapplies the text
 * colour from the theme returned by LauncherApplication, which onSelected also uses whenever the
 * theme changes.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.yolomodel.Site;

import unnamed.Theme;
import unnamed.ThemeSelectListener;

public class NormalSiteItem extends RelativeLayout implements ThemeSelectListener {

    private TextView titleView;
    private ImageView logoView;

    public NormalSiteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child views are looked up once here, so bindSite must not run before inflation
        // finishes.
        titleView = (TextView) findViewById(R.id.textView);
        logoView = (ImageView)findViewById(R.id.imageView);
    }

    public void bindSite(Site site) {
        if(site!=null) {
            titleView.setText(site.getName());
            // The logo view is shown and loaded only when the logo string is non-empty; otherwise
            // it is hidden.
            if(!TextUtils.isEmpty(site.getLogo())) {
                logoView.setVisibility(VISIBLE);
                Picasso.with(getContext()).load(site.getLogo()).into(logoView);
            }else {
                logoView.setVisibility(GONE);
            }
            setTag(site);
        }else {
            // A null site clears the title and image but leaves the logo's visibility as it was,
            // and sets a null tag.
            titleView.setText("");
            logoView.setImageDrawable(null);
            setTag(site);
        }
        // The theme colour is applied on every bind, so reused rows pick up the current theme.
        onSelected(LauncherApplication.getInstance().getTaskRunner());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onSelected(Theme selectedPalette) {
        titleView.setTextColor(selectedPalette.getPalette().getTextColor());
    }
}
