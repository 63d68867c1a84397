// Stand-in for Crashlytics Answers (com.crashlytics.android.answers.Answers), the analytics kit,
// which no registry serves. Events are accepted and dropped.
package com.crashlytics.android.answers;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logSearch(SearchEvent event) {
    }

    public void logCustom(CustomEvent event) {
    }
}
