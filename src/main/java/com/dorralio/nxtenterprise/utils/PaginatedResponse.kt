package com.dorralio.nxtenterprise.utils

/** A page of a paginated answer: [moreItems] tells whether another page follows. */
interface PaginatedResponse {
    val moreItems: Boolean
}
