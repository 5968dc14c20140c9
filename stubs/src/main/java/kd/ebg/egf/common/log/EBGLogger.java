// Stand-in for the host platform's logger: hands on to slf4j.
package kd.ebg.egf.common.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EBGLogger {

    private static final EBGLogger INSTANCE = new EBGLogger(null);

    private final Logger logger;

    private EBGLogger(Logger logger) {
        this.logger = logger;
    }

    public static EBGLogger getInstance() {
        return INSTANCE;
    }

    public EBGLogger getLogger(Class<?> clazz) {
        return new EBGLogger(LoggerFactory.getLogger(clazz));
    }

    public void info(String msg) {
        logger.info(msg);
    }

    public void info(String format, Object... args) {
        logger.info(format, args);
    }

    public void error(String msg) {
        logger.error(msg);
    }
}
