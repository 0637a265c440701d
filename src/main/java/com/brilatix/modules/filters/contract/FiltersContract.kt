package com.brilatix.modules.filters.contract

interface FiltersContract {

    interface View {
        /** The filter choices loaded, with the localized labels of their sections. */
        fun setFilters(options: List<*>, labels: Map<String, String>)
    }
}
