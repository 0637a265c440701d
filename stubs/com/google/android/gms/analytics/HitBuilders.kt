// Stand-in for Google Analytics v4's HitBuilders (play-services-analytics-impl, not served): the
// builders make the hit parameter maps (t, ec, ea, el, cd<n>) that Tracker records.
package com.google.android.gms.analytics

class HitBuilders {
    open class HitBuilder<T : HitBuilder<T>> {
        protected val params: MutableMap<String, String> = mutableMapOf()

        @Suppress("UNCHECKED_CAST")
        fun setCustomDimension(index: Int, dimension: String?): T {
            dimension?.let { params["&cd$index"] = it }
            return this as T
        }

        fun build(): Map<String, String> = HashMap(params)
    }

    class ScreenViewBuilder : HitBuilder<ScreenViewBuilder>() {
        init {
            params["&t"] = "screenview"
        }
    }

    class EventBuilder : HitBuilder<EventBuilder>() {
        init {
            params["&t"] = "event"
        }

        fun setCategory(category: String): EventBuilder = apply { params["&ec"] = category }
        fun setAction(action: String): EventBuilder = apply { params["&ea"] = action }
        fun setLabel(label: String): EventBuilder = apply { params["&el"] = label }
    }
}
