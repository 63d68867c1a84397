package net.telrero.launcher.yolomodel.pigxucampaign;

/**
 * A home-page position where the earn-money tile is placed.
 */
public class PigxuData {
    private int position;

    public int getPosition() {
        return position;
    }
}
