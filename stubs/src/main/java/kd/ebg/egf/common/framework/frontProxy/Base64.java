// Stand-in for the host platform's Base64 helper.
package kd.ebg.egf.common.framework.frontProxy;

public class Base64 {

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
