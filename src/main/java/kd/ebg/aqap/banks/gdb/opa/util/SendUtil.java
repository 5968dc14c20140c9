/*
 * Sends one business request to the bank and returns the decrypted reply. SMUtil.buildSendParam
 * turns the message into form parameters, appId is added, and the pairs are URL-encoded into a
 * POST body. The reply body and its encryptKey header then go to SMUtil.getReceMsg. Host, port,
 * protocol, timeout and charset come from the current request context's bank parameters, so that
 * context must be set before send is called.
 */
package kd.ebg.aqap.banks.gdb.opa.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import kd.ebg.aqap.banks.gdb.opa.BankBusinessConfig;
import kd.ebg.aqap.banks.gdb.opa.constants.GDBOpaConstants;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * 通讯类：签名加密请求报文，按前置机配置发送到银行开放平台，解密响应报文
 */
public class SendUtil {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SendUtil.class);

    /**
     * 响应头中存放响应报文对称密钥（已用平台公钥加密）的字段
     */
    public static final String ENCRYPT_KEY_HEADER = "encryptKey";

    public static String send(String bizCode, String message) throws IOException {
        // The same charset encodes the form values, the body bytes and the Content-Type, and it
        // decodes the reply, so both directions agree.
        String charset = RequestContextUtils.getBankParameterValue("charset");
        // 签约申请时用户尚无秘钥，不做企业签名
        boolean needSign = !GDBOpaConstants.BIZ_CODE_APPLY.equals(bizCode);
        Map<String, String> params = SMUtil.buildSendParam(message, needSign, charset);
        params.put("appId", BankBusinessConfig.getGdbAppId());

        StringBuilder form = new StringBuilder();
        // Keys go in raw and values URL-encoded, joined with & in the map's iteration order: {a=x
        // y, b=1} gives a=x+y&b=1.
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                    .append(URLEncoder.encode(param.getValue(), charset));
        }

        // The protocol is lowercased because the front config offers HTTPS or HTTP. HTTPS becomes
        // the scheme https, followed by ip, port and the business code as the path.
        String url = RequestContextUtils.getBankParameterValue("exchangeProtocol").toLowerCase() + "://"
                + RequestContextUtils.getBankParameterValue("ip") + ":"
                + RequestContextUtils.getBankParameterValue("exchangePort") + "/" + bizCode;
        // The timeout is configured in minutes and applies to both connect and read, so 3 gives
        // 180000 ms. A non-numeric value throws before any connection is opened.
        int timeout = Integer.parseInt(RequestContextUtils.getBankParameterValue("timeout")) * 60 * 1000;
        logger.info("发送请求到：{}", url);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + charset);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(charset));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws IOException on an HTTP error status, so send fails before any
            // decryption. The whole body is collected before decoding, so a multi-byte character
            // split across reads stays intact.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return SMUtil.getReceMsg(body.toString(charset), connection.getHeaderField(ENCRYPT_KEY_HEADER), charset);
        } finally {
            connection.disconnect();
        }
    }
}
