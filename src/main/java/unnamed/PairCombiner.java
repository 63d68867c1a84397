package unnamed;

/**
 * Combines two strings into one; each subclass defines the rule.
 */
public abstract class PairCombiner
{
    public abstract String combine(final String first, final String second);
}
