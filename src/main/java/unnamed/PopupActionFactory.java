/*
 * Builds a popup action for a type. A null result makes PopupManager.showPopupOfType return false.
 */
package unnamed;

public abstract class PopupActionFactory {

	public abstract DialogPopupAction create(PopupManager manager, int type);

}
