/*
 * An EditText that can hold a SmartFolderTabHost given through setFolderTabHost.
 */
package net.telrero.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import net.telrero.launcher.SmartFolderTabHost;

public class FolderEditText extends EditText {
    private SmartFolderTabHost tabHost;

    public FolderEditText(Context context) {
        super(context);
    }

    public FolderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFolderTabHost(SmartFolderTabHost tabHost) {
        this.tabHost = tabHost;
    }

    /**
     * Keys seen before the input method, such as back while the keyboard is shown, get EditText's
     * normal handling, and its result is returned unchanged.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return super.onKeyPreIme(keyCode, event);
    }
}
