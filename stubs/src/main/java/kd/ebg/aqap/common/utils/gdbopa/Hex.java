// Stand-in for the host platform's hex helper: hands on to BouncyCastle.
package kd.ebg.aqap.common.utils.gdbopa;

public class Hex {

    public static String encode(byte[] data) {
        return org.bouncycastle.util.encoders.Hex.toHexString(data);
    }

    public static byte[] decode(String data) {
        return org.bouncycastle.util.encoders.Hex.decode(data);
    }
}
