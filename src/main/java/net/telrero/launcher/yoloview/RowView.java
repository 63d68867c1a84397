package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * RowView, one row view, which lays out its children from left to right, each
 *  given an equal share of the width, with a fixed spacing between them.
 */
public class RowView extends ViewGroup {
	/**
	 * The spacing between icons
	 */
	private int childSpacing = 0;

	/**
	 * Must be set to at least 1 before the first measure that has children, because the row width
	 * is divided by it.
	 */
	private int maxItem;
	
	public RowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);
			// Children sit at the top edge, left to right, each starting childSpacing past the
			// previous child's right edge.
			v.layout(x, 0, x + v.getMeasuredWidth(), v.getMeasuredHeight());
			x = v.getRight() + childSpacing;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		getDefaultSize(0, heightMeasureSpec);
		int height = 0;
		int childCount = getChildCount();

		if (childCount > 0){
			// Leaves room for the gaps between maxItem slots. For example, width 1000, spacing 8
			// and maxItem 4 give 1000 - 24 = 976, so each child is 244 wide.
			int calSpec = (width - childSpacing * (maxItem -1));
			int childWidthSize = calSpec / maxItem ;
			int childWidthMeasureSpec  = MeasureSpec.makeMeasureSpec(childWidthSize,MeasureSpec.EXACTLY);
			for(int i=0;i<childCount;i++) {
				View child = getChildAt(i);
				child.measure(childWidthMeasureSpec,heightMeasureSpec);
				// Row height is the tallest child, and stays 0 when there are no children.
				height = Math.max(child.getMeasuredHeight(), height);
			}	
		}
		
		setMeasuredDimension(width, height);
	}

	public void setChildSpacing(int space) {
		childSpacing = space;
	}

	public void setMaxItem(int maxItem) {
		this.maxItem = maxItem;
	}

}
