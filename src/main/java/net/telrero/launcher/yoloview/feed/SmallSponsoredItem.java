/*
 * Card row that shows one Sponsored entry: its name, its description, a fixed install label and an
 * icon loaded from its URL. All three texts are colored from a theme. onFinishInflate finds the
 * child views, which both bind and onSelected use. bind fills the texts, loads the icon with
 * Picasso at a square size, and then applies the Theme returned by getTaskRunner through
 * onSelected.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.yolomodel.Sponsored;

import unnamed.Theme;
import unnamed.ThemeSelectListener;

public class SmallSponsoredItem extends LinearLayout implements ThemeSelectListener {

    private ImageView imageView;
    private TextView titleView;
    private TextView supportingTextView;
    private TextView downloadButton;

    public SmallSponsoredItem(Context context, AttributeSet attrs) {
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

    public void bind(Sponsored sponsored) {
        titleView.setText(sponsored.getName());
        supportingTextView.setText(sponsored.getDescription());
        downloadButton.setText(getResources().getString(R.string.install));
        String imgUrl = sponsored.getIcon();

        // With no icon URL, the image view is left untouched and keeps whatever it showed before.
        if (!TextUtils.isEmpty(imgUrl)) {
            // Width and height both come from small_sponsor_dimen, converted to pixels and
            // truncated, so the icon is resized to a square.
            int dimen = (int) getResources().getDimension(R.dimen.small_sponsor_dimen);
            Picasso.with(getContext())
                    .load(imgUrl)
                    .resize(dimen, dimen)
                    .into(imageView);
        }

        onSelected(LauncherApplication.getInstance().getTaskRunner());
    }

    @Override
    public void onSelected(Theme theme) {
        // All three texts get the same palette text color.
        titleView.setTextColor(theme.getPalette().getTextColor());
        supportingTextView.setTextColor(theme.getPalette().getTextColor());
        downloadButton.setTextColor(theme.getPalette().getTextColor());
    }

}
