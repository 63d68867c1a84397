package net.telrero.launcher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.telrero.launcher.yolo.Yolo;

/**
 * This activity receives the browser intent and re routes it to
 * the Launcher
 */
public class HandlerBrowserActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, Yolo.class);
        // Starts Launcher in a new task, then finishes so this pass-through activity leaves
        // nothing behind.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        finish();
    }
}
