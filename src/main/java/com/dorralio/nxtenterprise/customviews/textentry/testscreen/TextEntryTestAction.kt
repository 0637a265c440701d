package com.dorralio.nxtenterprise.customviews.textentry.testscreen

/**
 * Single action type for the text entry test screen, carrying no data.
 */
object TextEntryTestAction
