/*
 * Robolectric tests of the library's custom views, each built inside a TestLsActivity. Tests that
 * need layout, window attachment or a findViewById lookup first add the view to
 * R.id.full_screen_content. Work the views post to the main looper, such as animations, timestamp
 * updates and autocomplete results, only happens after the paused looper is idled or its clock is
 * moved forward. So each test creates the view, changes its state, drives the looper and then
 * checks the visible result: text, visibility, position or callbacks.
 */
package com.dorralio.nxtenterprise

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dorralio.nxtenterprise.customviews.baseui.Ls8Toolbar
import com.dorralio.nxtenterprise.customviews.baseui.LsButton
import com.dorralio.nxtenterprise.customviews.baseui.LsLoadingSpheres
import com.dorralio.nxtenterprise.customviews.baseui.LsTimeSinceTextView
import com.dorralio.nxtenterprise.customviews.baseui.LsToggle
import com.dorralio.nxtenterprise.customviews.compoundui.LabelGroup
import com.dorralio.nxtenterprise.customviews.compoundui.LabelGroupCalculator
import com.dorralio.nxtenterprise.customviews.compoundui.SearchEditTextWithAutocomplete
import com.dorralio.nxtenterprise.loading.FullscreenLoadingView
import com.dorralio.nxtenterprise.lsstyles.TextStyleSpec
import com.dorralio.nxtenterprise.lsstyles.applyStyle
import com.dorralio.nxtenterprise.lsstyles.color.darkColors
import com.dorralio.nxtenterprise.lsstyles.color.defaultColors
import com.dorralio.nxtenterprise.lsstyles.defaultTextStyles
import com.dorralio.nxtenterprise.test.TestLsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** The library's widgets, in an activity themed as the manifest gives it (Theme_Enterprise). */
@RunWith(RobolectricTestRunner::class)
class EnterpriseWidgetsTest {
    /**
     * JUnit makes a new test instance for each method, so each test gets its own activity, built
     * the first time it is used.
     */
    private val activity by lazy { Robolectric.buildActivity(TestLsActivity::class.java).setup().get() }

