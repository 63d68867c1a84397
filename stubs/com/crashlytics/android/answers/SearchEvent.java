// Stand-in for Crashlytics Answers' SearchEvent (com.crashlytics.android.answers.SearchEvent),
// which no registry serves: the search event handed to Answers.logSearch.
package com.crashlytics.android.answers;

public class SearchEvent {
    private String query;

    public SearchEvent putQuery(String query) {
        this.query = query;
        return this;
    }
}
