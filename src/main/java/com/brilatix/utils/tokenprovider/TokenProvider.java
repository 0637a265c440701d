package com.brilatix.utils.tokenprovider;

import com.brilatix.entities.access.AccessCredentialsEntity;

import io.reactivex.Single;

/**
 * The session token of the signed-in user (read as getToken() and as the property token).
 */
public interface TokenProvider {
    String getToken();

    void setToken(String token);

    /** The user's access credentials for the building. */
    Single<AccessCredentialsEntity> getToken(String buildingUuid);
}
