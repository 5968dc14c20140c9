// Stand-in for the host platform's store of a bank version's platform certificates, in memory.
package kd.ebg.aqap.common.model.repository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.aqap.common.model.CertInfo;

public class CertRepository {

    private final Map<String, CertInfo> certs = new ConcurrentHashMap<>();

    public void savePlateFormCert(String bankVersionID, String bankConfigID, CertInfo certInfo) {
        certs.put(bankVersionID + "/" + bankConfigID, certInfo);
    }

    public CertInfo findPlateFormCertByBankVersionIDAndBankConfigID(String bankVersionID, String bankConfigID) {
        return certs.get(bankVersionID + "/" + bankConfigID);
    }
}
