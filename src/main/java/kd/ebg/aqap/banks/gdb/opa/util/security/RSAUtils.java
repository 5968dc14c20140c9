/*
 * Holds two independent helpers: a SHA-1 digest returned as the bytes of its hex text, and a
 * SHA1withRSA signature made with a private key.
 */
package kd.ebg.aqap.banks.gdb.opa.util.security;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * RSA签名及摘要工具类
 */
public class RSAUtils {

    /**
     * 对报文做SHA-1摘要，返回十六进制摘要串的字节
     */
    public static byte[] sha1X16(String text, String encoding) throws UnsupportedEncodingException {
        // sha1Hex yields 40 lowercase hex characters, so the result is 40 bytes in any
        // ASCII-compatible encoding, not the 20 raw digest bytes.
        return DigestUtils.sha1Hex(text.getBytes(encoding)).getBytes(encoding);
    }

    /**
     * 使用RSA私钥对数据签名（SHA1withRSA）
     */
    public static byte[] signBySoft(PrivateKey privateKey, byte[] data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(privateKey);
        signature.update(data);
        return signature.sign();
    }
}
