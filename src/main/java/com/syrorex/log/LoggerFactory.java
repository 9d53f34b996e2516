/*
 * Abstract source of Logger instances: untagged, keyed by a class, or keyed by a string tag.
 */
package com.syrorex.log;

public abstract class LoggerFactory {

    public abstract Logger getLogger();

    public abstract Logger getLogger(Class<?> clazz);

    public abstract Logger getLogger(String tag);
}
