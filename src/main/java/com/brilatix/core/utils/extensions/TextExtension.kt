package com.brilatix.core.utils.extensions

/** A localized text put in front of another in a share text: without surrounding blanks, empty when missing. */
fun String?.normalizeBDString(): String = this.orEmpty().trim()
