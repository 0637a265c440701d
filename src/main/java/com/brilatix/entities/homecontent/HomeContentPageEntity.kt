package com.brilatix.entities.homecontent

/** Where the next page of a paged list starts; [next] is null on the last page. */
data class PaginationEntity(val next: Int?)

/** A page of the building's content categories. */
data class CategoriesPageEntity(val categories: List<CategoryDataEntity>?, val pagination: PaginationEntity?) {
    val items: List<CategoryDataEntity>
        get() = categories.orEmpty()
}

/** A page of one category's content. */
data class CategoryContentPageEntity(val contents: List<CategoryInfoEntity>?, val pagination: PaginationEntity?) {
    val items: List<CategoryInfoEntity>
        get() = contents.orEmpty()
}
