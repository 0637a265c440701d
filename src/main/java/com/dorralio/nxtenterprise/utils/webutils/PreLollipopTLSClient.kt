package com.dorralio.nxtenterprise.utils.webutils

import okhttp3.OkHttpClient

/**
 * Returns the builder unchanged.
 */
fun OkHttpClient.Builder.enableTls12OnPreLollipop(): OkHttpClient.Builder = this
