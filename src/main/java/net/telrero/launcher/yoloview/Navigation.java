/*
 * Lays out a horizontal strip of scene nodes along the bottom of the view and keeps it in step
 * with a ViewPager. refresh loads every node from the PageAdapter into the engine and touch
 * helper. layoutItems then reads the nodes back from getEngine().getAnimators() by index, so
 * adapter positions and engine order must match. Page-scroll callbacks drive layoutItems with the
 * page index and scroll fraction, which puts the current node at the left margin shifted by that
 * fraction and chains the others outward on both sides. All three ViewPager callbacks are then
 * passed to the listener set by setCallback, when one is set.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ixnebex.canvasanimation.view.AnimationView;

import java.util.List;

import net.telrero.launcher.R;

import unnamed.SceneNode;

public class Navigation extends AnimationView implements ViewPager.OnPageChangeListener {

    int folderPadding;
    private float margin;
    private float maxScale, minScale;
    private float scale;
    private float offset;
    private PageAdapter adapter;
    private ViewPager viewPager;
    private int currentPosition;
    private float itemSpan;
    private float minScaleRatio;
    private ViewPager.OnPageChangeListener pageListener;

    public void setCallback(ViewPager.OnPageChangeListener pageListener){
        this.pageListener = pageListener;
    }

    public Navigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean advance(long currentTime) {
        return false;
    }

    @Override
    protected void init(Context context) {
        folderPadding = (int) context.getResources().getDimension(R.dimen.navigation_folder_padding);
        margin = context.getResources().getDimension(R.dimen.navigation_margin);
        maxScale = 1.2f;
        minScale = 1.0f;
        // The ratio is 1.0 / 1.2, about 0.833. It is the alpha given to nodes that are not scaled,
        // which is the same alpha a node at minimum scale gets.
        minScaleRatio = minScale/ maxScale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Node Y positions depend on the view height, so the strip is laid out again at the
        // current page with no scroll fraction.
        layoutItems(currentPosition,0.0f);
    }

    public void refresh() {
        if (this.adapter == null) {
            return;
        }

        SceneNode item;
        // The engine is emptied first, so calling refresh again replaces the strip instead of
        // appending to it. Each node gets its adapter index as its depth.
        clearEntities();
        int count = this.adapter.getCount();
        for(int i=0;i<count;i++){
            item = this.adapter.getItem(i);
            item.setDepth(i);
            addEntity(item);
            touchHelper.addNode(item);
        }

        requestLayout();
    }

    public void setAdapter(PageAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void scrollToPage(int page, int positionOffset, int positionOffsetPixels) {
        // The int offset is widened to float, so only whole-number fractions reach layoutItems
        // from here.
        currentPosition = page;
        layoutItems(page, positionOffset);
    }

    private void layoutItems(int currentPosition, float positionOffset) {
        List<SceneNode> scences = getEngine().getAnimators();

        // A page index past the node count, for example before any adapter is set, leaves every
        // node where it is.
        if(currentPosition < scences.size()) {
            int h = getHeight();

            SceneNode curr = scences.get(currentPosition);

            // The current node's scale comes from the X it kept from the previous pass, because it
            // is only moved below.
            applyItemScale(curr,currentPosition,true);

            // Example: width 100, scale 1.2, margin 10 gives sw = 130. A fraction of 0.5 then
            // gives x = 10 - 65 = -55, so over a full page scroll the node slides left by its
            // scaled width plus one margin.
            float sw = curr.getWidth() * curr.getScale() + margin;

            curr.setX(margin - (sw * positionOffset));

            curr.setY(h - folderPadding);
            curr.setHidden(false);
            offset = curr.getX();

            for (int i =  currentPosition - 1; i >= 0; i--) {
                SceneNode item = scences.get(i);
                // isOnScreen runs first and updates the hidden flag from the node's previous
                // position. Only on-screen nodes within one index of the current page are scaled;
                // the others drop to scale 1 and the dimmed alpha.
                if (isOnScreen(item) && isNeighbor(i,currentPosition)) {
                    applyItemScale(item,i,true);
                } else {
                    item.setScale(1);
                    item.setAlpha(this.minScaleRatio);
                }

                // Each left-hand node ends one margin plus its own scaled width left of the
                // previous left edge.
                offset =  offset - margin - (item.getWidth() * item.getScale());
                item.setX(offset);
                item.setY(h - folderPadding);
            }

            // Right-hand nodes start one margin past the current node's scaled right edge. Each
            // one moves the offset on by one margin plus its scaled width.
            offset = curr.getX() + (curr.getWidth() * curr.getScale()) + margin;
            int start_i = currentPosition +1;
            int size = scences.size();
            for (int i = start_i; i < size; i++) {
                SceneNode item = scences.get(i);
                if (isOnScreen(item) && isNeighbor(i,currentPosition)) {
                    applyItemScale(item,i,false);
                } else {
                    item.setScale(1);
                    item.setAlpha(this.minScaleRatio);
                }

                item.setX(offset);
                item.setY(h - folderPadding);
                offset = offset + margin + (item.getWidth() * item.getScale());
            }
            invalidate();
        }
    }

    /**
     * Sets itemSpan, then scale within [minScale, maxScale], then alpha. The right-hand case reads
     * node i - 1, which the caller guarantees exists because that loop starts at currentPosition +
     * 1.
     */
    private void applyItemScale(SceneNode item,int i, boolean left) {
        List<SceneNode> scences = getEngine().getAnimators();
        if (left) {
            this.itemSpan = item.getWidth() + margin;
        } else {
            // The predecessor was already placed in this pass, either as the current node or by
            // the previous iteration.
            SceneNode prev = scences.get(i - 1);
            this.itemSpan = prev.getWidth() + margin;
        }

        if (left) {
            // Here t is -1 when |X| exceeds the span, otherwise (X - margin) / span, and scale = 1
            // + 0.2 * (t + 1). With margin 10 and span 110: X = 10 gives 1.2, X = -100 gives t =
            // -1 and 1.0, and X = 65 gives 1.3, which is clamped to 1.2.
            this.scale = 1.0f + (0.2f * ((Math.abs(item.getX()) > this.itemSpan ? -1.0f : (item.getX() - margin) / this.itemSpan) + 1.0f));
        } else {
            // The scale stays 1.0 while the predecessor is at or right of the margin. As the
            // predecessor moves left, the scale grows: prevX - margin = -22 with span 110 gives
            // 1.2.
            if (scences.get(i - 1).getX() - margin >= 0.0f) {
                this.scale = 1.0f;
            } else {
                this.scale = -(((scences.get(i - 1).getX() - margin) / this.itemSpan)) + 1.0f;
            }
        }
        if (this.scale > this.maxScale) {
            this.scale = maxScale;
        }
        if (this.scale < this.minScale) {
            this.scale = minScale;
        }
        item.setScale(this.scale);
        // Alpha runs from about 0.833 at scale 1.0 up to 1.0 at scale 1.2.
        item.setAlpha((float) (this.scale / this.maxScale));
    }

    private boolean isNeighbor(int i, int currentPosition) {
        // True for the current index and the index on each side of it.
        return i >= currentPosition - 1 && i <= currentPosition + 1;
    }

    private boolean isOnScreen(SceneNode item) {
        boolean visible;
        float x = item.getX();
        // A node counts as visible when its left edge lies in [0, width], or when its left edge is
        // below 0 but its scaled right edge still reaches 0. The hidden flag is set to match.
        if ((x <= 0.0f && ((item.getWidth() * item.getScale()) + x) >= 0.0f) || (x <= ((float) getWidth()) && x >= 0.0f)) {
            visible = true;
        } else {
            visible = false;
        }

        item.setHidden(!visible);
        return visible;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removing before adding keeps a repeated call from registering this view twice on the
        // same pager.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.layoutItems(position, positionOffset);
        if(pageListener!=null){
            pageListener.onPageScrolled(position,positionOffset,positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Only the position is recorded; the node positions change only on scroll callbacks or a
        // resize.
        this.currentPosition = i;
        if(pageListener!=null){
            pageListener.onPageSelected(i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(pageListener!=null){
            pageListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Supplies the node count and the node for each index; refresh reads it in index order.
     */
    public static abstract class PageAdapter {

        public abstract int getCount();

        public abstract SceneNode getItem(int position);

    }
}
