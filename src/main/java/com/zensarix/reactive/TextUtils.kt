/*
 * Null-or-empty check on a CharSequence, callable statically from Java.
 */
package com.zensarix.reactive

class TextUtils {

    companion object {
        @JvmStatic
        fun isEmpty(str: CharSequence?): Boolean {
            return str == null || str.isEmpty()
        }
    }

}
