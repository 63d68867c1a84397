/*
 * A TextView that offers every key down and key up to KeyEventHandler.handleKeyEvent, passing
 * itself along, and uses TextView's own key handling only when that call returns false.
 */
package net.telrero.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import unnamed.KeyEventHandler;

public class AccessibleTabView extends TextView {
    
    public AccessibleTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public AccessibleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AccessibleTabView(Context context) {
        super(context);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because of the short-circuit ||, super.onKeyDown runs only when the handler declines the
        // key; a true result consumes the event.
        boolean result = KeyEventHandler.handleKeyEvent(this, keyCode, event);
        return result || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = KeyEventHandler.handleKeyEvent(this, keyCode, event);
        return result || super.onKeyUp(keyCode, event);
    }
}
