package com.zensarix.delegates

import android.view.View
import android.widget.TextView
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Reads the current text of the view that [view] returns. */
fun textView(view: () -> TextView): ReadOnlyProperty<Any?, String> =
    ReadOnlyProperty { _, _ -> view().text.toString() }

/** Reads and writes the hint of the view that [view] returns. */
fun hintText(view: () -> TextView): ReadWriteProperty<Any?, String?> = object : ReadWriteProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? = view().hint?.toString()
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        view().hint = value
    }
}

/** Reads and writes the content description of the view that [view] returns, when there is one. */
fun contentDescription(view: () -> View?): ReadWriteProperty<Any?, String?> = object : ReadWriteProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? = view()?.contentDescription?.toString()
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        view()?.contentDescription = value
    }
}
