/*
 * Makes a LinearLayout row Checkable by forwarding isChecked, setChecked and toggle to a child
 * CheckBox with id checkbox.
 */
package net.telrero.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import net.telrero.launcher.R;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private CheckBox checkBox;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	// The lookup runs once inflation ends. The three Checkable methods dereference this field,
    	// so the layout must contain that CheckBox, and they must not run before inflation
    	// completes.
    	checkBox = (CheckBox) findViewById(R.id.checkbox);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }

}
