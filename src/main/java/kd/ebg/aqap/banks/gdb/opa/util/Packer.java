/*
 * Builds outgoing request messages as JSON text with the net.sf.json library. createHeader fills a
 * header from the customer number in the current request context's bank parameters, the current
 * date and time, a random sequence number and a fixed flag. packQuery puts that header and an
 * account query body under the "Header" and "Body" keys. Each call builds a new header, so every
 * packed message carries its own timestamp and sequence number.
 */
package kd.ebg.aqap.banks.gdb.opa.util;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.UUID;

import kd.ebg.aqap.banks.gdb.opa.GDBOPAMetaDataImpl;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;

import net.sf.json.JSONObject;

/**
 * 打包类，把请求参数打包成请求报文
 */
public class Packer {

    /**
     * 创建请求信息的头部
     */

    public static JSONObject createHeader() {

        JSONObject header = new JSONObject();
        header.put("entCstNo", RequestContextUtils.getBankParameterValue(GDBOPAMetaDataImpl.CST_NO));
        header.put("tranDate", DateTimeUtils.format(new Date(), "yyyyMMdd"));
        header.put("tranTime", DateTimeUtils.format(new Date(), "HHmmss"));
        // A UUID without its hyphens leaves 32 hexadecimal characters as the sequence number.
        header.put("seqNo", UUID.randomUUID().toString().replace("-", ""));
        header.put("resdFlag", "N");

        return header;
    }

    /**
     * 打包账户查询的请求报文：账号，有起止日期时一并上送
     */
    public static String packQuery(String accNo, LocalDate startDate, LocalDate endDate) {
        JSONObject body = new JSONObject();
        body.put("account", accNo);
        // The date range is sent only when startDate is given, and endDate is then formatted as
        // well, so callers pass both dates or neither; BASIC_ISO_DATE writes each date in yyyyMMdd
        // form.
        if (startDate != null) {
            body.put("beginDate", startDate.format(DateTimeFormatter.BASIC_ISO_DATE));
            body.put("endDate", endDate.format(DateTimeFormatter.BASIC_ISO_DATE));
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Header", createHeader());
        jsonObject.put("Body", body);
        return jsonObject.toString();
    }

    public static void main(String[] args) {
        JSONObject jsonObject = createHeader();
        System.out.printf(jsonObject.toString());
    }
}
