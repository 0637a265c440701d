/*
 * Shows the attached media as a full-screen list with a back chevron and label, fed by a model
 * whose mediaList subject is handed to the list adapter. enterScreen styles and wires the views,
 * hides them when an entry transition is due, builds the adapter and only then delegates to super.
 * subscribeToModel reacts to each mediaList emission by refreshing accessibility data on the bound
 * rows and backing out once the list is empty. Leaving hands the current list to
 * mediaListCallback. Going back plays a 150 ms slide-out while the background screen is set to
 * slide in from the right.
 */
package com.dorralio.nxtenterprise.media

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zensarix.reactive.MultiSubject
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.animation.AnimationHierarchy
import com.dorralio.nxtenterprise.animation.EntryTransition
import com.dorralio.nxtenterprise.animation.ExitTransition
import com.dorralio.nxtenterprise.customviews.rectangular
import com.dorralio.nxtenterprise.displayui.EntryTransitionModel
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.displayui.VM
import com.dorralio.nxtenterprise.lsstyles.LsStyles
import com.dorralio.nxtenterprise.lsstyles.TextStyleSpec
import com.dorralio.nxtenterprise.lsstyles.applyStyle
import com.dorralio.nxtenterprise.routing.backstack.BackStack

/**
 * Full-screen list of the attached media.
 */
class AttachmentScreen(
        model: AttachmentScreenModel
) : Screen<AttachmentScreen.Actions, AttachmentScreen.AttachmentScreenModel>(
        AttachmentScreenVM(model),
        "zensarix://attachments"
) {
    /**
     * Bundles the back label, media list, result callback and entry transition as one value; the
     * first three match fields of AttachmentScreenModel.
     */
    class AttachmentArgs(
            val backText: String,
            val mediaList: List<LsMedia>,
            val mediaListCallback: (List<LsMedia>) -> Unit,
            val entryTransition: EntryTransition
    )

    /**
     * Only mediaList is a subject that can be subscribed to; backText and mediaListCallback are
     * plain fields, read when the screen enters and leaves.
     */
    class AttachmentScreenModel : EntryTransitionModel() {
        var backText: String = ""
        val mediaList: MultiSubject<List<LsMedia>> = MultiSubject()
        /**
         * Defaults to a no-op, so leaveScreen can call it even if no callback was ever assigned.
         */
        var mediaListCallback: (List<LsMedia>) -> Unit = {}

        /**
         * mediaList is the only subject here, so it is the only thing to release.
         */
        override fun unsubscribeAll() {
            mediaList.unsubscribeAll()
        }
    }

    class AttachmentScreenVM(model: AttachmentScreenModel) : VM<Actions, AttachmentScreenModel>(model) {
        /**
         * Actions has no subclasses in this file, so there is nothing to dispatch.
         */
        override fun handleActions(action: Actions) {}
    }

    sealed class Actions

    override val layout: Int get()= R.layout.fullscreen_attachment_view

    /**
     * The background screen is prepared before the exit animation starts, so its flag and
     * transition are already set when it is shown again.
     */
    override fun beforeNavigatingBack(cb: () -> Unit) {
        BackStack.getBackgroundScreen()?.let {
            // Prepare the background screen to slide back in.
            (it.vm.model as? EntryTransitionModel)?.let { model -> model.shouldShowEntryTransition = true }

            // This 150 ms matches the duration of the slide-out below, so both screens move
            // together.
            it.entryTransition = EntryTransition.Single.SlideInFromRight(duration = 150)
        }

        // super.beforeNavigatingBack is called from the lambda given to showExitTransition rather
        // than straight away, so cb is deferred to that point.
        showExitTransition(ExitTransition.SlideOutToLeft, 150) { super.beforeNavigatingBack(cb) }

    }

    override fun enterScreen() {
        // make the screen entry transition occur
        if (vm.model.shouldShowEntryTransition && entryTransition !is EntryTransition.None)
            // Every view in the hierarchy starts invisible so the transition can reveal them; with
            // no transition due, the views keep their current visibility.
            defaultAnimationHierarchy?.setAllViewVisibilities(View.INVISIBLE)

        root?.findViewById<ConstraintLayout>(R.id.fullscreen_attachment_parent_layout)?.background = LsStyles.colors.blastoise().rectangular()

        root?.findViewById<TextView>(R.id.back_text)?.let { txtView ->
            txtView.text = vm.model.backText
            txtView.applyStyle(TextStyleSpec(
                    typeface = LsStyles.textStyles.avenirBlack(activity),
                    textSize = LsStyles.textStyles.textSizeSmallish))
        }

        root?.findViewById<AppCompatImageView>(R.id.back_chevron)?.let {
            with(it) {
                setImageResource(R.drawable.ic_back_chevron_white)
                setOnClickListener{ activity.onBackPressed() }
                // Gives screen readers a text label, since the chevron is an image with no text of
                // its own.
                contentDescription = activity.getString(R.string.acc_back_to_tip_submit)
            }
        }

        root?.findViewById<RecyclerView>(R.id.attachment_recyclerview)?.let {
            with(it) {
                // The adapter gets the model's subject itself rather than a copy of the list, and
                // uses the large attachment view for each row.
                adapter = LsAttachmentRecyclerAdapter(
                        vm.model.mediaList,
                        imageLoader,
                        LsAttachmentViewLarge.constructor
                )
                layoutManager = LinearLayoutManager(activity)
            }
        }

        // super runs last, after the views exist, are styled and may be hidden for the transition.
        super.enterScreen()
    }

    /**
     * The getter builds a new hierarchy on every read and looks up the views from root each time,
     * grouping the chevron with the label and placing the list in a second group.
     */
    override val defaultAnimationHierarchy: AnimationHierarchy?
        get() = AnimationHierarchy.Builder()
                .add(
                        root?.findViewById<AppCompatImageView>(R.id.back_chevron),
                        root?.findViewById<TextView>(R.id.back_text)
                )
                .add(
                        root?.findViewById<RecyclerView>(R.id.attachment_recyclerview)
                )
                .build()

    override fun subscribeToModel(model: AttachmentScreenModel) {
        // For every emission, an empty list triggers a back press.
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
        // rows on screen are updated. For example, after three items drop to two, each bound row
        // gets its index and the size 2.
        model.mediaList.subscribeWith { mediaList ->
            if (mediaList.isEmpty()) activity.onBackPressed()
            root?.findViewById<RecyclerView>(R.id.attachment_recyclerview)?.let { recyclerView ->
                recyclerView.adapter?.let { adapter ->
                    for (index in 0 until adapter.itemCount) {
                        (root?.findViewById<RecyclerView>(R.id.attachment_recyclerview)?.findViewHolderForAdapterPosition(index)
                                as? LsAttachmentRecyclerAdapter<LsAttachmentViewLarge>.LsAttachmentViewHolder)?.item?.
                                setAccessibilityProperties(index, mediaList.size)
                    }
                }
            }
        }
    }

    // inform callback of state change of media list
    override fun leaveScreen() {
        // data is null if the subject never emitted, so orEmpty hands the callback an empty list
        // in that case; the callback runs before super.leaveScreen.
        with(vm.model) { mediaListCallback(mediaList.data.orEmpty()) }
        super.leaveScreen()
    }
}
