// Stand-in for the host platform's response of the query of a sign-up.
package kd.ebg.aqap.business.apply.bank;

/**
 * Setter-filled holder; only status and desc are readable, and toString prints all four.
 */
public class EBBankQueryApplyResponse {

    private String thirdVoucher;
    private String accNo;
    private String status;
    private String desc;

    public void setThirdVoucher(String thirdVoucher) {
        this.thirdVoucher = thirdVoucher;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "thirdVoucher=" + thirdVoucher + " accNo=" + accNo + " status=" + status + " desc=" + desc;
    }
}
