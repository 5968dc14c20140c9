// Stand-in for the host platform's request context holder: one context a thread.
package kd.ebg.egf.common.context;

import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.framework.service.BankLoginConfigService;

public class RequestContextUtils {

    private static final ThreadLocal<RequestContext> CONTEXT = new ThreadLocal<>();

    public static void setRequestContext(RequestContext context) {
        CONTEXT.set(context);
    }

    public static RequestContext getRequestContext() {
        return CONTEXT.get();
    }

    public static String getCustomId() {
        return CONTEXT.get().getCustomID();
    }

    public static Object getRunningParam(String key) {
        return CONTEXT.get().runningParams.get(key);
    }

    public static void setRunningParam(String key, Object value) {
        CONTEXT.get().runningParams.put(key, value);
    }

    /**
     * The value saved for the current bank login, or null outside a request.
     */
    public static String getBankParameterValue(String key) {
        RequestContext context = CONTEXT.get();
        if (context == null) {
            return null;
        }
        return SpringContextUtil.getBean(BankLoginConfigService.class)
                .getBankLoginConfig(key, context.getBankLoginID(), context.getCustomID());
    }
}
