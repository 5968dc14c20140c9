// Stand-in for the host platform's factory of service exceptions.
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {

    public static EBServiceException serviceException(String message) {
        return new EBServiceException(message, null);
    }

    public static EBServiceException serviceException(Exception e) {
        return new EBServiceException(e.getMessage(), e);
    }

    public static EBServiceException serviceException(String message, Exception e) {
        return new EBServiceException(message, e);
    }
}
