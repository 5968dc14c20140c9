// Stand-in for the host platform's login config item.
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

public class BankLoginConfig {

    private final String key;
    private final String name;
    private final String desc;
    private final List<String> options;
    private final String defaultValue;
    private String inputType;
    private Integer minValueNum;
    private Integer maxValueNum;
    private boolean readOnly;
    private String type;

    public BankLoginConfig(String key, String name, String desc, List<String> options, String defaultValue, String inputType) {
        this.key = key;
        this.name = name;
        this.desc = desc;
        this.options = options;
        this.defaultValue = defaultValue;
        this.inputType = inputType;
    }

    public BankLoginConfig set2InputType(String inputType) {
        this.inputType = inputType;
        return this;
    }

    public BankLoginConfig set2MinValueNum(int minValueNum) {
        this.minValueNum = minValueNum;
        return this;
    }

    public BankLoginConfig set2MaxValueNum(int maxValueNum) {
        this.maxValueNum = maxValueNum;
        return this;
    }

    public BankLoginConfig set2ReadOnly() {
        this.readOnly = true;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return key + " (" + name + (desc == null ? "" : ", " + desc) + ") default=" + defaultValue
                + (options == null ? "" : " options=" + options) + (inputType == null ? "" : " input=" + inputType)
                + (minValueNum == null ? "" : " min=" + minValueNum) + (maxValueNum == null ? "" : " max=" + maxValueNum)
                + (readOnly ? " readOnly" : "") + (type == null ? "" : " type=" + type);
    }
}
