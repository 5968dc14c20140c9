// Stand-in for the host platform's sign-up request: type A signs up, D cancels.
package kd.ebg.aqap.business.apply.bank;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankApplyRequest {

    private final String applyType;
    private final BankAcnt acnt;

    public BankApplyRequest(String applyType, BankAcnt acnt) {
        this.applyType = applyType;
        this.acnt = acnt;
    }

    public String getApplyType() {
        return applyType;
    }

    public BankAcnt getAcnt() {
        return acnt;
    }
}
