// Stand-in for the host platform's decryption of stored certificate files: the stand-in stores
// them plain, so the bytes come back as they are.
package kd.ebg.egf.common.utils;

public class DesUtil {

    public static byte[] decryptProxyCert(byte[] fileBytes, String customID, String cipherVersion, String certID) {
        return fileBytes;
    }
}
