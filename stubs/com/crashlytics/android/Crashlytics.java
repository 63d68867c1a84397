// Stand-in for the Crashlytics crash-reporting kit (com.crashlytics.android.Crashlytics), which no
// registry serves. The app only creates the kit and hands it to unnamed.CrashReporting.init; this
// stand-in reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
