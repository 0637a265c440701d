package com.dorralio.nxtenterprise.customviews.compoundui.alerting

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * The most specific part of the cake. The view is used to setup customization of the current
 * layout, which has all content covered in this case.
 */
class LsSnackbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

}
