package com.dorralio.livesafesdk.featuretoggle

// add convenience methods to hashmap
class FeatureMap(val orgId: Long = -1) : HashMap<String, Boolean>() {
    // will only add if the feature doesn't already exist
    fun addFeature(input: String, toggle: Boolean): Boolean = if (super.get(input) == null) {
        super.put(input, toggle)
        true
    } else false

    fun addOrToggleIfExists(input: String, toggle: Boolean) {
        // addFeature fails only when the key exists, so the toggle that follows always succeeds.
        if (!addFeature(input, toggle))
            toggleFeature(input, toggle)
    }

    fun copy(input: FeatureMap): FeatureMap {
        val copy = FeatureMap(input.orgId)
        for (k in input.keys)
            // Safe to unwrap because every stored value is a non-null Boolean.
            copy[k] = input[k]!!
        return copy
    }

    // feature not existing acts like a false check
    fun isFeatureEnabled(input: String): Boolean {
        return this[input] == true
    }

    /**
     * Changes existing keys only; an unknown id returns false and is not added.
     */
    fun toggleFeature(input: String, toggle: Boolean): Boolean = if (super.get(input) != null) {
        super.put(input, toggle)
        true
    } else false
}
