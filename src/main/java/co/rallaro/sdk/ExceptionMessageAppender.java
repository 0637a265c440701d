/*
 * Appends an IOException's message to the given builder and returns the builder's whole
 * accumulated text.
 */
package co.rallaro.sdk;

import java.io.IOException;

public final class ExceptionMessageAppender {
    public static String appendExceptionMessage(IOException iOException, StringBuilder stringBuilder) {
        stringBuilder.append(iOException.getMessage());
        return stringBuilder.toString();
    }
}
