// Stand-in for the host platform's sign-up response.
package kd.ebg.aqap.business.apply.bank;

/**
 * Sequence id plus an optional auth link; toString omits a null link.
 */
public class EBBankApplyResponse {

    private final String seqId;
    private final String authURL;

    public EBBankApplyResponse(String seqId) {
        this(seqId, null);
    }

    public EBBankApplyResponse(String seqId, String authURL) {
        this.seqId = seqId;
        this.authURL = authURL;
    }

    public String getAuthURL() {
        return authURL;
    }

    @Override
    public String toString() {
        return "seqId=" + seqId + (authURL == null ? "" : " authURL=" + authURL);
    }
}
