/*
 * A RecyclerView adapter that shows each OptionsMenuButtonModel as a row holding an enabled
 * LsButton. A tap passes that row's model to the listener given to the constructor. list is a
 * plain var, so assigning a new list does not redraw rows on its own.
 */
package com.dorralio.nxtenterprise.customviews.optionsmenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.LsButton
import com.dorralio.nxtenterprise.utils.BaseHolder
import java.util.ArrayList

class OptionsMenuAdapter(var list: List<OptionsMenuButtonModel> = ArrayList(),
                         private val clickListener: (OptionsMenuButtonModel) -> Unit
) : RecyclerView.Adapter<BaseHolder<OptionsMenuButtonModel>>() {

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: BaseHolder<OptionsMenuButtonModel>, position: Int) =
        holder.display(list[position], clickListener)

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ButtonHolder(inflater.inflate(R.layout.option_menu_row, parent, false))
    }

    class ButtonHolder(view: View): BaseHolder<OptionsMenuButtonModel>(view) {
        /**
         * Throws at holder creation if option_menu_button is not an LsButton.
         */
        val button = itemView.findViewById<View>(R.id.option_menu_button) as LsButton

        override fun display(data: OptionsMenuButtonModel, clickListener: (OptionsMenuButtonModel) -> Unit) {
            button.apply {
                // Every bind sets the state, theme, text and listener again, because recycled
                // holders keep the values from the row they showed before.
                state = LsButton.State.Enabled
                theme = data.theme
                setTextResource(data.text)
                contentDescription = itemView.context.getString(data.accessibilityText)
                setOnClickListener {
                    clickListener(data)
                }
            }
        }
    }
}
