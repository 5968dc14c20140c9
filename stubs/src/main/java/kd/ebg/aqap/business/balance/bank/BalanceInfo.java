// Stand-in for the host platform's balance of an account on a day.
package kd.ebg.aqap.business.balance.bank;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * One account's balance on one day; toString prints account, date, balance and available amount.
 */
public class BalanceInfo {

    private final String accNo;
    private final LocalDate balanceDate;
    private final BigDecimal balance;
    private final BigDecimal availableBalance;

    public BalanceInfo(String accNo, LocalDate balanceDate, BigDecimal balance, BigDecimal availableBalance) {
        this.accNo = accNo;
        this.balanceDate = balanceDate;
        this.balance = balance;
        this.availableBalance = availableBalance;
    }

    public LocalDate getBalanceDate() {
        return balanceDate;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    @Override
    public String toString() {
        return accNo + " " + balanceDate + " balance=" + balance + " available=" + availableBalance;
    }
}
