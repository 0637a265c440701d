package com.brilatix.utils.colorsprovider

import android.content.Context

import androidx.annotation.ColorInt

import com.brilatix.R
import com.brilatix.core.services.ColorsProvider

import javax.inject.Inject

class ColorsProviderImpl @Inject constructor(
    private val context: Context
) : ColorsProvider {

    @ColorInt
    override fun getDefaultTextColor(): Int {
        // Build-time customer id compared against the customer that uses its own text color
        val textColor = if ("samplecustomer" == "othercustomer") {
            R.color.default_text_gecina
        } else {
            R.color.default_text
        }
        // getColor resolves the resource against this context's current theme.
        return context.getColor(textColor)
    }
}
