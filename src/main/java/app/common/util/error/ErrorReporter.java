package app.common.util.error;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Prints a stack trace into a writer, for the presenters' error dialogs.
 */
public final class ErrorReporter {

    public static void printStackTrace(StringWriter writer, Throwable error) {
        // Appends to what the writer already holds; the writer is not cleared first.
        error.printStackTrace(new PrintWriter(writer));
    }
}
