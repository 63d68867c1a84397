/*
 * Holds a widget feed entry's type, title resource and priority, and supplies a comparator that
 * orders entries by priority.
 */
package net.telrero.launcher.yolomodel.feed;

import java.util.Comparator;

public class WidgetFeed {
    private int type;
    private int resTitle;
    /**
     * Read only by RankOrderer; no getter or setter exposes it.
     */
    private int priority;

    public WidgetFeed(int type, int resTitle, int priority) {
        this.type = type;
        this.resTitle = resTitle;
        this.priority = priority;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResTitle() {
        return resTitle;
    }

    public void setResTitle(int resTitle) {
        this.resTitle = resTitle;
    }

    /**
     * Sorts by ascending priority: for priorities 1 and 3, compare returns -1, so the entry with
     * priority 1 comes first. Equal priorities return 0, so a stable sort such as Collections.sort
     * keeps their relative order.
     */
    public static class RankOrderer implements java.util.Comparator<WidgetFeed> {
        @Override
        /**
         * Compare widget feed object by priority
         */
        public int compare(WidgetFeed w1, WidgetFeed w2) {
            return w1.priority > w2.priority ? 1 : w1.priority < w2.priority ? -1 : 0;
        }
    }

}
