/*
 * Receives the buildings-and-user-info pair zipped in SsoPresenter.checkBuildingsByDomain and
 * routes the user. It goes to the splash screen when the terms are accepted, and otherwise to
 * sign-up with the buildings, the possibly null user data, and the sign-up flag and transaction id
 * captured at construction.
 */
package com.brilatix.modules.sso.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import io.reactivex.functions.Consumer

class SsoPresenterConsumer constructor(
    private val presenter: SsoPresenter,
    private val email: String,
    private val isSignUp: Boolean,
    private val transactionUuid: String
) : Consumer<Pair<List<BuildingEntity>, Resource<UserInfoEntity>>> {
    override fun accept(buildingsPair: Pair<List<BuildingEntity>, Resource<UserInfoEntity>>) {
        // A null data field, as in a failed resource, or a false or null termsAccepted leads to
        // sign-up.
        if (buildingsPair.second.data?.termsAccepted == true) {
            presenter.router.goToSplash(null, null)
        } else {
            presenter.router.goToSignUp(
                email,
                buildingsPair.first,
                false,
                buildingsPair.second.data,
                isSignUp, transactionUuid
            )
        }

    }

}
