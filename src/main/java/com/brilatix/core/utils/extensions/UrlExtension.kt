package com.brilatix.core.utils.extensions

/**
 * The URL with `{building}` replaced by the building's uuid.
 */
fun insertBuildingUuid(url: String?, buildingUuid: String): String? = url?.replace("{building}", buildingUuid)

/**
 * The URL with `{category}` replaced by the category's uuid.
 */
fun insertCategoryUuid(url: String?, categoryUuid: String): String? = url?.replace("{category}", categoryUuid)
