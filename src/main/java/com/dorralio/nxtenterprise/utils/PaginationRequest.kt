package com.dorralio.nxtenterprise.utils

// LIST TO DATA
data class PaginationRequest(val skip: Int, val limit: Int)
