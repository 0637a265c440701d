// Stand-in for ExoPlayer 2's ExtractorMediaSource (not served): a uri with the factory of the
// data sources that read it.
package com.google.android.exoplayer2.source

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource

class ExtractorMediaSource private constructor(val uri: Uri, val dataSourceFactory: DataSource.Factory) {
    class Factory(private val dataSourceFactory: DataSource.Factory) {
        fun createMediaSource(uri: Uri): ExtractorMediaSource = ExtractorMediaSource(uri, dataSourceFactory)
    }
}
