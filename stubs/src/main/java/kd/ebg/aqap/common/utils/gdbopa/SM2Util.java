// Stand-in for the host platform's SM2 helper: hands on to BouncyCastle.
package kd.ebg.aqap.common.utils.gdbopa;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;

public class SM2Util {

    static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    /**
     * The SM2 signature (DER) of data with the raw private key.
     */
    public static byte[] sign(byte[] privateKey, byte[] data) throws CryptoException {
        SM2Signer signer = new SM2Signer();
        signer.init(true, new ParametersWithRandom(new ECPrivateKeyParameters(new BigInteger(1, privateKey), DOMAIN), new SecureRandom()));
        signer.update(data, 0, data.length);
        return signer.generateSignature();
    }
}
