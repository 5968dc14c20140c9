// Stand-in for the host platform's input types of a login config item.
package kd.ebg.egf.common.constant;

public enum ConfigInputType {
    INTEGER("integer");

    private final String inputType;

    ConfigInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputType() {
        return inputType;
    }
}
