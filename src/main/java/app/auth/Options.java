/*
 * Holds an empty Options class with an empty nested Base class.
 */
package app.auth;

public class Options {
	public static class Base {
	}
}
