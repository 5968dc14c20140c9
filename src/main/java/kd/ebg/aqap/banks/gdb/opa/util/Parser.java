/*
 * Checks decoded bank responses with the fastjson library. parseBody parses the response text,
 * passes its "Header" object to parseHeader, then checks the business code in "Body", and returns
 * the body only when both the system code and the business code equal "000000". On either failure
 * it logs a localized message naming the business, the returned code and its info text, then
 * throws a service exception, so a returned body always means both checks passed.
 */
package kd.ebg.aqap.banks.gdb.opa.util;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * 解析类，用于解析银行返回报文
 */
public class Parser {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(Parser.class);


    /**
     * 解析返回报文Header信息，异常则抛出异常
     */
    public static void parseHeader(JSONObject rspHeader, String bizName) {
        String sysRetCode = rspHeader.getString("sysRetCode");
        String sysRetInfo = rspHeader.getString("sysRetInfo");
        // The system code is compared ignoring case, while the business code below must match
        // exactly; a missing sysRetCode reads as null and counts as a failure.
        if (!"000000".equalsIgnoreCase(sysRetCode)) {
            String errorMsg = String.format(ResManager.loadKDString("本次%1$s业务失败，异常返回码:%2$s,异常信息：%3$s", "Parser_3", "ebg-aqap-banks-gdb-opa", new Object[0]), bizName, sysRetCode, sysRetInfo);
            logger.info(errorMsg);
            throw EBExceiptionUtil.serviceException(errorMsg);
        }
    }

    /**
     * 解析返回报文，Header或Body的业务返回码异常则抛出异常，否则返回Body
     */
    public static JSONObject parseBody(String rsp, String bizName) {
        JSONObject jsonObject = JSONObject.parseObject(rsp);
        parseHeader(jsonObject.getJSONObject("Header"), bizName);
        JSONObject body = jsonObject.getJSONObject("Body");
        String bizRetCode = body.getString("bizRetCode");
        // As in the header check, a missing bizRetCode is null and fails, and the message then
        // shows the body's bizRetInfo text.
        if (!"000000".equals(bizRetCode)) {
            String errorMsg = String.format(ResManager.loadKDString("本次%1$s业务失败，异常返回码:%2$s,异常信息：%3$s", "Parser_4", "ebg-aqap-banks-gdb-opa", new Object[0]), bizName, bizRetCode, body.getString("bizRetInfo"));
            logger.info(errorMsg);
            throw EBExceiptionUtil.serviceException(errorMsg);
        }
        return body;
    }

}
