/*
 * Two toString helpers: one starts a builder with a prefix, and the other appends a value and a
 * closing string and returns the finished text.
 */
package core.text.format.util;

/**
 * String building helpers for toString().
 */
public final class StringBuilders {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String appendAndFinish(StringBuilder builder, Object value, String end) {
        // A null value is appended as the text null, as StringBuilder.append(Object) does.
        return builder.append(value).append(end).toString();
    }
}
