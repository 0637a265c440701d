package com.brilatix.orderahead.data.entities;

/**
 * The error body of a 403 answer: {"errorData":{"code":"EXTERNAL_AUTH_TOKEN_NOT_FOUND"}}. A plain Java class, since
 * the vendor presenter reads it with a Moshi that has no Kotlin adapter.
 */
public class ExternalAuthTokenNotFoundError {
    public ErrorData errorData;

    public static class ErrorData {
        public String code;
    }
}
