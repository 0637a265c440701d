/*
 * Menu and item status, read by Moshi from the constant names ACTIVE and INACTIVE.
 */
package com.brilatix.orderahead.data.entities

enum class MenuStatus { ACTIVE, INACTIVE }
