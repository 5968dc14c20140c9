/*
 * Builds the JSON request for the authorization service: a shared header from Packer plus a body
 * with the given trade type, the fixed service number "DEIB", an always-empty customer number, the
 * account, and the public key only when one is given.
 */
package kd.ebg.aqap.banks.gdb.opa.service.apply;

import kd.ebg.aqap.banks.gdb.opa.util.Packer;
import kd.ebg.egf.common.utils.string.StringUtils;

import net.sf.json.JSONObject;

public class ApplyPacker {
    public static String pack(String tradeType, String accNo, String publicKey) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Header", Packer.createHeader());
        JSONObject body = new JSONObject();
        body.put("tradeType", tradeType);
        body.put("serviceNo", "DEIB");
        body.put("entCstNo", "");
        body.put("account", accNo);
        // 有公钥时才上送
        if (StringUtils.isNotEmpty(publicKey)) {
            body.put("publicKey", publicKey);
        }
        jsonObject.put("Body", body);

        return jsonObject.toString();
    }
}
