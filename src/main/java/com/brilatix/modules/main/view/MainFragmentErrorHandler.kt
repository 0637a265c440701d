package com.brilatix.modules.main.view

import io.reactivex.functions.Consumer

/** The error end of the credential checks the home starts: the main screen's plain error log. */
@JvmField
val MainFragmentErrorHandler: Consumer<Throwable> = MainFragmentConsumer.consumer29
