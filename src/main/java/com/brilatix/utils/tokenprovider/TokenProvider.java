package com.brilatix.utils.tokenprovider;

/**
 * The session token of the signed-in user (read as getToken() and as the property token).
 */
public interface TokenProvider {
    String getToken();

    void setToken(String token);
}
