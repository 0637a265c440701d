package co.rallaro.sdk.api.diagnostic

/**
 * Commands written to a reader's diagnostic characteristic; `value` is the hex that follows the
 * command magic.
 */
enum class DiagnosticClientCommand(val value: String) {
    START("01"),
    STOP("00")
}
