// Stand-in for the host platform's store of a bank login's user certificates, in memory.
package kd.ebg.aqap.common.model.repository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.aqap.common.model.CertInfo;

public class UserCertRepository {

    private final Map<String, CertInfo> certs = new ConcurrentHashMap<>();

    public void saveBankLoginCert(String bankConfigID, String bankLoginID, String customID, CertInfo certInfo) {
        certs.put(customID + "/" + bankLoginID + "/" + bankConfigID, certInfo);
    }

    public CertInfo findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(String bankConfigID, String bankLoginID, String customID) {
        return certs.get(customID + "/" + bankLoginID + "/" + bankConfigID);
    }
}
