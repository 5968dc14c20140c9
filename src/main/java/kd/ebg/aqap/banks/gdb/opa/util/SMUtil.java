/*
 * Signs, encrypts and decrypts messages exchanged with the bank, and loads the keys these steps
 * need from certificate repositories. buildSendParam can sign the plain message with the user's
 * SM2 key. It then signs a SHA-1 digest of the message plus that signature with the platform RSA
 * private key, encrypts the message with a new SM4 key, and wraps that key with the RSA public key
 * stored as plateForm_public_certInfo. getReceMsg reverses the wrapping, using the platform
 * private key to recover the SM4 key and then decrypting the hex response. Each key is looked up
 * per call through the current request context and decrypted with DesUtil before use; the static
 * block registers BouncyCastle, which the "BC" cipher lookups need.
 */
package kd.ebg.aqap.banks.gdb.opa.util;

import com.alibaba.fastjson.JSONObject;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opa.util.security.RSAUtils;
import kd.ebg.aqap.banks.gdb.opa.util.security.SM4Util;
import kd.ebg.aqap.common.framework.bank.meta.template.OPAMetaDataTemplate;
import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.repository.CertRepository;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.common.utils.gdbopa.Hex;
import kd.ebg.aqap.common.utils.gdbopa.SM2Util;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.frontProxy.Base64;
import kd.ebg.egf.common.framework.security.manage.CipherInfo;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.CipherInfoUtil;
import kd.ebg.egf.common.utils.DesUtil;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 国密签名、加解密及证书读取工具类
 */
