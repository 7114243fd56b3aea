package app.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Error texts for the dialogs: the stack trace printed into a writer, after a message prefix.
 */
public final class ErrorReporter {

    public static StringWriter toWriter(Throwable error) {
        return new StringWriter();
    }

    public static void printTo(StringWriter writer, Throwable error) {
        // The error must be non-null. The trace is appended to whatever the writer already holds.
        error.printStackTrace(new PrintWriter(writer));
    }

    public static StringBuilder startMessage(String prefix) {
        // The message starts with the prefix, and the trace text is appended after it.
        return new StringBuilder(prefix);
    }
}
