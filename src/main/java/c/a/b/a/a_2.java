package c.a.b.a;

import java.io.StringWriter;

/**
 * Shared message helpers: a(text) starts a message, a(error) gives the writer its stack trace goes
 * into, a(writer, message) joins the two.
 */
public final class a_2 {

    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }

    public static StringWriter a(Exception error) {
        return new StringWriter();
    }

    public static String a(StringWriter trace, StringBuilder message) {
        return message.append(trace.toString()).toString();
    }
}
