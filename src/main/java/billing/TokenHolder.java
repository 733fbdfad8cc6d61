/*
 * Wraps one token string in a final field set at construction.
 */
package billing;

public class TokenHolder {
    public final String token;

    public TokenHolder(String token) {
        this.token = token;
    }
}
