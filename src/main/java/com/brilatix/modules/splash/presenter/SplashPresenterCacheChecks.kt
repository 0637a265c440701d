/*
 * Both overloads return the cached object itself as Any? rather than a Boolean: one reads a
 * building's utility buttons, the other the wallet.
 */
package com.brilatix.modules.splash.presenter

internal suspend fun SplashPresenter.isCacheAvailable(
    buildingUuid: String
): Any? {
    return utilityButtonsRepository.loadCachedUtilityButtons(buildingUuid)
}

internal suspend fun SplashPresenter.isCacheAvailable(): Any? {
    return walletRepository.loadCachedWallet()
}
