package kd.ebg.aqap.banks.gdb.opa.constants;

/**
 * Business codes for the bank requests.
 */
public class GDBOpaConstants {

    public static final String BIZ_CODE_APPLY = "serviceApplyAuth";//授权申请
    public static final String BIZ_CODE_HIS_BALANCE = "acctHisBalanceQuery";//历史余额
    public static final String BIZ_CODE_BALANCE = "acctBalanceQuery";//即时余额
    public static final String BIZ_CODE_DETAIL = "acctTrxDetailQuery";//交易明细查询
}
