package com.dorralio.nxtenterprise.utils

import java.util.UUID

/**
 * Class that allows patching the underlying source by directly calling methods attached to the object.
 */
class PatchingListener<T>(val callOnItem: (T) -> Unit = {}, val callOnPatch: (UUID, applyPatch: (T) -> T?) -> Unit = { _, _ -> })
