// Stand-in for the host platform's SM2 key helper of this bank version: hands on to BouncyCastle
// and keeps the keys in the host's user certificate store.
package kd.ebg.aqap.common.utils.gdbopa;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.aqap.common.framework.bank.meta.template.OPAMetaDataTemplate;
import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.BigIntegers;

public class GDBOpaSMUtil {

    /**
     * A fresh SM2 key pair: the uncompressed public point and the private scalar, as hex.
     */
    public static Map<String, String> getSMKey() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(SM2Util.DOMAIN, new SecureRandom()));
        AsymmetricCipherKeyPair keyPair = generator.generateKeyPair();
        Map<String, String> keyMap = new HashMap<>(4);
        keyMap.put("publicKey", Hex.encode(((ECPublicKeyParameters) keyPair.getPublic()).getQ().getEncoded(false)));
        keyMap.put("privateKey", Hex.encode(BigIntegers.asUnsignedByteArray(32, ((ECPrivateKeyParameters) keyPair.getPrivate()).getD())));
        return keyMap;
    }

    public static void saveBankLoginCert(String publicKey, String privateKey, String bankVersionId, String bankLoginId, String customID) {
        UserCertRepository repository = SpringContextUtil.getBean(UserCertRepository.class);
        repository.saveBankLoginCert(OPAMetaDataTemplate.PublicKey, bankLoginId, customID,
                new CertInfo(publicKey, customID, bankVersionId + "/" + OPAMetaDataTemplate.PublicKey));
        repository.saveBankLoginCert(OPAMetaDataTemplate.PrivateKey, bankLoginId, customID,
                new CertInfo(privateKey, customID, bankVersionId + "/" + OPAMetaDataTemplate.PrivateKey));
    }
}
