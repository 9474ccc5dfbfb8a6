// Stand-in for the host API com.mojang.logging.LogUtils; not the host's code.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Loggers named after the calling class. */
public final class LogUtils {
    private LogUtils() {
    }

    public static Logger getLogger() {
        return LoggerFactory.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }
}
