// Stand-in for the host platform's reader of stored certificate files: the stand-in stores a key
// as its plain text.
package kd.ebg.egf.common.utils;

import java.nio.charset.StandardCharsets;

import kd.ebg.egf.common.framework.security.manage.CipherInfo;

public class CipherInfoUtil {

    public static CipherInfo getCipherInfo(String fileContent) {
        return new CipherInfo(fileContent.getBytes(StandardCharsets.UTF_8), "plain");
    }

    public static String getKey(byte[] fileContent) {
        return new String(fileContent, StandardCharsets.UTF_8).trim();
    }
}
