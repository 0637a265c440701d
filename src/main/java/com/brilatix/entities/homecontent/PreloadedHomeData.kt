package com.brilatix.entities.homecontent

import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.utils.SerializableParcelCreator
import com.brilatix.core.utils.SerializableParcelable
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity

/**
 * What a screen before the splash already loaded, so that the splash need not load it again.
 */
data class PreloadedHomeData(
    val userInfo: UserInfoEntity? = null,
    val buildings: List<BuildingEntity>? = null,
    val theme: ThemeEntity? = null
) : SerializableParcelable {
    companion object {
        @JvmField
        val CREATOR = SerializableParcelCreator(PreloadedHomeData::class.java)
    }
}
