package app.model;

/**
 * One line of the paywall's feature list; the field may be null.
 */
public class FeatureItem {
	/**
	 * The text of the line. It is null when the item has none.
	 */
	public String message;
}
