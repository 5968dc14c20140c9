/*
 * Queries whether an account's authorization has been granted by sending the same request a
 * signing call uses, trade type "S" with the user public key from SMUtil. doBiz packs the request,
 * sends it under the apply business code and parses the reply. parse checks the header and
 * business return code, maps the bank's authStatus to an ApplyStatusEnum id and description, and
 * stores the returned customer number in the bank login config. Unlike ApplyImpl, it creates no
 * keys, and a refused grant is returned as a status rather than thrown.
 */
package kd.ebg.aqap.banks.gdb.opa.service.apply;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opa.GDBOPAMetaDataImpl;
import kd.ebg.aqap.banks.gdb.opa.constants.GDBOpaConstants;
import kd.ebg.aqap.banks.gdb.opa.util.Parser;
import kd.ebg.aqap.banks.gdb.opa.util.SMUtil;
import kd.ebg.aqap.banks.gdb.opa.util.SendUtil;
import kd.ebg.aqap.business.apply.atomic.AbstractQueryApplyImpl;
import kd.ebg.aqap.business.apply.atomic.IQueryApply;
import kd.ebg.aqap.business.apply.bank.BankQueryApplyRequest;
import kd.ebg.aqap.business.apply.bank.EBBankQueryApplyResponse;
import kd.ebg.aqap.common.constant.ApplyStatusEnum;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.service.BankLoginConfigService;
import kd.ebg.egf.common.log.EBGLogger;

public class QueryApplyImpl extends AbstractQueryApplyImpl implements IQueryApply {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(ApplyImpl.class);

    public String pack(BankQueryApplyRequest bankQueryApplyRequest) {
        // The key comes from SMUtil instead of the request context, so no key pair has to be
        // generated before this call.
        return ApplyPacker.pack("S", bankQueryApplyRequest.getAcnt().getAccNo(), SMUtil.getUserPublicKey());
    }

    @Override
    public EBBankQueryApplyResponse doBiz(BankQueryApplyRequest rqst) {
        try {
            String rqstStr = pack(rqst);
            String rspStr = SendUtil.send(getBizCode(), rqstStr);
            return parse(rqst, rspStr);
        } catch (Exception e) {
            // Bank error codes and unknown statuses thrown by parse are rewrapped here like any
            // other failure.
            throw EBExceiptionUtil.serviceException(e);
        }

    }

    public EBBankQueryApplyResponse parse(BankQueryApplyRequest bankQueryApplyRequest, String rspStr) {

        JSONObject jsonObject = JSONObject.parseObject(rspStr);
        JSONObject headBlock = jsonObject.getJSONObject("Header");
        Parser.parseHeader(headBlock, getBizDesc());
        JSONObject body = jsonObject.getJSONObject("Body");

        String bizRetCode = body.getString("bizRetCode");
        String bizRetInfo = body.getString("bizRetInfo");
        // Only "000000" counts as success; any other code is logged with this service's name and
        // thrown before the status is read.
        if (!"000000".equals(bizRetCode)) {
            // 失败
            String errorMsg = String.format(ResManager.loadKDString("本次%1$s业务失败，异常返回码:%2$s,异常信息：%3$s",
                    "QueryApplyImpl_5", "ebg-aqap-banks-gdb-opa", new Object[0]),
                    getBizDesc(), bizRetCode, bizRetInfo);
            logger.info(errorMsg);
            throw EBExceiptionUtil.serviceException(errorMsg);
        }

        String authStatus = body.getString("authStatus");
        EBBankQueryApplyResponse result = new EBBankQueryApplyResponse();
        result.setThirdVoucher(bankQueryApplyRequest.getThirdVoucher());
        result.setAccNo(bankQueryApplyRequest.getAccountNo());
        // buildStatus runs before the customer number is saved, so an unknown status throws and
        // the save is skipped.
        Integer status = buildStatus(authStatus);
        result.setStatus(status + "");
        result.setDesc(ApplyStatusEnum.getNameById(status));
        // 保存客户号到前置机配置中
        String entCstNo = body.getString("entCstNo");
        // The customer number is saved for every recognized status, pending and refused included,
        // under CST_NO for this account's bank login and customer.
        BankLoginConfigService bankLoginConfigService = SpringContextUtil.getBean(BankLoginConfigService.class);
        bankLoginConfigService.saveBankLoginConfig(GDBOPAMetaDataImpl.CST_NO, entCstNo, bankQueryApplyRequest.getAcnt().getBankLoginId(), bankQueryApplyRequest.getAcnt().getCustomID());
        logger.info("客户号{}更新到前置机配置成功！", entCstNo);
        return result;
    }


    /**
     * Maps the bank's authStatus to an ApplyStatusEnum id: "1" gives SUCCESS, "0" gives
     * PENDING_GRANT and "2" gives FAIL; any other value, null included, throws with the raw value
     * in the message.
     */
    public Integer buildStatus(String bankStatus) {
        if ("1".equalsIgnoreCase(bankStatus)) {
            return ApplyStatusEnum.SUCCESS.getId();
        }
        if ("0".equalsIgnoreCase(bankStatus)) {
            return ApplyStatusEnum.PENDING_GRANT.getId();
        }
        if ("2".equalsIgnoreCase(bankStatus)) {
            return ApplyStatusEnum.FAIL.getId();
        }
        throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回未知的授权状态[%s]！",
                "QueryApplyImpl_6", "ebg-aqap-banks-gdb-opa", new Object[0]), bankStatus)

        );
    }

    @Override
    public String getDeveloper() {
        return "ht";
    }

    @Override
    public String getBizCode() {
        return GDBOpaConstants.BIZ_CODE_APPLY;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询签约结果", "QueryApplyImpl_4",
                "ebg-aqap-banks-gdb-opa", new Object[0]);
    }
}
