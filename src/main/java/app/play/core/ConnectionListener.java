/*
 * Declares an empty interface: it has no methods, so implementing it adds no behaviour.
 */
package app.play.core;

public interface ConnectionListener {
}
