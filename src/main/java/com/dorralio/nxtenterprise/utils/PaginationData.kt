package com.dorralio.nxtenterprise.utils

// DATA TO LIST
data class PaginationData(val skip: Int, val limit: Int, override val moreItems: Boolean) : PaginatedResponse
