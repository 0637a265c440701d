package com.brilatix.miniappsdk.builder

import io.reactivex.Single

/**
 * What the host app tells a mini app about itself, as a JSON string.
 */
interface MiniAppHostInfoProvider {
    fun getHostInfo(): Single<String>
}
