/*
 * The device-token request and response share a token and a device id, and toDataEntity copies the
 * request to the data layer's type. The upload response carries the avatar URL.
 */
package com.brilatix.entities.userinfo

import com.brilatix.app.data.userinfo.entities.DeviceTokensRequest

data class DeviceTokensRequestEntity(val deviceToken: String?, val deviceId: String?) {
    fun toDataEntity() = DeviceTokensRequest(deviceToken, deviceId)
}

data class DeviceTokensResponseEntity(val deviceToken: String?, val deviceId: String?)

data class UploadImageResponseEntity(val avatarUrl: String?)
