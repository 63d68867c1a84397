package net.telrero.launcher.testing;

import android.os.Bundle;

import net.telrero.launcher.Launcher;

import unnamed.LauncherOverlayCallbacks;

public abstract class LauncherExtension extends Launcher {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so the callbacks are already in place while the launcher
        // initializes.
        setLauncherOverlayCallbacks(createTestDelegate());
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the callbacks that are installed before the launcher itself is created.
     */
    public abstract LauncherOverlayCallbacks createTestDelegate();
}
