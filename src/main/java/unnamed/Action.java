/*
 * Declares a single no-argument, no-result callback that callers run through perform().
 */
package unnamed;

public interface Action {
    void perform();
}
