/*
 * Runs the bank's authorization-apply service for one account. doBiz may first create a fresh SM
 * key pair, pack builds the JSON request, SendUtil sends it under the apply business code, and
 * parse checks the reply and branches on the apply type. Type "D" cancels an existing
 * authorization, and the other types ask for one. The generated public and private keys pass
 * between doBiz, pack and parseApply only through the request context's running params, so doBiz
 * must set them before pack or parseApply reads them.
 */
package kd.ebg.aqap.banks.gdb.opa.service.apply;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opa.GDBOPAMetaDataImpl;
import kd.ebg.aqap.banks.gdb.opa.constants.GDBOpaConstants;
import kd.ebg.aqap.banks.gdb.opa.util.Parser;
import kd.ebg.aqap.banks.gdb.opa.util.SendUtil;
import kd.ebg.aqap.business.apply.atomic.AbstractApplyImpl;
import kd.ebg.aqap.business.apply.atomic.IApply;
import kd.ebg.aqap.business.apply.bank.BankApplyRequest;
import kd.ebg.aqap.business.apply.bank.EBBankApplyResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.common.utils.gdbopa.GDBOpaSMUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.service.BankLoginConfigService;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class ApplyImpl extends AbstractApplyImpl implements IApply {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(ApplyImpl.class);

    /**
     * Maps the apply type to the bank trade type. "D" becomes "C" with an empty key, which
     * ApplyPacker then leaves out of the body; every other type becomes "S" with the public key
     * held in the running params.
     */
    public String pack(BankApplyRequest bankApplyRequest) {
        if ("D".equalsIgnoreCase(bankApplyRequest.getApplyType())) {
            return ApplyPacker.pack("C", bankApplyRequest.getAcnt().getAccNo(), "");
        } else {
            // For type "A" this is the key doBiz just generated. For other non-"D" types it is
            // whatever the context already holds, and if that is empty no key is sent.
            String publicKey = (String) RequestContextUtils.getRunningParam("publicKey");
            return ApplyPacker.pack("S", bankApplyRequest.getAcnt().getAccNo(), publicKey);
        }
    }

    @Override
    public EBBankApplyResponse doBiz(BankApplyRequest rqst) {
        // Only type "A" makes a new key pair, and it is kept in the running params rather than
        // saved, because parseApply persists it only when the bank reports the account as not yet
        // authorized.
        if ("A".equalsIgnoreCase(rqst.getApplyType())) {
            Map<String, String> keyMap = GDBOpaSMUtil.getSMKey();
            RequestContextUtils.setRunningParam("publicKey", keyMap.get("publicKey"));
            RequestContextUtils.setRunningParam("privateKey", keyMap.get("privateKey"));
        }

        try {
            String rqstStr = pack(rqst);
            String rspStr = SendUtil.send(getBizCode(), rqstStr);
            return parse(rqst, rspStr);
        } catch (Exception e) {
            // Every failure is rewrapped here as a service exception, including the service
            // exceptions that parse throws for bank error codes.
            throw EBExceiptionUtil.serviceException(e);
        }

    }

    public EBBankApplyResponse parse(BankApplyRequest bankApplyRequest, String rspStr) {
        JSONObject jsonObject = JSONObject.parseObject(rspStr);
        String bizName = getBizDesc();
        // The cancel type changes only the business name used for header checking and error
        // messages.
        if ("D".equalsIgnoreCase(bankApplyRequest.getApplyType())) {
            bizName = ResManager.loadKDString("解除签约", "ApplyImpl_0", "ebg-aqap-banks-gdb-opa", new Object[0]);
        }
        JSONObject headBlock = jsonObject.getJSONObject("Header");

        Parser.parseHeader(headBlock, bizName);

        JSONObject body = jsonObject.getJSONObject("Body");
        String bizRetCode = body.getString("bizRetCode");
        String bizRetInfo = body.getString("bizRetInfo");
        // "000000" is the only business return code treated as success; for any other code the
        // name, code and info are logged and thrown.
        if (!"000000".equals(bizRetCode)) {
            // 失败
            String errorMsg = String.format(ResManager.loadKDString("本次%1$s业务失败，异常返回码:%2$s,异常信息：%3$s", "ApplyImpl_9", "ebg-aqap-banks-gdb-opa", new Object[0]),
                bizName, bizRetCode, bizRetInfo);
            logger.info(errorMsg);
            throw EBExceiptionUtil.serviceException(errorMsg);
        }
        if ("D".equalsIgnoreCase(bankApplyRequest.getApplyType())) {
            return parseCancelApply(body);
        } else {
            return parseApply(body, bankApplyRequest.getAcnt());
        }
    }

    /**
     * 解约
     */
    private EBBankApplyResponse parseCancelApply(JSONObject body) {
        String authStatus = body.getString("authStatus");
        // After a cancel, status "0" means the account is unauthorized again, which counts as
        // success; the response then carries only a newly generated sequence number.
        if ("0".equalsIgnoreCase(authStatus)) {
            return new EBBankApplyResponse(Sequence.gen18Sequence());
        }
        logger.info("解约失败，当前银行返回授权码为{}", authStatus);
        throw EBExceiptionUtil.serviceException(ResManager.loadKDString("解约失败", "ApplyImpl_4", "ebg-aqap-banks-gdb-opa", new Object[0]));
    }

    /**
     * 签约
     */
    private EBBankApplyResponse parseApply(JSONObject body, BankAcnt bankAcnt) {
        String authStatus = body.getString("authStatus");
        String authURL = body.getString("authURL");
        // Status "0" on apply means not authorized yet, so the keys made in doBiz are saved for
        // this bank login and customer, and the bank's authorization URL is returned for the user
        // to complete the grant.
        if ("0".equalsIgnoreCase(authStatus)) {
            // 未授权：保存本次生成的秘钥，返回授权地址
            String publicKey = (String) RequestContextUtils.getRunningParam("publicKey");
            String privateKey = (String) RequestContextUtils.getRunningParam("privateKey");
            GDBOpaSMUtil.saveBankLoginCert(publicKey, privateKey, bankAcnt.getBankVersionId(), bankAcnt.getBankLoginId(), bankAcnt.getCustomID());
            logger.info("未授权状态，更新数据库中的秘钥");
            return new EBBankApplyResponse(Sequence.gen18Sequence(), authURL);
        } else if ("2".equalsIgnoreCase(authStatus)) {
            // Status "2" means the online bank refused the authorization, and this is reported
            // only as an exception.
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("网银已拒绝授权！", "ApplyImpl_5", "ebg-aqap-banks-gdb-opa", new Object[0]));
        } else if ("1".equalsIgnoreCase(authStatus)) {
            // 已授权
            String entCstNo = body.getString("entCstNo");
            // Status "1" means already authorized: the returned customer number is stored in the
            // login config under CST_NO, and an exception still tells the caller not to sign
            // again.
            BankLoginConfigService bankLoginConfigService = SpringContextUtil.getBean(BankLoginConfigService.class);
            bankLoginConfigService.saveBankLoginConfig(GDBOPAMetaDataImpl.CST_NO, entCstNo, bankAcnt.getBankLoginId(), bankAcnt.getCustomID());
            logger.info("已授权成功，客户号{}更新到前置机配置成功！", entCstNo);
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("已授权成功，请勿重复签约！", "ApplyImpl_6", "ebg-aqap-banks-gdb-opa", new Object[0]));
        }
        // Any other status ends here, including a missing one.
        throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行返回未知的授权码！", "ApplyImpl_7", "ebg-aqap-banks-gdb-opa", new Object[0]));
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
        return ResManager.loadKDString("签约", "ApplyImpl_8", "ebg-aqap-banks-gdb-opa", new Object[0]);
    }
}
