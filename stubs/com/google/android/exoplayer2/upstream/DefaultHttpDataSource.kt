// Stand-in for ExoPlayer 2's DefaultHttpDataSource (not served): keeps the user agent and the
// request headers that a connection would send.
package com.google.android.exoplayer2.upstream

class DefaultHttpDataSource(val userAgent: String, val contentTypePredicate: Any?) : DataSource {
    val requestProperties = mutableMapOf<String, String>()

    fun setRequestProperty(name: String, value: String) {
        requestProperties[name] = value
    }
}
