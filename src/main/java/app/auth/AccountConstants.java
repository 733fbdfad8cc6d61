/*
 * Adds a default constant of zero to the Options.Base type.
 */
package app.auth;

public class AccountConstants extends Options.Base {
	/**
	 * Default value.
	 */
	public static final int DEFAULT = 0;
}
