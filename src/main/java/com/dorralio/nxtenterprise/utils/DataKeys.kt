/*
 * String key constants, plus a builder that makes a per-user key by appending the user id.
 */
package com.dorralio.nxtenterprise.utils

const val SDK_TOKEN = "SDK_TOKEN"
const val USER_TOKEN = "USER_TOKEN"

const val ORGANIZATION = "ORGANIZATION"

const val ACCOUNT_ID = "ACCOUNT_ID"
const val ACCOUNT_DATE_CREATED = "ACCOUNT_DATE_CREATED"

fun activityExistsKey(userId: String) = "ACTIVITY_EXISTS_$userId"