public class SMUtil {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SMUtil.class);

    static {
        // 加解密使用BouncyCastle提供者（"BC"）
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * 构造发送报文参数
     *
     * @param originalMsg 原始报文json字符串
     * @param needSign    是否需要企业签名
     * @return 签名加密后的报文参数
     */
    public static Map<String, String> buildSendParam(String originalMsg, boolean needSign, String encoding) {
        Map<String, String> result = new HashMap<>(16);
        try {
            logger.info("请求报文原文：" + "\n" + originalMsg);

            // 调用SM2签名
            String entSignature = "";
            // When needSign is false, entSignature stays empty, so the digest below covers the
            // message alone and the result holds three entries instead of four.
            if (needSign) {
                // The user private key is stored as hex text and decoded to bytes for SM2, and the
                // signature is hex-encoded. Here the message bytes use the platform default
                // charset, while the digest below uses the encoding argument.
                entSignature = Hex.encode(SM2Util.sign(Hex.decode(getUserPrivateKey()), originalMsg.getBytes()));
                logger.info("企业签名结果：" + "\n" + entSignature);
                result.put("entSignature", entSignature);
            }

            // step1: 对报文原文和企业签名做SHA-1摘要
            byte[] signDigest = RSAUtils.sha1X16(originalMsg + entSignature, encoding);

            // step2:对结果采用金蝶RSA私钥进行签名，签名后进行base64编码
            String signature = new String(org.apache.commons.codec.binary.Base64.encodeBase64(RSAUtils.signBySoft(getPlateFormPrivateKey(), signDigest)));

            logger.info("金蝶签名结果：" + "\n" + signature);

            // 生成SM4对称密钥
            byte[] sm4keyByte = SM4Util.generateKey(SM4Util.SM4_KEY_128);

            // SM4对请求报文加密后，进行Hex编码
            String msg = Hex.encode(SM4Util.encryptECB(originalMsg.getBytes(), sm4keyByte));

            logger.info("请求报文加密结果：" + "\n" + msg);

            // 使用RSA公钥对SM4对称密钥加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            // encryptKey is the Base64 text of the RSA-encrypted SM4 key, built with the caller's
            // encoding.
            String encryptKey = new String(org.apache.commons.codec.binary.Base64.encodeBase64(cipher.doFinal(sm4keyByte)), encoding);

            logger.info("加密后对称密钥：" + "\n" + encryptKey);

            result.put("signature", signature);
            result.put("msg", msg);
            result.put("encryptKey", encryptKey);
            return result;
        } catch (Exception e) {
            logger.info("加密或签名失败：", e.getMessage());
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("加密或签名失败:", "SMUtil_0", "ebg-aqap-banks-gdb-opa", new Object[0]), e);
        }
    }

    /**
     * 解析响应报文
     *
     * @param resp 银行侧返回的密文原文
     * @return 解密后的响应报文
     */
    public static String getReceMsg(String resp, String encryptKey, String encoding) {
        try {
            // A plain error reply is recognized by the substring sysRetCode. The whole object is
            // passed to Parser.parseHeader, which throws unless its sysRetCode is "000000";
            // otherwise decryption goes on.
            if (resp.contains("sysRetCode")) { //如果resp中有sysRetCode就说明有异常
                JSONObject jsonObject = JSONObject.parseObject(resp);
                Parser.parseHeader(jsonObject, "");
            }

            // 使用金蝶RSA私钥解密对称密钥
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            cipher.init(Cipher.DECRYPT_MODE, getPlateFormPrivateKey());
            // encryptKey is decoded from Base64 using its bytes in the given encoding, and this
            // RSA decryption yields the SM4 key that buildSendParam's counterpart generated on the
            // bank side.
            byte[] sm4keyByte = cipher.doFinal(org.apache.commons.codec.binary.Base64.decodeBase64(encryptKey.getBytes(encoding)));

            // 对返回的密文进行SM4解密
            String respStr = new String(SM4Util.decryptECB(Hex.decode(resp), sm4keyByte));

            logger.info("响应报文解密结果：" + "\n" + respStr);

            return respStr;

        } catch (Exception e) {
            logger.info("解密失败：", e.getMessage());
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("解密失败:%s", "SMUtil_7", "ebg-aqap-banks-gdb-opa", new Object[0]), e.getMessage()), e);
        }
    }

    /**
     * 获取用户公钥证书中的公钥，未配置时返回空串
     */
    public static String getUserPublicKey() {

        // The certificate is looked up by the PublicKey template ID together with the bank login
        // ID and custom ID of the current request; when no certificate is configured, the method
        // returns an empty string instead of throwing.
        UserCertRepository userCertRepository = SpringContextUtil.getBean(UserCertRepository.class);
        CertInfo certInfo = userCertRepository
                .findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(OPAMetaDataTemplate.PublicKey, RequestContextUtils.getRequestContext().getBankLoginID(), RequestContextUtils.getCustomId());

        if (certInfo == null) {
            return "";
        }
        CipherInfo cipherInfo = CipherInfoUtil.getCipherInfo(certInfo.getFileContent());
        byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(),
                certInfo.getCertID());
        return CipherInfoUtil.getKey(fileContent);
    }

    /**
     * 获取用户私钥
     */
    private static String getUserPrivateKey() {
        UserCertRepository userCertRepository = SpringContextUtil.getBean(UserCertRepository.class);
        CertInfo certInfo = userCertRepository
                .findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(OPAMetaDataTemplate.PrivateKey, RequestContextUtils.getRequestContext().getBankLoginID(), RequestContextUtils.getCustomId());

        // A missing user private key throws, because SM2 signing in buildSendParam cannot proceed
        // without it.
        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取用户私钥证书失败，请先配置用户私钥证书", "SMUtil_2", "ebg-aqap-banks-gdb-opa", new Object[0]));
        }

        CipherInfo cipherInfo = CipherInfoUtil.getCipherInfo(certInfo.getFileContent());
        byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(),
                certInfo.getCertID());
        return CipherInfoUtil.getKey(fileContent);
    }

    /**
     * 获取平台私钥
     */
    private static PrivateKey getPlateFormPrivateKey() {
        CertRepository certRepository = SpringContextUtil.getBean(CertRepository.class);
        // Platform certificates are found by bank version ID and a fixed config ID, not by login,
        // so every login of the same bank version resolves to the same key.
        CertInfo certInfo = certRepository.findPlateFormCertByBankVersionIDAndBankConfigID(RequestContextUtils.getRequestContext().getBankVersionID(),
                "plateForm_private_certInfo");

        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取用户私钥证书失败，请先配置用户私钥证书", "SMUtil_2", "ebg-aqap-banks-gdb-opa", new Object[0]));
        }

        CipherInfo cipherInfo = CipherInfoUtil.getCipherInfo(certInfo.getFileContent());
        byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(),
                certInfo.getCertID());
        String privateKeyStr = CipherInfoUtil.getKey(fileContent);

        try {
            // "PKCS" makes getPrivateKeyFromBytes read the decrypted Base64 text as a PKCS#8 key.
            return getPrivateKeyFromBytes(privateKeyStr, "PKCS");
        } catch (Exception ex) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取用户私钥证书失败，获取秘钥失败", "SMUtil_3", "ebg-aqap-banks-gdb-opa", new Object[0]));
        }
    }


    /**
     * 获取银行公钥
     */
    private static PublicKey getPublicKey() {
        CertRepository certRepository = SpringContextUtil.getBean(CertRepository.class);
        CertInfo certInfo = certRepository
                .findPlateFormCertByBankVersionIDAndBankConfigID(RequestContextUtils.getRequestContext().getBankVersionID(), "plateForm_public_certInfo");
        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取证书失败，联系银企云管理员配置银行公钥证书", "SMUtil_4", "ebg-aqap-banks-gdb-opa", new Object[0]));
        }
        // The stored content is still encrypted, so the certificate's custom ID and cert ID are
        // passed on for decryption.
        return getPublicKey(certInfo.getFileContent(), certInfo.getCustomID(), certInfo.getCertID());
    }

    /**
     * Decodes the Base64 text and builds an RSA private key. type "PKCS", in any case, selects
     * PKCS8EncodedKeySpec, and any other value builds an X509EncodedKeySpec; an error becomes a
     * service exception carrying only the message text.
     */
    public static PrivateKey getPrivateKeyFromBytes(String crtBase64, String type) {
        try {
            byte[] baKey = Base64.decode(crtBase64);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePrivate(type.equalsIgnoreCase("PKCS") ? new PKCS8EncodedKeySpec(baKey) : new X509EncodedKeySpec(baKey));
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("读取私钥失败%s", "SMUtil_8", "ebg-aqap-banks-gdb-opa", new Object[0]), e.getMessage()));
        }
    }


    /**
     * Decrypts the stored certificate content with customID and certID through DesUtil, then reads
     * the extracted key text as a Base64 X.509 RSA public key; any error becomes a service
     * exception carrying only its message.
     */
    public static PublicKey getPublicKey(String data, String customID, String certID) {

        try {
            CipherInfo cipherInfo = CipherInfoUtil.getCipherInfo(data);
            byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), customID, cipherInfo.getCipherVersion(),
                    certID);
            String publicKeystr = CipherInfoUtil.getKey(fileContent);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKeystr));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("获取publicKey失败%s", "SMUtil_9", "ebg-aqap-banks-gdb-opa", new Object[0]), e.getMessage()));
        }

    }
}
