// Stand-in for the host platform's request of the query of a sign-up.
package kd.ebg.aqap.business.apply.bank;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankQueryApplyRequest {

    private final BankAcnt acnt;
    private final String thirdVoucher;

    public BankQueryApplyRequest(BankAcnt acnt, String thirdVoucher) {
        this.acnt = acnt;
        this.thirdVoucher = thirdVoucher;
    }

    public BankAcnt getAcnt() {
        return acnt;
    }

    public String getThirdVoucher() {
        return thirdVoucher;
    }

    public String getAccountNo() {
        return acnt.getAccNo();
    }
}
