/*
 * Returns a new FIFLogger on each call, tagged with the given context string.
 */
package com.obneto.fiftaghandler.logger;

public class FIFLoggerFactory {

    public static FIFLogger getLogger(String context) {
        FIFLogger newLogger = new FIFLogger();
        newLogger.setContext(context);
        return newLogger;
    }

}
