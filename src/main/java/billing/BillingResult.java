/*
 * Holds a billing response code and debug message. toString renders the code through
 * ResponseCode.BY_CODE.
 */
package billing;

import internal.ResponseCode;
import text.TextHelper;

import java.util.Map;

public final class BillingResult {
    public String debugMessage;
    public int responseCode;

    public BillingResult() {
    }

    @Override
    public String toString() {
        Map<Integer, ResponseCode> codes = ResponseCode.BY_CODE;
        Integer key = this.responseCode;
        // A code with no entry in the map prints as RESPONSE_CODE_UNSPECIFIED, so unknown codes
        // never cause a null lookup result.
        return TextHelper.concatAll("Response Code: ",
                (!codes.containsKey(key) ? ResponseCode.RESPONSE_CODE_UNSPECIFIED : codes.get(key)).toString(),
                ", Debug Message: ", this.debugMessage);
    }
}
