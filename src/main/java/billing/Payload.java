/*
 * Mutable holder for one string payload, set directly through its field.
 */
package billing;

public final class Payload {
    public String data;

    public Payload() {
    }
}
