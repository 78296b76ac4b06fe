// Stand-in for the back end's logger, over slf4j.
package com.yantra.yfc.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YFCLogCategory {
    private final Logger logger;

    private YFCLogCategory(Logger logger) {
        this.logger = logger;
    }

    public static YFCLogCategory instance(Class<?> cls) {
        return new YFCLogCategory(LoggerFactory.getLogger(cls));
    }

    public boolean isEnabledFor(YFCLogLevel level) {
        switch (level) {
        case ERROR:
            return logger.isErrorEnabled();
        case WARN:
            return logger.isWarnEnabled();
        case INFO:
            return logger.isInfoEnabled();
        default:
            return logger.isDebugEnabled();
        }
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public boolean isTimerEnabled() {
        return logger.isTraceEnabled();
    }

    public void beginTimer(String name) {
        logger.trace("begin {}", name);
    }

    public void endTimer(String name) {
        logger.trace("end {}", name);
    }

    public void debug(String message) {
        logger.debug(message);
    }

    public void error(Object message) {
        if (message instanceof Throwable) {
            logger.error(((Throwable) message).getMessage(), (Throwable) message);
        } else {
            logger.error(String.valueOf(message));
        }
    }
}
