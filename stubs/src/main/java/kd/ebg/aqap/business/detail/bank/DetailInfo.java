// Stand-in for the host platform's transaction detail record. The fields of the bank version's
// detail unique rule are read by their names.
package kd.ebg.aqap.business.detail.bank;

import java.math.BigDecimal;

public class DetailInfo {

    private final String accNo;
    private final String hostDate;
    private final String hostTrxId;
    private final BigDecimal amount;
    private final String dcFlag;
    private final String oppAccNo;
    private final String oppAccName;
    private final String use;

    public DetailInfo(String accNo, String hostDate, String hostTrxId, BigDecimal amount, String dcFlag,
                      String oppAccNo, String oppAccName, String use) {
        this.accNo = accNo;
        this.hostDate = hostDate;
        this.hostTrxId = hostTrxId;
        this.amount = amount;
        this.dcFlag = dcFlag;
        this.oppAccNo = oppAccNo;
        this.oppAccName = oppAccName;
        this.use = use;
    }

    public String getField(String name) {
        try {
            return String.valueOf(DetailInfo.class.getDeclaredField(name).get(this));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    @Override
    public String toString() {
        return hostDate + " " + hostTrxId + " " + dcFlag + " " + amount + " " + oppAccNo + " " + oppAccName + " " + use;
    }
}
