// Stand-in for the host platform's factory of login config items. The boolean flags are the
// host's display options: the stand-in keeps them unread.
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {

    public static BankLoginConfig getBankLoginConfig(String key, String name, String desc, String defaultValue,
                                                     boolean flagA, boolean flagB) {
        return new BankLoginConfig(key, name, desc, null, defaultValue, null);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue,
                                                     boolean flagA, boolean flagB, String inputType) {
        return new BankLoginConfig(key, name, null, null, defaultValue, inputType);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String desc, List<String> options,
                                                     String defaultValue, boolean flagA, boolean flagB, boolean flagC) {
        return new BankLoginConfig(key, name, desc, options, defaultValue, null);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue) {
        return new BankLoginConfig(key, name, null, null, defaultValue, null);
    }
}
