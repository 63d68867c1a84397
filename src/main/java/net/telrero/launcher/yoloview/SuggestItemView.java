/*
 * Shows a suggested app with its title, description, video preview image and first screenshot. Its
 * action button opens the app's store entry through StoreLauncher. onFinishInflate finds the child
 * views and wires the button. bind stores the AppDetail that the button later reads, so a tap
 * before any bind does nothing.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.telrero.launcher.R;
import net.telrero.launcher.yolomodel.AppDetail;

import unnamed.StoreLauncher;

public class SuggestItemView extends LinearLayout {

    private AppDetail appDetail;
    private GooglePlayImageView videoPreview;
    private ImageView screenshotView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView actionButton;

    /**
     * Kept from the constructor, although the click handler and bind both use getContext.
     */
    private Context context;

    public SuggestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        videoPreview = (GooglePlayImageView) findViewById(R.id.imgView);
        screenshotView = (ImageView) findViewById(R.id.thumbnail);
        titleView = (TextView) findViewById(R.id.appName);
        descriptionView = (TextView) findViewById(R.id.description);
        actionButton= (TextView) findViewById(R.id.btn);
        // One listener is set up for the view's whole life and reads whichever AppDetail was bound
        // most recently.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appDetail == null) {
                    return;
                }
                // A tap while StoreLauncher is not idle is dropped rather than queued.
                if (StoreLauncher.isIdle()) {
                    // The third argument is the platform's default HTTP user-agent string.
                    StoreLauncher.openStoreLink(getContext(), appDetail.getGgId(), System.getProperty("http.agent"));
                }
            }
        });
    }

    public void bind(AppDetail appDetail) {
        this.appDetail = appDetail;
        // Any exception while binding is swallowed. The texts are set first, so an app with no
        // first screenshot still shows its own title and description.
        try {
            titleView.setText(appDetail.getTitle());
            descriptionView.setText(appDetail.getFullDescription());
            // Both images are resized to fit their target views.
            Picasso.with(getContext()).load(appDetail.getVideoImage()).fit().into(videoPreview);
            // The first screenshot entry is cast to a String URL, and an empty list throws here;
            // the catch below absorbs it.
            Picasso.with(getContext()).load((String) appDetail.getScreenshots().getIcon().get(0)).fit().into(screenshotView);
        } catch (Exception e) {
            // ignored
        }
    }

}
