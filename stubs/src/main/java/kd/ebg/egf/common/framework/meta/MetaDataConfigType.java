// Stand-in for the host platform's types of a login config item.
package kd.ebg.egf.common.framework.meta;

public enum MetaDataConfigType {
    PGP_CONFIG("pgp_config");

    private final String name;

    MetaDataConfigType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
