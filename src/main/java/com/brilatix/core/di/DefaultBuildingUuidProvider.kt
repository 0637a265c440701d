/*
 * Supplies the default building's uuid as a single asynchronous RxJava value.
 */
package com.brilatix.core.di

import io.reactivex.Single

interface DefaultBuildingUuidProvider {
    val getDefaultBuildingUuid: Single<String>
}
