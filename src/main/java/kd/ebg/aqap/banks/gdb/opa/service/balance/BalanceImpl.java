/*
 * Queries an account's current balance. doBiz calls pack, sends the text through SendUtil under
 * this class's business code, and hands the reply to parse, which builds a response holding one
 * BalanceInfo. Any exception along that path is rethrown through
 * EBExceiptionUtil.serviceException, so callers see a single exception type.
 */
package kd.ebg.aqap.banks.gdb.opa.service.balance;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.time.LocalDate;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opa.constants.GDBOpaConstants;
import kd.ebg.aqap.banks.gdb.opa.util.Packer;
import kd.ebg.aqap.banks.gdb.opa.util.Parser;
import kd.ebg.aqap.banks.gdb.opa.util.SendUtil;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * 即时余额查询
 */
public class BalanceImpl extends AbstractBalanceImpl implements IBalance {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BalanceImpl.class);

    public String pack(BankBalanceRequest bankBalanceRequest) {
        // Start and end dates are null because a current balance has no range; the history and
        // detail classes pass the request's dates to the same packQuery.
        return Packer.packQuery(bankBalanceRequest.getAcnt().getAccNo(), null, null);
    }

    @Override
    public EBBankBalanceResponse doBiz(BankBalanceRequest rqst) {
        try {
            String rqstStr = pack(rqst);
            // The business code becomes the last path segment of the URL in SendUtil.send, and it
            // also decides there whether the request is signed.
            String rspStr = SendUtil.send(getBizCode(), rqstStr);
            return parse(rqst, rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String rspStr) {
        JSONObject body = Parser.parseBody(rspStr, getBizDesc());
        String accNo = bankBalanceRequest.getAcnt().getAccNo();
        logger.info("账号{}即时余额查询成功", accNo);
        // The bank body carries no date here, so the balance is stamped with the server's
        // LocalDate.now(). A missing balance or availBalance field gives a null amount.
        return new EBBankBalanceResponse(Lists.newArrayList(new BalanceInfo(accNo, LocalDate.now(),
                body.getBigDecimal("balance"), body.getBigDecimal("availBalance"))));
    }

    @Override
    public String getDeveloper() {
        return "ht";
    }

    @Override
    public String getBizCode() {
        return GDBOpaConstants.BIZ_CODE_BALANCE;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询余额", "BalanceImpl_0", "ebg-aqap-banks-gdb-opa", new Object[0]);
    }
}
