/*
 * Drives the community forum end to end against the test server. Each test signs in and launches
 * the main activity, then reaches forum screens either through the home's module button or by
 * navigating to a screen directly. Lists are read after a forced measure and layout, and dialogs
 * are answered through the latest shown dialog. The repository is then queried to confirm what the
 * server stored. Until the user accepts the forum's terms, the first opening or posting action
 * asks for them; once accepted, later actions go straight through.
 */
package com.brilatix.modules.communityforum

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.app.data.communityforum.repositories.CommunityForumRepositoryImpl
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.communityforum.view.CommunityForumFragment
import com.brilatix.modules.communityforumpost.create.view.CommunityForumCreatePostFragment
import com.brilatix.modules.communityforumpost.details.view.CommunityForumPostDetailsFragment
import com.brilatix.modules.communityforumpost.details.view.CommunityForumPostFragment
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import retrofit2.HttpException

@RunWith(AppTestRunner::class)
class CommunityForumTest : AppServerTestBase() {

    /**
     * The building whose posts the tests read straight from the repository. The assertions show
     * that category "1" holds News posts and "2" holds Marketplace posts.
     */
    private val harbor = BuildingEntity("b-harbor", "Harbor Point")

    /** The forum as the home opens it: its module (route community_forum) clicked on the home screen. */
    private fun openForum(): Pair<MainActivity, CommunityForumFragment> {
        signIn()
        val activity = launchMain()
        until { activity.shown as? MainFragment }
        // A single trait with the forum's route makes the forum the home's first top module, which
        // is why position 0 is clicked below.
        val modules = arrayListOf(TraitEntity("t-forum", "Forum", "NATIVE", "community_forum"))
        // Replacing the launched MainFragment with one built from these arguments makes the home
        // build its module list from this trait.
        val main = MainFragment.newInstance(bundleOf("traits" to modules))
        activity.navigateToFragment(main)
        val home = until { main.childFragmentManager.fragments.firstOrNull() as? HomeFragment }
        // The row's view holder exists only once the list has laid out, so the block waits for it
        // before clicking.
        until { home.viewHolder?.homeTopModulesList?.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        // Waiting for a showing dialog keeps positive() from clicking a missing or older dialog.
        until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        positive() // the forum's terms, asked on the home while not accepted
        // The forum opens only after the terms are accepted; waiting for it to be resumed ensures
        // its view and presenter are ready before the tests use its binding.
        return activity to until { (activity.shown as? CommunityForumFragment)?.takeIf { it.isResumed } }
    }

    private fun RecyclerView.texts(): List<String> {
        // Measuring and laying out at a fixed 1080×1920 makes the list create and bind its rows
        // now. Only rows that fit that height become children, so only the visible rows are read.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        // Every row must have a title view; without one, findViewById returns null and this line
        // throws.
        return (0 until childCount).map { getChildAt(it).findViewById<android.widget.TextView>(com.brilatix.R.id.title).text.toString() }
    }

    /**
     * Assumes the latest dialog is an androidx AlertDialog with a positive button; any other
     * dialog, or none, fails the cast.
     */
    private fun positive() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Categories with "All" and "My posts" first; posts page on; "My posts" keeps the user's own. */
    @Test
    fun forumListsCategoriesPagesAndFiltersMyPosts() {
        val (_, forum) = openForum()
        val categories = forum.binding.categories
        // Two fixed entries come first, followed by the server's two categories, four in all.
        until { categories.adapter!!.itemCount.takeIf { it == 4 } }
        assertEquals(listOf("All", "My posts", "News", "Marketplace"), categories.texts())
        val posts = forum.binding.posts
        // The first page of posts holds two.
        until { posts.adapter!!.itemCount.takeIf { it == 2 } }
        // Calling loadData again asks for the next page, as reaching the end of the list would; it
        // appends the one remaining post.
        forum.presenter.loadData() // the end of the list
        until { posts.adapter!!.itemCount.takeIf { it == 3 } }
        assertEquals(listOf("Yoga at noon", "Lobby reopens", "Bike for sale"), posts.texts())
        // The page after the last comes back empty, so the count must stay at three.
        forum.presenter.loadData() // past the last page: nothing more
        // The pause gives that request time to return and be handled before the count is checked,
        // so the assertion shows that nothing was appended.
        Thread.sleep(200)
        until { true }
        assertEquals(3, posts.adapter!!.itemCount)

        // Position 1 is My posts, leaving only the signed-in user's own post.
        categories.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // My posts
        until { posts.texts().takeIf { it == listOf("Lobby reopens") } }
        // Position 3 filters by that category and replaces the My posts filter rather than
        // narrowing it, since the other user's post shows.
        categories.findViewHolderForAdapterPosition(3)!!.itemView.performClick() // Marketplace
        until { posts.texts().takeIf { it == listOf("Bike for sale") } }
    }

    /** The author's post offers deleting (confirmed, sent, then back); another's contactable post offers mail. */
    @Test
    fun postDetailsDeleteOwnAndMailOthers() {
        val (activity, forum) = openForum()
        val posts = forum.binding.posts
        until { posts.adapter!!.itemCount.takeIf { it == 2 } }
        // Row 1 is the signed-in user's own post, which gets the author's view.
        posts.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // Lobby reopens, Ada's own
        // The details fill in after a load; the container becoming visible marks their arrival.
        val own = until { (activity.shown as? CommunityForumPostFragment)?.takeIf { it.binding.container.visibility == View.VISIBLE } }
        assertEquals("Posted by me", own.binding.senderName.text.toString())
        // For the author, the delete controls show and the contact button is hidden; another
        // user's post below shows the reverse.
        assertEquals(View.VISIBLE, own.binding.deleteLayout.visibility)
        assertEquals(View.GONE, own.binding.actionButton.visibility)
        // Deleting asks for confirmation first; only the positive answer sends the delete, after
        // which the screen returns to the forum list.
        own.binding.deletePost.performClick()
        positive()
        until { activity.shown as? CommunityForumFragment }
        // Reading News from the server shows the deleted post gone and the other News post kept;
        // single() expects the repository to emit exactly one result.
        val news = component.communityForumRepository().loadPosts(harbor, "1", null).await().single().data!!
        assertEquals(listOf("p-yoga"), news.map { it.uuid })

        // The other user's Marketplace post is taken from the repository and opened directly,
        // skipping the list.
        val bike = component.communityForumRepository().loadPosts(harbor, "2", null).await().single().data!!.single()
        val other = CommunityForumPostFragment.newInstance(bike, "Marketplace")
        activity.navigateToFragment(other, true)
        // unsafeBinding is null until the view exists, so it is polled instead of binding.
        until { other.unsafeBinding?.container?.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Alan Turing", other.binding.senderName.text.toString())
        assertEquals("1 comment", other.binding.comments.text.toString())
        assertEquals(View.GONE, other.binding.deleteLayout.visibility)
        assertEquals(View.VISIBLE, other.binding.actionButton.visibility)
        // The contact button starts a mail intent addressed to the post's author; Robolectric
        // records the start, and nextStartedActivity returns it.
        other.binding.actionButton.performClick()
        val mail = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals("mailto:alan@pier.example", mail.dataString)
    }

    /** The forum's terms are asked first (once accepted, not again); an empty subject is refused and no success shows. */
    @Test
    fun createPostAsksTermsThenPosts() {
        signIn()
        val activity = launchMain()
        until { activity.shown as? MainFragment } // the screen opened straight away: the terms were not asked on the home
        // The create screen is opened directly, so the terms are still unaccepted when the form is
        // submitted.
        activity.navigateToFragment(CommunityForumCreatePostFragment.newInstance(), true)
        // The category spinner's two entries arrive with a load; waiting for them avoids selecting
        // before the adapter is filled.
        val create = until { (activity.shown as? CommunityForumCreatePostFragment)?.takeIf { it.binding.category.adapter?.count == 2 } }
        // Selection 1 is the Marketplace category, as the repository read at the end confirms.
        create.binding.category.setSelection(1)
        create.binding.subject.setText("")
        create.binding.body.setText("Anyone?")
        // Submitting asks for the terms before the subject is checked, even with an empty subject.
        create.binding.submit.performClick()
        val terms = until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertEquals("Posting in the forum means accepting its terms of use.", terms.findViewById<TextView>(android.R.id.message).text.toString())
        positive()
        // After acceptance the empty subject is refused; once the pause ends no dialog is left
        // showing, so no success was reported.
        Thread.sleep(300)
        until { true }
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)

        create.binding.subject.setText("Desk lamp")
        create.binding.submit.performClick()
        // The dialogs are compared by identity because the latest dialog could still be the terms
        // dialog; the success must be a different instance.
        val success = until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== terms } }
        assertTrue(success.findViewById<TextView>(android.R.id.message)?.text.isNullOrEmpty()) // the success, not the terms again
        positive()
        val market = component.communityForumRepository().loadPosts(harbor, "2", null).await().single().data!!
        // The server lists the new post before the older one, with the signed-in user as its
        // sender.
        assertEquals(listOf("Desk lamp", "Bike for sale"), market.map { it.subject })
        assertEquals("u-ada", market.first().senderInfo?.uuid)
    }

    /** A post's replies, adding one, deleting one's own; another user's reply can't be deleted. */
    @Test
    fun repliesListAddAndDelete() {
        signIn()
        val activity = launchMain()
        until { activity.shown as? MainFragment } // the post opened straight away: the terms were not asked on the home
        // The post is opened directly by its id; its list starts with that post's one existing
        // reply.
        val comments = CommunityForumPostDetailsFragment.newInstance("p-bike", "Bike for sale")
        activity.navigateToFragment(comments, true)
        val list = until { comments.unsafeBinding?.replies?.takeIf { it.adapter?.itemCount == 1 } }
        comments.binding.reply.setText("Is it still there?")
        comments.binding.send.performClick()
        // The forum's terms are asked for once: accepting sends the reply, the next one goes at once.
        until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        positive()
        // Accepting sends the held reply, bringing the list to two.
        until { list.adapter!!.itemCount.takeIf { it == 2 } }
        comments.binding.reply.setText("Thanks")
        comments.binding.send.performClick()
        // No dialog this time: the second reply goes straight out.
        until { list.adapter!!.itemCount.takeIf { it == 3 } }
        // Called only for its layout side effect, so that child rows exist; the returned texts are
        // unused.
        list.texts()
        // Child 1 is the first reply this user sent, placed after the existing reply, so replies
        // show in sending order.
        val mine = list.getChildAt(1)
        assertEquals("Is it still there?", mine.findViewById<android.widget.TextView>(com.brilatix.R.id.description).text.toString())
        // Deleting one's own reply shows no confirmation; the count drops straight back to two.
        mine.findViewById<View>(com.brilatix.R.id.delete).performClick()
        until { list.adapter!!.itemCount.takeIf { it == 2 } }

        signIn("alan@pier.example", "turing42")
        // Signed in as the other user, deleting reply r-size through the repository fails, and the
        // error comes out as an HttpException carrying the server's 403.
        val error = component.communityForumRepository().deletePostReply("r-size").test().finish().errors().single()
        assertEquals(403, (error as HttpException).code())
    }

    /** The end of the posts is reported as the repository's end-of-posts error, once a page comes back empty. */
    @Test
    fun postsEndWithAllEntitiesError() {
        signIn()
        val repository = component.communityForumRepository()
        // The first call takes News' page and moves the repository's paging position on.
        repository.loadPosts(harbor, "1", null).await()
        // The same call again finds no more posts and fails with the end-of-posts exception rather
        // than emitting an empty result.
        val end = repository.loadPosts(harbor, "1", null).test().finish().errors().single()
        assertTrue(end is CommunityForumRepositoryImpl.CommunityForumPostsAllEntitiesException)
    }
}
