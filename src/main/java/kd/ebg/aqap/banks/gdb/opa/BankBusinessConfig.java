/*
 * Defines the configurable parameters for this bank version: one app id item, listed after the
 * inherited additional items. Its default is picked from the ebg.server.env system property once,
 * when the class initializes, because the item is a static field. A prod value gives the
 * production default and anything else gives the test one. The static getter returns the value
 * currently configured, not necessarily that default.
 */
package kd.ebg.aqap.banks.gdb.opa;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.exception.EBServiceException;

/**
 * 广发银行特有可配置参数
 */
public class BankBusinessConfig extends BankPropertyConfig {

    /**
     * Key of the app id item, public so other code can refer to the same setting by its key.
     */
    public static final String GDB_APP_ID_KEY = "gdb_app_id";

    //银行接口对接版本号
    @Override
    public String getBankVersionID() {
        // Uses the metadata class's version id so this configuration and the bank metadata name
        // the same version.
        return GDBOPAMetaDataImpl.BANK_VERSION_ID;
    }

    //和环境有关的字段均独立出来
    //配置字段，当不同环境的字段值不一样时，均需要配置为可配置的
    private static final PropertyConfigItem GDB_APP_ID = PropertyConfigItem.builder().key(GDB_APP_ID_KEY)
            .name(ResManager.loadKDString("广发银行银行对应的应用appId", "BankBusinessConfig_0", "ebg-aqap-banks-gdb-opa", new Object[0]))
            .desc(ResManager.loadKDString("请求参数需要用到app_id,固定值", "BankBusinessConfig_1", "ebg-aqap-banks-gdb-opa", new Object[0]))
            .defaultValues(Lists.newArrayList(
                    "prod".equals(System.getProperty("ebg.server.env")) ? "YOUR_PROD_APP_ID" : "YOUR_TEST_APP_ID"))
            .isAccNo(false)
            .build();

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // Inherited additional items come first and the app id last; 16 is only the initial
        // capacity.
        List<PropertyConfigItem> propertyConfigItems = new ArrayList<>(16);
        propertyConfigItems.addAll(getBankAddtionalPropertyConfigItems());
        propertyConfigItems.add(GDB_APP_ID);
        return propertyConfigItems;
    }

    /**
     * Reads the live configured value of the shared static item and passes on the
     * EBServiceException that lookup declares.
     */
    public static String getGdbAppId() throws EBServiceException {
        return GDB_APP_ID.getCurrentValue();
    }

}
