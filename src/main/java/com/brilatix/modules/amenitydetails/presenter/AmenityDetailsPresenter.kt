/*
 * Keeps one amenity for the details screen and turns the view's clicks into router calls. The
 * amenity comes in through setAmenity, and onViewCreated pushes it to the bound view. The action,
 * share and close handlers then read that same stored field. Sharing builds a link object whose
 * metadata names the amenities screen and the amenity's uuid, so the link can lead back to this
 * amenity.
 */
package com.brilatix.modules.amenitydetails.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.amenities.AmenityEntity
import com.brilatix.modules.amenitydetails.contract.AmenityDetailsContract
import com.brilatix.modules.main.DeepLinkKeys
import com.brilatix.modules.main.DeepLinkScreen
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.ContentMetadata
import javax.inject.Inject

/**
 * One amenity: its action page opens in the web view, and sharing links back to it (deep link screen "amenities"
 * with its "amenity_uuid").
 */
class AmenityDetailsPresenter @Inject constructor(
    private val router: AmenityDetailsContract.Router
) : AmenityDetailsContract.Presenter {

    private var view: AmenityDetailsContract.View? = null

    private var amenity: AmenityEntity? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view of another type leaves the field null, so every later call to the view does
        // nothing.
        this.view = view as? AmenityDetailsContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        amenity?.let { view?.setAmenity(it) }
    }

    override fun onViewDestroyed() = Unit

    override fun loadLocalization(localizationKeys: List<String>?) = Unit

    override fun setAmenity(amenity: AmenityEntity?) {
        this.amenity = amenity
    }

    /** An amenity without an action page has nothing to open. */
    override fun handleActionClick() {
        amenity?.actionUrl?.takeIf { it.isNotBlank() }?.let { router.openAction(it) }
    }

    override fun handleShareClick() {
        // Without an amenity, no link is built and the share sheet never opens.
        val amenity = amenity ?: return
        val deeplink = BranchUniversalObject()
            .setCanonicalIdentifier("amenity/${amenity.uuid}")
            .setTitle(amenity.name.orEmpty())
            .setContentDescription(amenity.description.orEmpty())
            .setContentMetadata(
                ContentMetadata()
                    .addCustomMetadata(DeepLinkKeys.SCREEN.keyName, DeepLinkScreen.Amenities.screenName)
                    .addCustomMetadata(AMENITY_UUID, amenity.uuid)
            )
        // The router gets the name and description as they are, possibly null; the link object got
        // them with null turned into empty strings.
        router.openShare(deeplink, amenity.name, amenity.description)
    }

    override fun handleCloseClick() {
        router.finish()
    }

    companion object {
        private const val AMENITY_UUID = "amenity_uuid"
    }
}
