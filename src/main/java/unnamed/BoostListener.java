package unnamed;

/**
 * Told by BoostManager of a boost: the used-memory percent after the kills, then the end of the boost.
 */
public interface BoostListener {
    void onBoostProgress(int percent);

    void onBoostComplete();
}
