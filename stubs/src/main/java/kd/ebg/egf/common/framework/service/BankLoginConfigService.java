// Stand-in for the host platform's store of bank login parameters, in memory.
package kd.ebg.egf.common.framework.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BankLoginConfigService {

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public void saveBankLoginConfig(String key, String value, String bankLoginId, String customID) {
        if (value == null) {
            values.remove(customID + "/" + bankLoginId + "/" + key);
        } else {
            values.put(customID + "/" + bankLoginId + "/" + key, value);
        }
    }

    public String getBankLoginConfig(String key, String bankLoginId, String customID) {
        return values.get(customID + "/" + bankLoginId + "/" + key);
    }
}
