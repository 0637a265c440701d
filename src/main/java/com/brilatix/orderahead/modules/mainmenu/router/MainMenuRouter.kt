package com.brilatix.orderahead.modules.mainmenu.router

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.entities.vendor.ProviderAuthUrlEntity
import com.brilatix.orderahead.entities.vendor.UIMetadataEntity
import com.brilatix.orderahead.modules.mainmenu.contract.MainMenuContract
import timber.log.Timber
import javax.inject.Inject

class MainMenuRouter @Inject constructor() : MainMenuContract.Router {

    /** The delivery details screen is not in the build: the route is logged. */
    override fun navigateToDeliveryDetails(selectedAddress: AddressEntity?, activityResultLauncher: ActivityResultLauncher<Bundle>) {
        Timber.w("The delivery details screen is not in the build (address %s)", selectedAddress?.street)
    }

    /** The provider's sign-in page; the screen loads the vendor again when the user comes back. */
    override fun navigateToExternalAuth(uiMetadata: UIMetadataEntity?, authUrl: ProviderAuthUrlEntity, launcher: ActivityResultLauncher<Intent>) =
        navigateToAuth(authUrl.url, uiMetadata?.successAuthUrl, launcher)

    /** The provider's sign-in page at [url]; the provider returns to [successAuthUrl] when the user is signed in. */
    @Suppress("UNCHECKED_CAST")
    override fun navigateToAuth(url: String?, successAuthUrl: String?, launcher: ActivityResultLauncher<*>?) {
        url ?: return
        (launcher as ActivityResultLauncher<Intent>?)?.launch(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
