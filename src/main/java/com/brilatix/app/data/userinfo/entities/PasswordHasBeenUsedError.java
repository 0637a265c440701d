package com.brilatix.app.data.userinfo.entities;

/**
 * The body of a 409 answer to a password change: {"message": {"message": "..."}}. A Java class, because the
 * password screens read it with a plain Moshi (no Kotlin adapter).
 */
public class PasswordHasBeenUsedError {
    public Message message;

    public static class Message {
        public String message;
    }
}
