package kd.ebg.aqap.banks.gdb.opa.util;

import java.util.Date;
import java.util.UUID;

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
        header.put("entCstNo", RequestContextUtils.getBankParameterValue("cst_no"));
        header.put("tranDate", DateTimeUtils.format(new Date(), "yyyyMMdd"));
        header.put("tranTime", DateTimeUtils.format(new Date(), "HHmmss"));
        header.put("seqNo", UUID.randomUUID().toString().replace("-", ""));
        header.put("resdFlag", "N");

        return header;
    }

    public static void main(String[] args) {
        JSONObject jsonObject = createHeader();
        System.out.printf(jsonObject.toString());
    }
}
