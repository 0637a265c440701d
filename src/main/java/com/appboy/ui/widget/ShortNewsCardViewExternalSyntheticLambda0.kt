/*
 * Routes clicks from many unrelated screens and list rows through one View.OnClickListener class.
 * Each public constructor stores a fixed numeric id and the two objects its handler needs. onClick
 * switches on that id, casts the two stored values back to the types that constructor accepted,
 * and calls into them. Most branches only forward to a callback or presenter on an adapter or
 * fragment; a few first change local state, such as a card's state or a list's selected row, and
 * then ask the adapter to redraw. Because the primary constructor is private, the id always
 * matches the declared types of the two stored values.
 */
package com.appboy.ui.widget

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View

import com.appboy.models.cards.BannerImageCard
import com.appboy.models.cards.CaptionedImageCard
import com.appboy.models.cards.ShortNewsCard
import com.appboy.models.cards.TextAnnouncementCard
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.entities.homecontent.EventPostEntity
import com.brilatix.entities.officecapacity.OfficeRequestEntity
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.shuttle.StopEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.entities.updateblocker.UpdateBlockerWhitelabelEntity
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState
import com.brilatix.miniappsdk.entities.PaymentEntity
import com.brilatix.miniappsdk.modules.payment.adapter.PaymentMethodAdapter
import com.brilatix.mobileaccess.entities.mobileaccess.PermissionEntity
import com.brilatix.mobileaccess.modules.card.adapter.CardListAdapter
import com.brilatix.mobileaccess.modules.dallanex.card.adapter.PermissionsAdapter
import com.brilatix.mobileaccess.utils.showDialogEnableBluetooth
import com.brilatix.mobileaccess.utils.extentions.openAppSettings
import com.brilatix.modules.articleview.typed.view.ArticleViewFragment
import com.brilatix.modules.communityforumpost.comments.adapter.CommunityForumPostCommentsAdapter
import com.brilatix.modules.communityforumpost.comments.adapter.CommunityPostReplyViewHolder
import com.brilatix.modules.communityforumpost.details.view.CommunityForumPostFragment
import com.brilatix.modules.discover.adapter.DiscoverArticleAdapter
import com.brilatix.modules.discover.adapter.DiscoverArticleViewHolder
import com.brilatix.modules.farms.list.FarmListAdapter
import com.brilatix.modules.farms.list.FarmListViewHolder
import com.brilatix.modules.home.adapter.ArticleAdapter
import com.brilatix.modules.home.adapter.ArticleViewHolder
import com.brilatix.modules.nopermissions.view.MissingCredentialsDialogFragment
import com.brilatix.modules.officecapacitynative.adapter.OfficeRequestAdapter
import com.brilatix.modules.payment.adapter.PaymentsAdapter
import com.brilatix.modules.shuttle.stop.view.StopFragment
import com.brilatix.modules.signup.account.view.CreateAccountFragment
import com.brilatix.modules.signup.password.view.CreatePasswordFragment
import com.brilatix.modules.signup.policies.view.PoliciesFragment
import com.brilatix.modules.updateblocker.view.UpdateBlockerFragment
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.modules.common.companies.adapter.CompanyAdapter
import com.brilatix.orderahead.modules.common.inpersoncompanies.adapter.InPersonCompanyAdapter
import com.brilatix.orderahead.modules.menu.adapter.MenuItemAdapter
import com.dorralio.livesafesdk.chat.ChatTipDetailsView
import com.dorralio.livesafesdk.tip.Tip

/**
 * Shared click listener; [classId] selects which handler runs with the two captured values.
 */
