/*
 * Queries an account's daily balances over a date range, following the same pack, SendUtil.send,
 * parse path as the current-balance query and wrapping any failure as a service exception. parse
 * turns each element of the body's list array into a BalanceInfo carrying the request's account
 * number and the date the bank gives for that element.
 */
package kd.ebg.aqap.banks.gdb.opa.service.balance;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opa.constants.GDBOpaConstants;
import kd.ebg.aqap.banks.gdb.opa.util.Packer;
import kd.ebg.aqap.banks.gdb.opa.util.Parser;
import kd.ebg.aqap.banks.gdb.opa.util.SendUtil;
import kd.ebg.aqap.business.balance.atomic.AbstractHisBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankHisBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * 历史余额查询，按日返回区间内每天的余额
 */
public class HisBalanceImpl extends AbstractHisBalanceImpl implements IHisBalance {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(HisBalanceImpl.class);

    public String pack(BankHisBalanceRequest bankHisBalanceRequest) {
        // Unlike the current-balance query, this passes the request's start and end dates, so the
        // bank's reply decides which days come back.
        return Packer.packQuery(bankHisBalanceRequest.getAcnt().getAccNo(), bankHisBalanceRequest.getStartDate(), bankHisBalanceRequest.getEndDate());
    }

    @Override
    public EBBankBalanceResponse doBiz(BankHisBalanceRequest rqst) {
        try {
            String rqstStr = pack(rqst);
            String rspStr = SendUtil.send(getBizCode(), rqstStr);
            return parse(rqst, rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public EBBankBalanceResponse parse(BankHisBalanceRequest bankHisBalanceRequest, String rspStr) {
        JSONObject body = Parser.parseBody(rspStr, getBizDesc());
        String accNo = bankHisBalanceRequest.getAcnt().getAccNo();
        List<BalanceInfo> balances = new ArrayList<>(16);
        // Only the days the bank lists appear, in the bank's order. Days missing from the array
        // are not filled in, and an empty array gives an empty response.
        for (Object o : body.getJSONArray("list")) {
            JSONObject item = (JSONObject) o;
            // The date must be an eight-digit yyyyMMdd string for BASIC_ISO_DATE. Anything else
            // throws DateTimeParseException, which doBiz turns into a service exception.
            balances.add(new BalanceInfo(accNo, LocalDate.parse(item.getString("date"), DateTimeFormatter.BASIC_ISO_DATE),
                    item.getBigDecimal("balance"), item.getBigDecimal("availBalance")));
        }
        logger.info("账号{}历史余额查询返回{}条", accNo, balances.size());
        return new EBBankBalanceResponse(balances);
    }

    @Override
    public String getDeveloper() {
        return "ht";
    }

    @Override
    public String getBizCode() {
        return GDBOpaConstants.BIZ_CODE_HIS_BALANCE;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询历史余额", "HisBalanceImpl_0", "ebg-aqap-banks-gdb-opa", new Object[0]);
    }
}
