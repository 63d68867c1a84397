/*
 * Holds store apps as banner slides for a pager. attach empties the list and notifies the pager,
 * while addItem inserts without notifying, so the caller must notify after adding. Each slide is a
 * center-cropped ImageView whose banner Picasso loads. A tap starts the app through its launch
 * intent, or opens its store page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's banner slides; a tap starts the app, or opens its store page when it is not installed.
 */
public class HeaderPagerAdapter extends BasePagerAdapter {

    private final Context context;
    private final List<StoreAppInfo> items = new ArrayList<StoreAppInfo>();

    public HeaderPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empties the slides before the pager gets a new set through addItem.
     */
    public void attach(ViewPager pager) {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItem(StoreAppInfo app, int index) {
        // List.add at an index throws when the index exceeds the current size, so slides must be
        // added in order: 0, then 1, then 2.
        items.add(index, app);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final StoreAppInfo app = items.get(position);
        ImageView banner = new ImageView(context);
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Picasso loads the image asynchronously, so the view can be shown before its banner
        // arrives.
        Picasso.with(context).load(app.banner).into(banner);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null intent means the package is not installed or has no launchable activity.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(app.packageName);
                if (intent != null) {
                    context.startActivity(intent);
                } else {
                    StoreLauncher.openInPlayStore(context, "market://details?id=" + app.packageName);
                }
            }
        });
        container.addView(banner);
        return banner;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
