/*
 * Appends a number to the given builder, then logs the builder's full text.
 */
package com.norvevik.mobileaccesscore;

public final class ReaderLogHelper {
    public static void appendAndLog(final StringBuilder stringBuilder, int i) {
        stringBuilder.append(i);
        OpenpathLogging.v(stringBuilder.toString());
    }
}
