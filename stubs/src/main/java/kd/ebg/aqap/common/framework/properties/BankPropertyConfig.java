// Stand-in for the host platform's property config of a bank version.
package kd.ebg.aqap.common.framework.properties;

import com.google.common.collect.Lists;

import java.util.List;

public abstract class BankPropertyConfig {

    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    /**
     * The host's items common to every bank version.
     */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems() {
        return Lists.newArrayList(PropertyConfigItem.builder().key("detail_query_days").name("明细查询天数")
                .desc("一次明细查询的最大天数").defaultValues(Lists.newArrayList("31")).isAccNo(false).build());
    }
}
