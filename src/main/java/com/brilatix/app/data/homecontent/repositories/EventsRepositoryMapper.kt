/*
 * Converts data-layer responses, Resource wrappers and lists into domain entities or Rx sources
 * through one RxJava Function whose behaviour is chosen by an integer id fixed at construction.
 * apply casts the input to the type that id expects, so the wrong input type fails with a
 * ClassCastException, or later for the unchecked generic casts. The companion object exposes one
 * preset instance per id, to be passed to operators such as map or flatMap. Several ids behave
 * identically, and any id without its own branch falls through to the sanitized-tag response
 * mapping.
 */
package com.brilatix.app.data.homecontent.repositories

import com.brilatix.app.data.communityforum.entities.CommunityForumCategory
import com.brilatix.app.data.communityforum.entities.CommunityForumPostReply
import com.brilatix.app.data.communityforum.entities.CommunityForumProfile
import com.brilatix.app.data.companies.entities.Company
import com.brilatix.app.data.companies.entities.CompanyData
import com.brilatix.app.data.companies.entities.SingleCompanyData
import com.brilatix.app.data.homecontent.entities.CategoryData
import com.brilatix.app.data.homecontent.entities.CategoryInfo
import com.brilatix.app.data.homecontent.entities.Event
import com.brilatix.app.data.homecontent.entities.HomeContentResponse
import com.brilatix.app.data.homecontent.entities.HomeScreenContentData
import com.brilatix.app.data.homecontent.entities.OfferResponse
import com.brilatix.app.data.homecontent.entities.PromotedArticleContentData
import com.brilatix.app.data.richtext.database.entities.SanitizedTagDb
import com.brilatix.app.data.richtext.entities.SanitizedTagResponse
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.utils.extensions.getIfOrElse
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.richtext.SanitizedTagEntity

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

import java.util.NoSuchElementException

class EventsRepositoryMapper(private val classId: Int) : Function<Any, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(`in`: Any): Any? = when (classId) {
        0 -> (`in` as OfferResponse).toDomainEntity()
        1 -> (`in` as CommunityForumProfile).toDomainEntity()
        2 -> (`in` as List<CommunityForumCategory>).map { it.toDomainEntity() }
        3 -> (`in` as CommunityForumPostReply).toDomainEntity()
        // Yields null when the response has no data object.
        4 -> (`in` as SingleCompanyData).data?.toDomainEntity()
        5 -> {
            val res = `in` as Resource<List<Company>>
            when (res.status) {
                Status.SUCCESS -> Resource.success(res.data?.map { com -> com.toDomainEntity() })
                Status.ERROR -> {
                    // A NoSuchElementException error becomes a success with an empty list, so
                    // ERROR(NoSuchElementException) maps to SUCCESS([]), while other errors keep
                    // their data mapped. Loading always reports an empty list and drops any cached
                    // data.
                    when (res.error) {
                        is NoSuchElementException -> Resource.success(emptyList())
                        else -> Resource.error(res.error, res.data?.map { com -> com.toDomainEntity() })
                    }
                }
                else -> Resource.loading(emptyList())
            }
        }
        6 -> (`in` as CompanyData).data?.companies?.map { it.toDomainEntity() }
        // A missing data object or entity list yields an empty list rather than null; id 17
        // behaves the same way.
        7 -> (`in` as HomeContentResponse).data?.contentEntities?.map { it.toDomainEntity() } ?: emptyList<Any>()
        // Ignores its input and always returns an empty list, as ids 11 and 18 do.
        8 -> {
            emptyList<Any>()
        }
        // Pairs each entity with its position in the list
        9 -> Observable.fromIterable((`in` as List<CategoryDataEntity>).mapIndexed { index, entity -> Pair(index, entity) })
        10 -> {
            val map = `in` as MutableMap<Int, Any?>
            // The sorted copy is built before clear, so clearing loses no entries. For {3=a, 1=b}
            // the same map instance is refilled as 1=b, 3=a, and that order holds only if the
            // caller's map keeps insertion order.
            val sortedMap = map.entries.sortedBy { it.key }.associate { it.toPair() }
            map.clear()
            map.putAll(sortedMap)

            map
        }
        11 -> emptyList<Any>()

        // Ids 12, 13, 16 and 19 behave identically: categories become domain entities wrapped in a
        // Single, and missing data gives a Single of an empty list.
        12 -> {
            Single.just((`in` as HomeScreenContentData).data?.categories?.map { it.toDomainEntity() } ?: emptyList())
        }
        13 -> Single.just((`in` as HomeScreenContentData).data?.categories?.map { it.toDomainEntity() } ?: emptyList())
        14 -> {

            val resource = `in` as Resource<List<CategoryData>>

            when (resource.status) {
                // Unlike id 5, every branch keeps the original error, including the success built
                // from a NoSuchElementException and the loading state.
                Status.SUCCESS -> Resource.success(resource.data?.map { it.toDomainEntity() }, resource.error)
                Status.ERROR -> {
                    when (resource.error) {
                        is NoSuchElementException -> Resource.success(emptyList(), resource.error)
                        else -> Resource.error(resource.error, resource.data?.map { it.toDomainEntity() })
                    }
                }
                else -> Resource.loading(emptyList(), resource.error)
            }
        }
        15 -> {
            val data = (`in` as HomeScreenContentData)
            // True only when paging exists and its next link is null or blank; with no paging
            // object it is false.
            val page = data.paging?.let { it.next.isNullOrBlank() } ?: false
            val categoryEntities = data.data?.categories?.map { it.toDomainEntity() } ?: emptyList()

            // Both Singles, including the exception carrying the mapped categories, are built
            // before getIfOrElse picks one by page.
            page.getIfOrElse(
                    Single.error(BaseHomeScreenContentRepositoryImpl.HomeScreenContentAllEntitiesException(categoryEntities)),
                    Single.just(data)
            )
        }
        16 -> Single.just((`in` as HomeScreenContentData).data?.categories?.map { it.toDomainEntity() } ?: emptyList())
        17 -> (`in` as HomeContentResponse).data?.contentEntities?.map { it.toDomainEntity() } ?: emptyList<Any>()
        18 -> emptyList<Any>()
        19 -> Single.just((`in` as HomeScreenContentData).data?.categories?.map { it.toDomainEntity() } ?: emptyList())

