/*
 * Routes values from RxJava streams into logging. Each instance carries an integer id, and accept
 * picks the matching branch. Most branches cast the value to Throwable and log it through Timber
 * at error or warning level, sometimes with a fixed message. Ids 4 and 7 also report the error to
 * Embrace. Ids 19 and 24 ignore the value and log "OK" at info level. The companion object holds
 * one ready-made instance for each id from 0 to 29, so a stream can be handed a shared constant
 * instead of a new consumer.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.modules.articleview.base.presenter.BaseArticleViewPresenter
import com.brilatix.modules.communityforum.presenter.CommunityForumPresenter
import com.brilatix.modules.companydetails.view.CompanyDetailsFragment
import com.brilatix.modules.discover.presenter.DiscoverPresenter
import com.brilatix.modules.email.presenter.EmailPresenter
import io.embrace.android.embracesdk.Embrace
import io.reactivex.functions.Consumer
import timber.log.Timber

// classId picks which of the shared logging consumers this instance runs
class HomePresenterExternalSyntheticLambda9(@JvmField val classId: Int) : Consumer<Any> {

    /**
     * The branch is chosen by classId alone, and the instance keeps no other state, so one shared
     * object can back any number of subscriptions. Every branch except 19 and 24 casts obj to
     * Throwable, so passing any other type throws ClassCastException from inside accept.
     */
    override fun accept(obj: Any) {
        when (classId) {
            0 -> {
                val error = obj as Throwable
                val companion = HomePresenter.Companion
                // Only ids 0, 9 and 10 attach a fixed message. The other error branches log the
                // throwable with no text of their own.
                Timber.e(error, "Unable to track home page rendered event")
            }
            1 -> {
                val error = obj as Throwable
                val companion = BaseArticleViewPresenter.Companion
                Timber.e(error)
            }
            2 -> Timber.e(obj as Throwable)
            3 -> {
                val error = obj as Throwable
                val companion = CommunityForumPresenter.Companion
                Timber.e(error)
            }
            4 -> {
                val error = obj as Throwable
                Timber.e(error)
                // Ids 4 and 7 are the only branches that send the error to Embrace as well as to
                // the local Timber log.
                Embrace.getInstance().logError(error)
            }
            5 -> Timber.e(obj as Throwable)
            6 -> Timber.e(obj as Throwable)
            7 -> {
                val error = obj as Throwable
                Timber.e(error)
                Embrace.getInstance().logError(error)
            }
            // Ids 8, 20 and 25 log at warning level rather than error.
            8 -> Timber.w(obj as Throwable)
            9 -> {
                val error = obj as Throwable
                val companion = CompanyDetailsFragment.Companion
                Timber.e(error, "Unable to run on UI thread")
            }
            10 -> {
                val error = obj as Throwable
                val companion = DiscoverPresenter.Companion
                Timber.e(error, "Unable to load content")
            }
            11 -> {
                val error = obj as Throwable
                val companion = EmailPresenter.Companion
                Timber.e(error)
            }
            12 -> {
                val error = obj as Throwable
                val companion = EmailPresenter.Companion
                Timber.e(error)
            }
            13 -> {
                val error = obj as Throwable
                val companion = EmailPresenter.Companion
                Timber.e(error)
            }
            14 -> Timber.e(obj as Throwable)
            15 -> {
                val error = obj as Throwable
                Timber.e(error)
            }
            16 -> Timber.e(obj as Throwable)
            17 -> {
                val error = obj as Throwable
                Timber.e(error)
            }
            18 -> {
                val error = obj as Throwable
                val companion = HomePresenter.Companion
                Timber.e(error)
            }
            19 -> {
                val companion = HomePresenter.Companion
                // obj is never read or cast here, so this branch accepts a value of any type
                // without throwing.
                Timber.i("OK")
            }
            20 -> {
                val error = obj as Throwable
                val companion = HomePresenter.Companion
                Timber.w(error)
            }
            21 -> {
                val error = obj as Throwable
                val companion = HomePresenter.Companion
                Timber.e(error)
            }
            22 -> {
                val error = obj as Throwable
                val companion = HomePresenter.Companion
                Timber.e(error)
            }
            23 -> {
                val error = obj as Throwable
                val companion = HomePresenter.Companion
                Timber.e(error)
            }
            24 -> {
                val companion = HomePresenter.Companion
                Timber.i("OK")
            }
            25 -> {
                val error = obj as Throwable
                val companion = HomePresenter.Companion
                Timber.w(error)
            }
            26 -> {
                val error = obj as Throwable
                val companion = HomePresenter.Companion
                Timber.e(error)
            }
            27 -> {
                val error = obj as Throwable
                val companion = HomePresenter.Companion
                Timber.e(error)
            }
            28 -> {
                val error = obj as Throwable
                val companion = HomePresenter.Companion
                Timber.e(error)
            }
            else -> {
                // This covers id 29 and any id outside 0..28, negative ones included. For example,
                // an instance built with 99 behaves as a plain error logger: it casts to Throwable
                // and calls Timber.e with no message.
                val error = obj as Throwable
                Timber.e(error)
            }
        }
    }

    /**
     * Each constant is bound to the id passed to its constructor. Only that id decides the branch
     * in accept, and the field name has no effect on behaviour.
     */
    companion object {
        /**
         * INSTANCE uses id 0, the branch that logs with the "Unable to track home page rendered
         * event" message.
         */
        @JvmField val INSTANCE = HomePresenterExternalSyntheticLambda9(0)
        @JvmField val baseArticleViewPresenter = HomePresenterExternalSyntheticLambda9(1)
        @JvmField val buildingsPresenter = HomePresenterExternalSyntheticLambda9(2)
        @JvmField val communityForumPresenter = HomePresenterExternalSyntheticLambda9(3)
        @JvmField val communityForumEmailPresenter = HomePresenterExternalSyntheticLambda9(4)
        @JvmField val communityForumCreatePostPresenter = HomePresenterExternalSyntheticLambda9(5)
        @JvmField val communityForumPostPresenter = HomePresenterExternalSyntheticLambda9(6)
        @JvmField val communityForumPostPresenterEmbrace = HomePresenterExternalSyntheticLambda9(7)
        @JvmField val companyDetailsPresenter = HomePresenterExternalSyntheticLambda9(8)
        @JvmField val companyDetailsFragment = HomePresenterExternalSyntheticLambda9(9)
        @JvmField val discoverPresenter = HomePresenterExternalSyntheticLambda9(10)
        @JvmField val emailPresenter = HomePresenterExternalSyntheticLambda9(11)
        @JvmField val emailPresenterSecond = HomePresenterExternalSyntheticLambda9(12)
        @JvmField val emailPresenterInternal = HomePresenterExternalSyntheticLambda9(13)
        @JvmField val eventRsvpPresenter = HomePresenterExternalSyntheticLambda9(14)
        @JvmField val eventRsvpPresenterSecond = HomePresenterExternalSyntheticLambda9(15)
        @JvmField val eventRsvpPresenterThird = HomePresenterExternalSyntheticLambda9(16)
        @JvmField val filtersPresenter = HomePresenterExternalSyntheticLambda9(17)
        @JvmField val homePresenterFirst = HomePresenterExternalSyntheticLambda9(18)
        /**
         * Id 19 logs "OK" at info level and never treats its value as an error.
         */
        @JvmField val homePresenterBuildingOk = HomePresenterExternalSyntheticLambda9(19)
        @JvmField val homePresenterWarn = HomePresenterExternalSyntheticLambda9(20)
        @JvmField val homePresenterLogError = HomePresenterExternalSyntheticLambda9(21)
        @JvmField val homePresenterLogErrorSecond = HomePresenterExternalSyntheticLambda9(22)
        @JvmField val homePresenterLogErrorThird = HomePresenterExternalSyntheticLambda9(23)
        @JvmField val homePresenterBuildingOkSecond = HomePresenterExternalSyntheticLambda9(24)
        @JvmField val homePresenterWarnSecond = HomePresenterExternalSyntheticLambda9(25)
        @JvmField val homePresenterLogErrorFourth = HomePresenterExternalSyntheticLambda9(26)
        @JvmField val homePresenterLogErrorFifth = HomePresenterExternalSyntheticLambda9(27)
        @JvmField val homePresenterLogErrorSixth = HomePresenterExternalSyntheticLambda9(28)
        /**
         * Id 29 has no branch of its own, so it falls to the else case and logs at error level.
         */
        @JvmField val homePresenterReaderScanning = HomePresenterExternalSyntheticLambda9(29)
    }
}
