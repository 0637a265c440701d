// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (not served): makes data sources for local
// (file/content) uris.
package com.google.android.exoplayer2.upstream

import android.content.Context

class DefaultDataSourceFactory(val context: Context, val userAgent: String) : DataSource.Factory {
    override fun createDataSource(): DataSource = object : DataSource {}
}
