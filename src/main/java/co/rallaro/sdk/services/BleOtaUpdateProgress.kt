package co.rallaro.sdk.services

/**
 * States of a firmware update, as [BleOtaUpdater.runUpdate] reports them.
 */
sealed class BleOtaUpdateProgress {
    /** [progress] is the part written so far, from 0 to 1. */
    data class PROGRESS(val progress: Double) : BleOtaUpdateProgress()

    data class AUTO_RETRY(val retryCount: Int) : BleOtaUpdateProgress()

    data class ERROR(val message: String?) : BleOtaUpdateProgress()

    class COMPLETE : BleOtaUpdateProgress() {
        override fun equals(other: Any?) = other is COMPLETE
        override fun hashCode() = 1
        override fun toString() = "COMPLETE"
    }
}
