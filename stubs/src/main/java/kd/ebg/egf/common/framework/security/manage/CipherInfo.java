// Stand-in for the host platform's stored form of a certificate file.
package kd.ebg.egf.common.framework.security.manage;

public class CipherInfo {

    private final byte[] fileBytes;
    private final String cipherVersion;

    public CipherInfo(byte[] fileBytes, String cipherVersion) {
        this.fileBytes = fileBytes;
        this.cipherVersion = cipherVersion;
    }

    public byte[] getFileBytes() {
        return fileBytes;
    }

    public String getCipherVersion() {
        return cipherVersion;
    }
}
