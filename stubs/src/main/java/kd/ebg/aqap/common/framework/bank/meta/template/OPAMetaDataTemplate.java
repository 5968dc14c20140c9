// Stand-in for the host platform's metadata template of an open-platform bank version.
package kd.ebg.aqap.common.framework.bank.meta.template;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyFunItem;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.meta.MetaDataConfigType;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public abstract class OPAMetaDataTemplate {

    public static final String PrivateKey = "PrivateKey";
    public static final String PublicKey = "PublicKey";

    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;

    public abstract void metaDataInit();

    public abstract void baseConfigInit();

    public abstract List<BankLoginConfig> getBankFrontConfig();

    public abstract List<BankLoginConfig> getBankLoginExtraConfig();

    public abstract List<Class<? extends IBankService>> getBizImplClasses();

    public abstract List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses();

    public abstract List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses();

    public abstract BankPropertyConfig getPropertyConfig();

    public abstract List<BankPropertyFunItem> getBankPropertyFunItems();

    /**
     * The bank's front config, its extra config, then the host's own key items.
     */
    public List<BankLoginConfig> getBankLoginConfig() {
        List<BankLoginConfig> configs = new ArrayList<>(getBankFrontConfig());
        configs.addAll(getBankLoginExtraConfig());
        for (String key : new String[]{PrivateKey, PublicKey}) {
            BankLoginConfig config = BankLoginConfigUtil.getBankLoginConfig(key, key, "");
            config.setType(MetaDataConfigType.PGP_CONFIG.getName());
            configs.add(config);
        }
        return configs;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public void setBankVersionName(String bankVersionName) {
        this.bankVersionName = bankVersionName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKeyNames(List<String> keyNames) {
        this.keyNames = keyNames;
    }

    @Override
    public String toString() {
        return bankName + " " + bankVersionID + " " + bankShortName + " " + bankVersionName + " " + description + " " + keyNames;
    }
}
