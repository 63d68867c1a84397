/*
 * Vertical group of setting rows built from an Adapter, with a divider between rows. setAdapter
 * hands the old rows back to a pool keyed by their item's type code, then asks the adapter for
 * each row, passing a pooled view keyed by the item id, tags the row with the adapter's item and
 * listens for its clicks. The tags drive the rest: clicks read the item to decide whether to
 * notify the listener and whether to flip a toggle row, and refreshMatchingItems finds rows by
 * item type.
 */
package net.telrero.launcher.yoloview.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import net.telrero.launcher.R;

import unnamed.ViewRecycler;
import unnamed.SettingRowView;
import unnamed.SettingGroup;
import unnamed.SettingItem;

public class SettingGroupView extends LinearLayout implements View.OnClickListener {

    private final ViewRecycler itemPool;
    private final Paint dividerPaint;
    private Adapter adapter;
    private int dividerHeight;
    private OnSettingClickListener clickListener;

    public void setOnSettingClickListener(final OnSettingClickListener listener) {
        clickListener = listener;
    }

    public SettingGroupView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        itemPool = new ViewRecycler();

        dividerHeight = (int) context.getResources().getDimension(R.dimen.divider_height_1dp);
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setColor(context.getResources().getColor(R.color.divider_light));
    }

    /**
     * Compare Android ListView, the adapter will be consummed on init.
     * Notify data set changed don't have any effect
     * So this method should be use only once.
     */
    public void setAdapter(final Adapter adapter_) {
        // Each child's tag must be a SettingItem, which holds for rows added by an earlier call.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = getChildAt(i);
            final SettingItem item = (SettingItem) (view.getTag());
            itemPool.recycle(view, item.getType().getCode());
        }
        removeAllViews();

        adapter = adapter_;

        View view;
        int itemCount = adapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            // getItem must return a SettingItem, since every tag is later cast to one.
            view = adapter.getView(i,
                    itemPool.obtain((int) adapter.getItemId(i)),
                    this);
            view.setTag(adapter.getItem(i));
            view.setOnClickListener(this);
            addView(view);
        }

    }

    /**
     * Same divider scheme as the selector list: a line under each row except the last.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (i == childCount - 1) {
                continue;
            }
            canvas.drawLine(0, view.getBottom(), view.getWidth(), view.getBottom(), dividerPaint);
        }
    }

    /**
     * Resets every row whose item type equals the given item's type; those rows must implement
     * SettingRowView.
     */
    public void refreshMatchingItems(final SettingItem item_) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = getChildAt(i);

            if (((SettingItem) view.getTag()).getType() == item_.getType()) {
                ((SettingRowView) view).reset();
            }
        }
    }

    /**
     * The listener gets the click only for items that have no preference or whose type opens a
     * dialog, and it must be set before then. A toggle row is also flipped, whether or not the
     * listener was called.
     */
    @Override
    public void onClick(View v) {
        final SettingItem item = (SettingItem) v.getTag();
        if (item.getPreference() == null
                || item.getType().opensDialog()) {
            clickListener.onSettingClick(item.getType(), item);
        }

        if (v instanceof SettingToogleView) {
            ((SettingToogleView) v).syncChecked();
        }

    }

    public interface OnSettingClickListener {
        void onSettingClick(final SettingGroup.SettingType type_, final SettingItem item);
    }
}
