// Stand-in for the host platform's string helpers.
package kd.ebg.egf.common.utils.string;

public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
