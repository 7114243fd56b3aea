package common.util;

import java.io.StringWriter;

/**
 * Message helpers: the injector's "must be set" message and error texts from stack traces.
 */
public final class ErrorReporter {

    public static String message(Class<?> type, StringBuilder builder, String suffix) {
        // Example: a.Foo with builder "x " and suffix " must be set" gives "x a.Foo must be set".
        // A class without a canonical name appends "null".
        return builder.append(type.getCanonicalName()).append(suffix).toString();
    }

    public static StringWriter writerFor(Throwable error) {
        // Returns a new, empty writer for the caller to print the trace into.
        return new StringWriter();
    }

    public static String appendTo(StringWriter trace, StringBuilder prefix) {
        // prefix is changed in place, then returned as text.
        return prefix.append(trace.toString()).toString();
    }
}
