// Stand-in for the host platform's request of the 历史余额查询 business: an account and a range of days.
package kd.ebg.aqap.business.balance.bank;

import java.time.LocalDate;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankHisBalanceRequest {

    private final BankAcnt acnt;
    private final LocalDate startDate;
    private final LocalDate endDate;

    public BankHisBalanceRequest(BankAcnt acnt, LocalDate startDate, LocalDate endDate) {
        this.acnt = acnt;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public BankAcnt getAcnt() {
        return acnt;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }
}
