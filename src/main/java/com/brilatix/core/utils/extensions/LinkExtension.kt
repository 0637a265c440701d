package com.brilatix.core.utils.extensions

/** A `tel:` link. */
fun String?.isTelPhoneNumber(): Boolean = this?.startsWith("tel:", ignoreCase = true) == true

/** An `sms:` or `smsto:` link. */
fun String?.isSms(): Boolean = this?.startsWith("sms:", ignoreCase = true) == true || this?.startsWith("smsto:", ignoreCase = true) == true

/** A `mailto:` link. */
fun String?.isMailTo(): Boolean = this?.startsWith("mailto:", ignoreCase = true) == true