    /**
     * Runs all tasks due now on the paused main looper without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Palettes and text styles.
    @Test
    fun paletteAndTextStyle() {
        // The expected colours are written as ARGB literals; toInt() is needed because a literal
        // above Int.MAX_VALUE is a Long in Kotlin.
        assertEquals(0xFF43BEE6.toInt(), defaultColors.primary(200))
        assertEquals(0xFF606F89.toInt(), darkColors.surface())
        val text = TextView(activity).apply { applyStyle(defaultTextStyles.body1) }
        // textSize is in pixels, so dividing by scaledDensity gives sp; body1 should come out at
        // 14sp, within 0.01.
        assertEquals(14f, text.textSize / activity.resources.displayMetrics.scaledDensity, 0.01f)
    }

    // A disabled button says so and takes no touch.
    @Test
    fun disabledButtonIgnoresTouches() {
        var clicks = 0
        val button = LsButton(activity).apply {
            contentDescription = "Save"
            clickListener = { clicks++ }
            state = LsButton.State.Disabled
        }
        // The Disabled state appends ", disabled" to the description that was set.
        assertEquals("Save, disabled", button.contentDescription)
        // An ACTION_UP at the origin is the touch that would complete a click.
        val up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)
        // While disabled the button does not consume the event, and no click is counted.
        assertFalse(button.onTouchEvent(up))
        button.state = LsButton.State.Enabled
        // Once enabled, the same event is consumed and fires the listener exactly once.
        assertTrue(button.onTouchEvent(up))
        assertEquals(1, clicks)
    }

    // A tap reports the opposite of the state; a disabled toggle reports nothing.
    @Test
    fun toggleReportsOppositeState() {
        val reported = mutableListOf<Boolean>()
        val toggle = LsToggle(activity).apply { onToggled = { reported.add(it) } }
        // Off then a click reports true, On then a click reports false, and Disabled then a click
        // reports nothing, which leaves two entries.
        toggle.setState(LsToggle.State.Off)
        toggle.performClick()
        toggle.setState(LsToggle.State.On)
        toggle.performClick()
        toggle.setState(LsToggle.State.Disabled)
        toggle.performClick()
        assertEquals(listOf(true, false), reported)
    }

    // Switching on animates the thumb to the right end.
    @Test
    fun toggleAnimatesThumb() {
        val toggle = LsToggle(activity)
        activity.findViewById<FrameLayout>(R.id.full_screen_content).addView(toggle)
        // The toggle gets fixed dimensions and an exact 200×100 measure and layout, so the thumb
        // has room to move and x holds a laid-out value.
        toggle.setToggleDimensions(200, 100)
        toggle.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        toggle.layout(0, 0, 200, 100)
        toggle.setState(LsToggle.State.Off)
        val thumb = toggle.findViewById<View>(R.id.toggle_thumb)
        val offX = thumb.x
        toggle.setState(LsToggle.State.On)
        // Moving the looper forward one second lets the thumb animation run to the end.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(thumb.x > offX)
    }

    // The full-screen loading view runs its spheres; stopAndHide hides them.
    @Test
    fun loadingViewShowsSpheres() {
        val loading = FullscreenLoadingView(activity)
        val spheres = loading.findViewById<LsLoadingSpheres>(R.id.loading_spheres)
        assertEquals(View.VISIBLE, spheres.visibility)
        // After stopAndHide the view's visibility is GONE, no longer VISIBLE.
        spheres.stopAndHide()
        assertEquals(View.GONE, spheres.visibility)
    }

    // The proceed item appears with its text and follows the enabled state.
    @Test
    fun toolbarProceedItem() {
        val toolbar = Ls8Toolbar(activity)
        activity.findViewById<FrameLayout>(R.id.full_screen_content).addView(toolbar)
        // R.string.save should resolve to "Save"; proceedButton is nullable, hence the !! when it
        // is read.
        toolbar.setProceedText(R.string.save)
        toolbar.setProceedEnabled(false)
        assertEquals("Save", toolbar.proceedButton!!.text.toString())
        assertFalse(toolbar.proceedButton!!.isEnabled)
    }

    // Labels that don't fit in two rows end in a "+N" label.
    @Test
    fun labelsOverflowIntoCount() {
        val group = LabelGroup(activity)
        // The calculator uses this text style and these sizes to work out which labels fit in each
        // row.
        val calculator = LabelGroupCalculator(activity, TextStyleSpec(textSize = 14f), 24f, 8f, 0f, 24f)
        // Thirty long labels are more than two rows can hold, which forces the overflow.
        group.setup(List(30) { "Label number $it" }, calculator)
        val rows = listOf(R.id.top_row, R.id.bottom_row).map { group.findViewById<LinearLayout>(it) }
        val shown = rows.sumOf { it.childCount }
        assertTrue(shown < 30)
        // The last child of the bottom row is the count label, and its text starts with "+".
        val last = rows[1].getChildAt(rows[1].childCount - 1)
        assertTrue(last.findViewById<TextView>(R.id.label_text).text.startsWith("+"))
    }

    // The text is the abbreviated time since the pushed timestamp.
    @Test
    fun timeSinceShowsAbbreviatedMinutes() {
        val view = LsTimeSinceTextView(activity)
        // The timestamp is five minutes ago; pushing it leads to an update posted to the main
        // looper, which idle() runs.
        view.timestamp.push(Date(System.currentTimeMillis() - 5 * 60 * 1000L))
        idle()
        assertEquals("5 min", view.text.toString())
        // With the flag on, the abbreviated text ends in " ago"; the timestamp is pushed again so
        // that the text is rendered anew.
        view.useAgoWhenAbbreviated = true
        view.timestamp.push(Date(System.currentTimeMillis() - 5 * 60 * 1000L))
        idle()
        assertEquals("5 min ago", view.text.toString())
    }

    // Typed text is looked up and the results listed; a tap on a row fills the field.
    @Test
    fun searchListsResults() {
        var clicked: String? = null
        // The subclass supplies the row layout, the binding and a prefix filter, so "ma" matches
        // "main st" and "market st" but not "elm st".
        val search = object : SearchEditTextWithAutocomplete<String>(activity) {
            override val autocompleteResultLayout = R.layout.label
            override fun displayAutocompleteResult(view: View, autocompleteResult: String) {
                view.findViewById<TextView>(R.id.label_text).text = autocompleteResult
            }
            override suspend fun getAutocompleteResults(text: String) =
                CoreResponse.Success(listOf("main st", "market st", "elm st").filter { it.startsWith(text) })
        }
        search.onAutocompleteResultClicked = { clicked = it }
        activity.findViewById<FrameLayout>(R.id.full_screen_content).addView(search)
        // Runs the pre-draw listeners as a frame would, before any text is typed.
        search.viewTreeObserver.dispatchOnPreDraw()
        search.setText("ma")
        val recycler = search.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.autocomplete_results_recycler)
        val deadline = System.currentTimeMillis() + 5000
        // Results arrive asynchronously, so the loop sleeps and idles the looper until two rows
        // are listed or five seconds pass.
        while (recycler.adapter!!.itemCount < 2 && System.currentTimeMillis() < deadline) { Thread.sleep(20); idle() }
        assertEquals(2, recycler.adapter!!.itemCount)
        // Measuring and laying out the list creates the view holders that the position lookup
        // needs.
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 1000)
        // Position 1 holds "market st", which should end up both in the click callback and in the
        // field.
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("market st", clicked)
        assertEquals("market st", search.getText())
    }
}
