/*
 * Marks the selected state of a text label by color, red when selected and black otherwise, and
 * resets the horizontal scale on every change.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import net.telrero.launcher.R;

public class TextState extends TextView {

	public TextState(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// The scale is reset on every selection change, whatever scale was set before.
		setScaleX(1.0f);
		if (selected) {
			setTextColor(getResources().getColor(R.color.red));
		} else {
			setTextColor(getResources().getColor(android.R.color.black));
		}
	}

}
