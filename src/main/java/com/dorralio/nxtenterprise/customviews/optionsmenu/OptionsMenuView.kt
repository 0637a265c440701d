/*
 * A FrameLayout that inflates the options menu layout and lists its buttons in a vertical
 * RecyclerView over a light background with rounded top corners. Tapping a row calls clickListener
 * with that row's model, then asks the hosting Activity to go back, which closes the menu. init
 * installs a default clickListener that only triggers back handling; OptionsMenuScreen replaces it
 * with the model's listener. setButtons and setTitle fill the list and the title after
 * construction.
 */
package com.dorralio.nxtenterprise.customviews.optionsmenu

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.LsTextView
import com.dorralio.nxtenterprise.customviews.rectangular
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.lsstyles.LsStyles
import com.dorralio.nxtenterprise.lsstyles.TextStyleSpec
import com.dorralio.nxtenterprise.lsstyles.applyStyle
import kotlinx.android.synthetic.main.ls_options_menu_view.view.*

class OptionsMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Property initialisers and init blocks run in declaration order, so adapter exists before
    // init() attaches it. The lambda reads clickListener only when a row is clicked, after init
    // has assigned it.
    val adapter: OptionsMenuAdapter = OptionsMenuAdapter {
        clickListener(it)
        (context as? Activity)?.onBackPressed()
    }

    lateinit var clickListener: (OptionsMenuButtonModel) -> Unit

    init {
        init()
    }

    fun configureTitleStyle(spec: TextStyleSpec) {
        findViewById<LsTextView>(R.id.options_menu_title).applyStyle(spec)
    }

    fun init() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.ls_options_menu_view, this, true)
        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(context)

        // Both gradient colours are the same, so the fill is flat. Only the first four radii are
        // 50; these are the x and y radii of the top-left and top-right corners, so the bottom
        // corners stay square.
        ls_option_menu_view_background.background = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            intArrayOf(LsStyles.colors.lightBackground, LsStyles.colors.lightBackground))
            .rectangular().apply { cornerRadii = floatArrayOf(50f, 50f, 50f, 50f, 0f, 0f, 0f, 0f) }

        clickListener = {
            AppSession.activityWrapper?.uiManager?.handleOnBackPressed()
        }

        clipChildren = false
        clipToPadding = false
    }

    fun setButtons(list: List<OptionsMenuButtonModel>) {
        adapter.list = list
        // The whole list is redrawn because no range of changed rows is given.
        adapter.notifyDataSetChanged()
    }

    fun setTitle(@StringRes text: Int, @StringRes overrideContentDescription: Int? = null) {
        options_menu_title.setTextColor(LsStyles.textStyles.textDarkGrey)
        options_menu_title.setText(text)
        overrideContentDescription?.let { options_menu_title.contentDescription = context.getString(it) }
    }
}
