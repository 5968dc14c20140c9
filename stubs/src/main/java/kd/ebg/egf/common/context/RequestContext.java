// Stand-in for the host platform's request context: the bank login a request runs for.
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

public class RequestContext {

    private final String bankVersionID;
    private final String bankLoginID;
    private final String customID;
    final Map<String, Object> runningParams = new HashMap<>();

    public RequestContext(String bankVersionID, String bankLoginID, String customID) {
        this.bankVersionID = bankVersionID;
        this.bankLoginID = bankLoginID;
        this.customID = customID;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public String getCustomID() {
        return customID;
    }
}