class ShortNewsCardViewExternalSyntheticLambda0 private constructor(
    val classId: Int,
    val first: Any?,
    val second: Any?
) : View.OnClickListener {

    /**
     * Ids are not given in declaration order. Each constructor's id must equal the onClick branch
     * that casts its two arguments, so renumbering one without the other makes the casts throw
     * ClassCastException.
     */
    constructor(view: BannerImageCardView, card: BannerImageCard) : this(1, view, card)

    constructor(view: CaptionedImageCardView, card: CaptionedImageCard) : this(2, view, card)

    constructor(view: ShortNewsCardView, card: ShortNewsCard) : this(0, view, card)

    constructor(view: TextAnnouncementCardView, card: TextAnnouncementCard) : this(3, view, card)

    /**
     * Unlike most fragment constructors here, the entity comes first and the fragment second;
     * branch 20 casts in this same order.
     */
    constructor(entity: SignUpEntity?, fragment: PoliciesFragment) : this(20, entity, fragment)

    /**
     * The entity is stored first and the adapter second, matching the casts in branch 5.
     */
    constructor(entity: CardEntity, adapter: CardListAdapter) : this(5, entity, adapter)

    constructor(adapter: PaymentMethodAdapter, entity: PaymentEntity) : this(4, adapter, entity)

    /**
     * The entity is stored first and the adapter second, matching the casts in branch 6.
     */
    constructor(entity: PermissionEntity, adapter: PermissionsAdapter) : this(6, entity, adapter)

    constructor(fragment: ArticleViewFragment, entity: EventPostEntity) : this(8, fragment, entity)

    /**
     * Id 7 carries an email address string rather than an entity, while id 8 on the same fragment
     * carries an event post.
     */
    constructor(fragment: ArticleViewFragment, s: String) : this(7, fragment, s)

    constructor(
        adapter: CommunityForumPostCommentsAdapter,
        holder: CommunityPostReplyViewHolder
    ) : this(9, adapter, holder)

    constructor(
        fragment: CommunityForumPostFragment,
        entity: CommunityForumPostEntity
    ) : this(10, fragment, entity)

    /**
     * The holder is stored rather than a position, so branch 11 looks up the item when the row is
     * tapped. The holder must also be a DiscoverArticleViewHolder, because branch 11 casts to it
     * to reach the article image.
     */
    constructor(adapter: DiscoverArticleAdapter, holder: BaseViewHolder<*>) : this(11, adapter, holder)

    /**
     * Although the parameter accepts any BaseViewHolder, branch 12 casts it to FarmListViewHolder,
     * so only that holder type may be passed.
     */
    constructor(adapter: FarmListAdapter, holder: BaseViewHolder<*>) : this(12, adapter, holder)

    /**
     * Branch 13 casts the holder to ArticleViewHolder to pass its image view along with the item.
     */
    constructor(adapter: ArticleAdapter, holder: BaseViewHolder<*>) : this(13, adapter, holder)

    constructor(fragment: MissingCredentialsDialogFragment, s: String) : this(14, fragment, s)

    constructor(adapter: OfficeRequestAdapter, entity: OfficeRequestEntity) : this(15, adapter, entity)

    constructor(adapter: PaymentsAdapter, entity: PaymentCardEntity) : this(16, adapter, entity)

    constructor(fragment: StopFragment, entity: StopEntity?) : this(17, fragment, entity)

    constructor(fragment: CreateAccountFragment, entity: SignUpEntity?) : this(18, fragment, entity)

    constructor(fragment: CreatePasswordFragment, entity: SignUpEntity?) : this(19, fragment, entity)

    constructor(
        fragment: UpdateBlockerFragment,
        entity: UpdateBlockerWhitelabelEntity?
    ) : this(21, fragment, entity)

    constructor(adapter: CompanyAdapter, entity: CompanyEntity) : this(22, adapter, entity)

    constructor(adapter: InPersonCompanyAdapter, entity: CompanyEntity) : this(23, adapter, entity)

    constructor(adapter: MenuItemAdapter, entity: MenuItemEntity) : this(24, adapter, entity)

    /**
     * Id 25 has no numbered branch of its own; onClick reaches it through the else case.
     */
    constructor(view: ChatTipDetailsView, tip: Tip) : this(25, view, tip)

    /**
     * The clicked view is passed on only in the four card branches and the chat tip case. Every
     * other branch ignores it and works only from the two stored values.
     */
    override fun onClick(view: View?) {
        when (classId) {
            // Branches 0 to 3 hand the card view, its card model and the clicked view to the
            // matching card view class, which does the work.
            0 -> ShortNewsCardView.handleClick(first as ShortNewsCardView, second as ShortNewsCard, view)
            1 -> BannerImageCardView.handleClick(first as BannerImageCardView, second as BannerImageCard, view)
            2 -> CaptionedImageCardView.handleClick(
                first as CaptionedImageCardView,
                second as CaptionedImageCard,
                view
            )
            3 -> TextAnnouncementCardView.handleClick(
                first as TextAnnouncementCardView,
                second as TextAnnouncementCard,
                view
            )
            4 -> {
                val adapter = first as PaymentMethodAdapter
                val entity = second as PaymentEntity
                adapter.onClick.invoke(entity)
            }
            5 -> {
                val entity = first as CardEntity
                val adapter = second as CardListAdapter
                // Taps move the card through its states. Example: a READY card becomes ACTIVE and
                // reports its id and number. A DONE card goes back to READY without reporting, so
                // the next tap takes the READY path. Any other state only triggers the redraw
                // below.
                when (entity.state) {
                    CardState.READY -> {
                        entity.state = CardState.ACTIVE
                        adapter.onCardClick.invoke(entity.id, entity.cardNumber)
                    }
                    CardState.DONE -> entity.state = CardState.READY
                    // A card in this state reports its id and number but keeps its state, so
                    // repeated taps report it each time.
                    CardState.GECINA -> adapter.onCardClick.invoke(entity.id, entity.cardNumber)
                    else -> {}
                }
                // Every row is rebound after any tap, including taps that matched no state, so the
                // list always shows the state just set.
                adapter.notifyDataSetChanged()
            }
            6 -> {
                val entity = first as PermissionEntity
                val adapter = second as PermissionsAdapter
                // Only the Bluetooth row opens the Bluetooth dialog. Every other permission
                // sends the user to the app's system settings.
                if (entity.permission == "android.permission.BLUETOOTH") {
                    showDialogEnableBluetooth(adapter.fragment)
                } else {
                    adapter.context.openAppSettings(adapter.fragment)
                }
                // Rows are rebound after either branch, although neither branch changes the entity
                // here.
                adapter.notifyDataSetChanged()
            }
            7 -> {
                val fragment = first as ArticleViewFragment
                val email = second as String
                // The address was fixed when the listener was built; the fragment builds and
                // starts the mail intent from it.
                fragment.launchIntentForEmail(email)
            }
            8 -> {
                val fragment = first as ArticleViewFragment
                val entity = second as EventPostEntity
                // The fragment's primary color is read when the tap happens, not when the listener
                // was created.
                fragment.presenter.openRsvpFragment(entity, fragment.primaryColor)
            }
            9 -> {
                val adapter = first as CommunityForumPostCommentsAdapter
                val holder = second as CommunityPostReplyViewHolder
                // layoutPosition is read when the delete is tapped, so the item removed is the one
                // the row shows now, even if rows moved after binding.
                val item = adapter.getItem(holder.layoutPosition)
                adapter.onDeleteClick.invoke(item)
            }
            10 -> {
                val fragment = first as CommunityForumPostFragment
                val entity = second as CommunityForumPostEntity
                fragment.presenter.handleCommentsClick(entity)
            }
            11 -> {
                val adapter = first as DiscoverArticleAdapter
                val holder = second as BaseViewHolder<*>
                // adapterPosition is resolved at tap time, so the item matches the row's current
                // place in the data.
                val item = adapter.getItem(holder.adapterPosition)
                adapter.onClick.invoke(item, (holder as DiscoverArticleViewHolder).binding.itemArticle.image)
            }
            12 -> {
                val adapter = first as FarmListAdapter
                val holder = second as FarmListViewHolder
                // Selection moves in a fixed order. Example: with row 2 selected and row 5 tapped,
                // row 2 is redrawn, selectedPosition becomes 5, the callback gets 5, and row 5 is
                // redrawn. Without the first redraw, row 2 would keep its selected look.
                adapter.notifyItemChanged(adapter.selectedPosition)
                adapter.selectedPosition = holder.layoutPosition
                adapter.onClick.invoke(adapter.selectedPosition)
                adapter.notifyItemChanged(adapter.selectedPosition)
            }
            13 -> {
                val adapter = first as ArticleAdapter
                val holder = second as BaseViewHolder<*>
                val item = adapter.getItem(holder.adapterPosition)
                adapter.onClick.invoke(item, (holder as ArticleViewHolder).binding.image)
            }
            14 -> {
                val fragment = first as MissingCredentialsDialogFragment
                val email = second as String
                fragment.launchIntentForEmail(email)
            }
            15 -> {
                val adapter = first as OfficeRequestAdapter
                val entity = second as OfficeRequestEntity
                adapter.onClick.invoke(entity)
            }
            16 -> {
                val adapter = first as PaymentsAdapter
                val entity = second as PaymentCardEntity
                adapter.onDelete.invoke(entity)
            }
            17 -> {
                val fragment = first as StopFragment
                val entity = second as StopEntity?
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    val packageManager: PackageManager? = activity.packageManager
                    if (packageManager != null) {
                        // The stop's coordinates form a geo URI. Example: latitude 52.37 and
                        // longitude 4.89 give "geo:52.37,4.89".
                        val uri = Uri.parse("geo:" + entity?.latitude + "," + entity?.longitude)
                        val intent = Intent("android.intent.action.VIEW", uri)
                        // The intent is limited to this one maps package, so no app chooser is
                        // shown.
                        intent.setPackage("com.google.android.apps.maps")
                        // If that package cannot handle the intent, resolveActivity returns null
                        // and the tap does nothing instead of throwing ActivityNotFoundException.
                        if (intent.resolveActivity(packageManager) != null) {
                            fragment.startActivity(intent)
                        }
                    }
                }
            }
            18 -> {
                val fragment = first as CreateAccountFragment
                // The entity may be null and is passed to the fragment unchecked; branch 19 does
                // the same for the password step.
                val entity = second as SignUpEntity?
                fragment.handleNextButtonClick(entity)
            }
            19 -> {
                val fragment = first as CreatePasswordFragment
                val entity = second as SignUpEntity?
                fragment.handleNextButtonClick(entity)
            }
            20 -> {
                val entity = first as SignUpEntity?
                val fragment = second as PoliciesFragment
                // Unlike the account and password branches, a null entity here makes the tap a
                // no-op, so the presenter only ever sees a non-null entity.
                if (entity != null) {
                    fragment.presenter.handleNextClick(entity)
                }
            }
            21 -> {
                val fragment = first as UpdateBlockerFragment
                // When the entity is null, the safe call passes a null link to the presenter
                // rather than skipping the call.
                val entity = second as UpdateBlockerWhitelabelEntity?
                fragment.presenter.handleMarketLink(entity?.androidUrl)
            }
            22 -> {
                val adapter = first as CompanyAdapter
                val entity = second as CompanyEntity
                // Branches 22 and 23 carry the same entity type and differ only in which adapter's
                // callback receives it.
                adapter.onClick.invoke(entity)
            }
            23 -> {
                val adapter = first as InPersonCompanyAdapter
                val entity = second as CompanyEntity
                adapter.onClick.invoke(entity)
            }
            // Branch 24 is the last numbered branch. Any higher id, which only the chat tip
            // constructor produces, falls through to the else case, which also passes along the
            // clicked view.
            24 -> {
                val adapter = first as MenuItemAdapter
                val entity = second as MenuItemEntity
                adapter.onClick.invoke(entity)
            }
            else -> ChatTipDetailsView.handleClick(first as ChatTipDetailsView, second as Tip, view)
        }
    }
}
