package co.rallaro.sdk

import com.allegion.accesshub.models.RegisterDeviceResponse
import com.allegion.accesssdk.actions.AlSdkConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test

/** RX-ALSDK against the Allegion stand-in: the hub's device registration becomes the SDK's device. */
class AllegionGlueTest {
    @Test
    fun registeredDeviceBecomesTheSdkDevice() {
        ProxyCallbackConsumer.REGISTER_DEVICE_RESPONSE.accept(RegisterDeviceResponse("device-7"))
        assertEquals("device-7", AlSdkConfiguration.getConfig().deviceId)
    }
}
