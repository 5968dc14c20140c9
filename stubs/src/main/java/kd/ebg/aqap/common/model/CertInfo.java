// Stand-in for the host platform's stored certificate or key.
package kd.ebg.aqap.common.model;

public class CertInfo {

    private final String fileContent;
    private final String customID;
    private final String certID;

    public CertInfo(String fileContent, String customID, String certID) {
        this.fileContent = fileContent;
        this.customID = customID;
        this.certID = certID;
    }

    public String getFileContent() {
        return fileContent;
    }

    public String getCustomID() {
        return customID;
    }

    public String getCertID() {
        return certID;
    }
}
