package util;

import java.io.StringWriter;

/**
 * Builds error messages from stack traces: the caller prints the trace into the writer.
 */
public final class ErrorReporter {

    public static StringWriter createWriter(Throwable error) {
        return new StringWriter();
    }

    /**
     * prefix is changed in place; the trace text goes after it.
     */
    public static String buildMessage(StringWriter trace, StringBuilder prefix) {
        return prefix.append(trace.toString()).toString();
    }
}
