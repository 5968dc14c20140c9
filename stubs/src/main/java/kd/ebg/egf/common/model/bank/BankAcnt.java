// Stand-in for the host platform's bank account of a request.
package kd.ebg.egf.common.model.bank;

public class BankAcnt {

    private final String accNo;
    private final String bankVersionId;
    private final String bankLoginId;
    private final String customID;

    public BankAcnt(String accNo, String bankVersionId, String bankLoginId, String customID) {
        this.accNo = accNo;
        this.bankVersionId = bankVersionId;
        this.bankLoginId = bankLoginId;
        this.customID = customID;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getBankVersionId() {
        return bankVersionId;
    }

    public String getBankLoginId() {
        return bankLoginId;
    }

    public String getCustomID() {
        return customID;
    }
}
