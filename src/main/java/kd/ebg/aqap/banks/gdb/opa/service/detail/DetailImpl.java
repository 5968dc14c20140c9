/*
 * Queries an account's transactions over a date range through the same pack, send and parse path
 * as the balance queries, wrapping any failure as a service exception. parse maps each element of
 * the body's list array to a DetailInfo, keeping the fields as the bank sent them.
 */
package kd.ebg.aqap.banks.gdb.opa.service.detail;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opa.constants.GDBOpaConstants;
import kd.ebg.aqap.banks.gdb.opa.util.Packer;
import kd.ebg.aqap.banks.gdb.opa.util.Parser;
import kd.ebg.aqap.banks.gdb.opa.util.SendUtil;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.DetailInfo;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * 交易明细查询
 */
public class DetailImpl extends AbstractDetailImpl implements IDetail {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(DetailImpl.class);

    public String pack(BankDetailRequest bankDetailRequest) {
        return Packer.packQuery(bankDetailRequest.getAcnt().getAccNo(), bankDetailRequest.getStartDate(), bankDetailRequest.getEndDate());
    }

    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest rqst) {
        try {
            String rqstStr = pack(rqst);
            String rspStr = SendUtil.send(getBizCode(), rqstStr);
            return parse(rqst, rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String rspStr) {
        JSONObject body = Parser.parseBody(rspStr, getBizDesc());
        List<DetailInfo> details = new ArrayList<>(16);
        // 保留银行返回的账号、交易日期和流水号，作为明细唯一性规则的字段
        for (Object o : body.getJSONArray("list")) {
            JSONObject item = (JSONObject) o;
            // The account number comes from each bank item, not from the request as in the balance
            // classes. hostDate stays a string rather than a parsed date, matching the string
            // types of the unique rule the metadata test checks. Only amount is converted, to
            // BigDecimal, and dcFlag passes through unchanged.
            details.add(new DetailInfo(item.getString("accNo"), item.getString("hostDate"), item.getString("hostTrxId"),
                    item.getBigDecimal("amount"), item.getString("dcFlag"), item.getString("oppAccNo"),
                    item.getString("oppAccName"), item.getString("use")));
        }
        // The log uses the request's account, which the code does not require to equal the accNo
        // stored in each detail.
        logger.info("账号{}交易明细查询返回{}条", bankDetailRequest.getAcnt().getAccNo(), details.size());
        return new EBBankDetailResponse(details);
    }

    @Override
    public String getDeveloper() {
        return "ht";
    }

    @Override
    public String getBizCode() {
        return GDBOpaConstants.BIZ_CODE_DETAIL;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询交易明细", "DetailImpl_0", "ebg-aqap-banks-gdb-opa", new Object[0]);
    }
}
