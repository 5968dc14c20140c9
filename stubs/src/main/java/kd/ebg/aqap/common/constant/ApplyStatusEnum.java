// Stand-in for the host platform's states of a sign-up.
package kd.ebg.aqap.common.constant;

public enum ApplyStatusEnum {
    SUCCESS(1, "签约成功"), PENDING_GRANT(2, "待授权"), FAIL(3, "签约失败");

    private final Integer id;
    private final String name;

    ApplyStatusEnum(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public static String getNameById(Integer id) {
        for (ApplyStatusEnum status : values()) {
            if (status.id.equals(id)) {
                return status.name;
            }
        }
        return null;
    }
}
