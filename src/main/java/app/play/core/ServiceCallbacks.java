/*
 * Declares an empty interface with no methods.
 */
package app.play.core;

public interface ServiceCallbacks {
}
