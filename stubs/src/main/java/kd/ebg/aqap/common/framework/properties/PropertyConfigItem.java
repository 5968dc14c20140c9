// Stand-in for the host platform's property config item; builder() gives an item that builds itself.
package kd.ebg.aqap.common.framework.properties;

import java.util.List;

import kd.ebg.egf.common.context.RequestContextUtils;

public class PropertyConfigItem {

    private String key;
    private String name;
    private String desc;
    private List<String> defaultValues;
    private boolean isAccNo;

    public static PropertyConfigItem builder() {
        return new PropertyConfigItem();
    }

    public PropertyConfigItem key(String key) {
        this.key = key;
        return this;
    }

    public PropertyConfigItem name(String name) {
        this.name = name;
        return this;
    }

    public PropertyConfigItem desc(String desc) {
        this.desc = desc;
        return this;
    }

    public PropertyConfigItem defaultValues(List<String> defaultValues) {
        this.defaultValues = defaultValues;
        return this;
    }

    public PropertyConfigItem isAccNo(boolean isAccNo) {
        this.isAccNo = isAccNo;
        return this;
    }

    public PropertyConfigItem build() {
        return this;
    }

    public String getKey() {
        return key;
    }

    /**
     * The value configured for this key on the current bank login, else the first default.
     */
    public String getCurrentValue() {
        String value = RequestContextUtils.getBankParameterValue(key);
        return value != null ? value : defaultValues.get(0);
    }

    @Override
    public String toString() {
        return key + " (" + name + ", " + desc + ") default=" + defaultValues + (isAccNo ? " accNo" : "");
    }
}
