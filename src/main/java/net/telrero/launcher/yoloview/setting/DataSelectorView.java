/*
 * Vertical single-choice list that shows one text row per string and marks the row at the selected
 * position as selected. setItems returns the current rows to a pool under key 0, clears the view
 * and binds a row for each string, reusing pooled views where it can. A row click stores that
 * row's position and reports it, together with the model set by setModel, to the registered
 * listener. Thin divider lines are drawn between rows after the children.
 */
package net.telrero.launcher.yoloview.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.telrero.launcher.R;

import unnamed.ViewRecycler;
import unnamed.SettingItem;

public class DataSelectorView extends LinearLayout implements View.OnClickListener{

    private final ViewRecycler itemPool;
    private final int dividerHeight;
    private final Paint dividerPaint;
    private List<String> items;
    private int selectedPosition;

    private SettingItem model;
    private OnItemSelectListener itemSelectListener;

    public void setOnItemSelect(final OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public DataSelectorView(final Context context, final AttributeSet attrs){
        super(context, attrs);
        setOrientation(VERTICAL);

        itemPool = new ViewRecycler();

        dividerHeight = (int) context.getResources().getDimension(R.dimen.divider_height_1dp);
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setColor(context.getResources().getColor(R.color.divider_light));
    }

    /**
     * The rows are recycled before removeAllViews so the loop below can get their views back
     * through obtain; an empty list leaves no rows.
     */
    public void setItems(final List<String> items_, final int selectedPos_) {
        selectedPosition = selectedPos_;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = getChildAt(i);
            itemPool.recycle(view, 0);
        }
        removeAllViews();

        items = items_;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            addView(bindItemView(i, itemPool.obtain(0), this));
        }
    }



    /**
     * A new row is inflated only when no pooled view is given. The row root is cast to TextView,
     * so the item layout must have a TextView as its root, and the position tag set here is what
     * onClick reads back.
     */
    private View bindItemView(final int position_, final View convertView, ViewGroup parent) {
        final View view;

        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.setting_item_select, parent, false);
        } else {
            view = convertView;
        }


        view.setTag(position_);
        view.setOnClickListener(this);


        ((TextView) view).setText(items.get(position_));
        view.setSelected(position_ == selectedPosition);

        return view;
    }

    /**
     * A line goes at each child's bottom edge except the last, so three rows get two dividers,
     * drawn after the children so they sit on top.
     */
    @Override protected void dispatchDraw(Canvas canvas) {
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




    public void setModel(final SettingItem preference) {
        this.model = preference;
    }

    public SettingItem getData() {
        return model;
    }

    /**
     * The listener must be set before any row is clicked, because it is called without a check.
     * The rows' selected styling is not redrawn here; it changes on the next setItems.
     */
    @Override
    public void onClick(View v) {
        selectedPosition = (Integer) v.getTag();
        itemSelectListener.onItemSelected(selectedPosition, model);
    }

    /**
     * Only stores the position; the rows show it after the next setItems.
     */
    public void setSelectPosition(final int position_) {
        selectedPosition = position_;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public interface OnItemSelectListener {
        void onItemSelected(final int position_, final SettingItem model_);
    }
}