        /* Mapping into domain entity
           for each data in the list */
        20 -> {
            (`in` as List<CategoryData>).map { it.toDomainEntity() }
        }
        21 -> {
            val resource = `in` as Resource<CategoryInfo>

            when (resource.status) {
                // Ids 21 and 24 pass status and error through and map data only when present, so
                // cached data stays visible during loading and error.
                Status.SUCCESS -> Resource.success(resource.data?.toDomainEntity())
                Status.ERROR -> Resource.error(resource.error, resource.data?.toDomainEntity())
                else -> Resource.loading(resource.data?.toDomainEntity())
            }
        }
        // Emits only the first content item. Missing data, missing contents or an empty list all
        // give an empty Observable that completes at once.
        22 -> (`in` as PromotedArticleContentData).data?.contents?.firstOrNull()?.let { Observable.just(it) } ?: Observable.empty<CategoryInfo>()
        23 -> (`in` as Event).toDomainEntity()
        24 -> {
            val resource = `in` as Resource<Event>

            when (resource.status) {
                Status.SUCCESS -> Resource.success(resource.data?.toDomainEntity())
                Status.ERROR -> Resource.error(resource.error, resource.data?.toDomainEntity())
                else -> Resource.loading(resource.data?.toDomainEntity())
            }
        }
        25 -> (`in` as Event).toDomainEntity()
        26 -> (`in` as OfferResponse).toDomainEntity()
        27 -> (`in` as List<SanitizedTagDb>).map { SanitizedTagEntity(it.uuid, it.tag) }
        // Id 28 ignores its input. The else branch after it treats 29 and every unlisted id,
        // negative ones included, as a sanitized-tag response.
        28 -> {
            emptyList<Any>()
        }
        else -> (`in` as SanitizedTagResponse).data?.sanitizedTags?.map { it.toDomainEntity() } ?: emptyList<Any>()
    }

    /**
     * Each preset holds no state besides classId, so one shared instance can serve every stream.
     */
    companion object {

        /**
         * Ids 23 and 25 map an Event the same way.
         */
        val eventMapperB = EventsRepositoryMapper(25)

        /**
         * Ids 0 and 26 map an OfferResponse the same way.
         */
        val offerResponseMapperB = EventsRepositoryMapper(26)

        val sanitizedTagDbListMapper = EventsRepositoryMapper(27)

        val sanitizedTagErrorMapper = EventsRepositoryMapper(28)

        /**
         * Id 29 has no branch of its own and is handled by the else case.
         */
        val sanitizedTagResponseMapper = EventsRepositoryMapper(29)

        val offerResponseMapper = EventsRepositoryMapper(0)

        val communityForumProfileMapper = EventsRepositoryMapper(1)

        val communityForumCategoriesMapper = EventsRepositoryMapper(2)

        val communityForumPostReplyMapper = EventsRepositoryMapper(3)

        val singleCompanyDataMapper = EventsRepositoryMapper(4)

        val companyResourceMapper = EventsRepositoryMapper(5)

        val companiesListMapper = EventsRepositoryMapper(6)

        val homeContentResponseMapper = EventsRepositoryMapper(7)

        val homeContentErrorMapper = EventsRepositoryMapper(8)

        val categoryEntitiesIndexedMapper = EventsRepositoryMapper(9)

        val sortedHomeContentMapper = EventsRepositoryMapper(10)

        val homeContentEmptyOnErrorMapper = EventsRepositoryMapper(11)

        val homeScreenCategoriesA = EventsRepositoryMapper(12)

        val homeScreenCategoriesB = EventsRepositoryMapper(13)

        val homeScreenCategoriesResourceMapper = EventsRepositoryMapper(14)

        val homeScreenPagingMapper = EventsRepositoryMapper(15)

        val homeScreenCategoriesC = EventsRepositoryMapper(16)

        val homeContentEntitiesMapperB = EventsRepositoryMapper(17)

        val homeContentErrorMapperB = EventsRepositoryMapper(18)

        val homeScreenCategoriesD = EventsRepositoryMapper(19)

        val categoryDataListMapper = EventsRepositoryMapper(20)

        val categoryInfoResourceMapper = EventsRepositoryMapper(21)

        val promotedArticleMapper = EventsRepositoryMapper(22)

        val eventMapper = EventsRepositoryMapper(23)

        val eventResourceMapper= EventsRepositoryMapper(24)

    }
}
