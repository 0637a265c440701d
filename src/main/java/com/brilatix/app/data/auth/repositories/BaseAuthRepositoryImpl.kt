/*
 * Manages the signed-in session: sign-in goes through NetworkBoundResource, which calls the API
 * through the binder below, and the returned token is saved in shared preferences under
 * "AUTH_TOKEN". The token checks and logout read that same key, so auth must run before they can
 * see a token. Logout sends the token to the server, then wipes the local tables. The sign-up
 * helpers pass data entities to the API and convert replies to domain entities on the repository's
 * schedulers.
 */
package com.brilatix.app.data.auth.repositories

import com.brilatix.modules.main.view.MainFragmentExternalSyntheticLambda2
import android.accounts.AuthenticatorException
import android.content.Context
import android.content.SharedPreferences
import com.brilatix.app.data.auth.entities.Auth
import com.brilatix.app.data.auth.entities.AuthRequest
import com.brilatix.app.data.auth.entities.ValidateEmail
import com.brilatix.app.data.auth.services.AuthApiService
import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.companies.database.dao.CompanyDao
import com.brilatix.app.data.homecontent.database.dao.HomeContentDao
import com.brilatix.app.data.homecontent.database.dao.HomePromotedContentDao
import com.brilatix.app.data.homecontent.database.dao.HomeScreenSpotlightContentDao
import com.brilatix.app.data.homecontent.database.dao.PromotedArticlesDao
import com.brilatix.app.data.payments.database.dao.PaymentCardDao
import com.brilatix.app.data.payments.database.dao.PaymentDao
import com.brilatix.app.data.preferences.database.dao.PreferencesDao
import com.brilatix.app.data.rkstorage.database.dao.RKStorageDao
import com.brilatix.app.data.theme.database.dao.ThemeDao
import com.brilatix.app.data.traits.database.dao.UtilityButtonDao
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.app.data.wallet.database.dao.WalletDao
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.utils.extensions.getStringOrDefault
import com.brilatix.entities.auth.AuthEntity
import com.brilatix.entities.auth.SignupBuildingEntity
import com.brilatix.entities.signup.SignUpAuthEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.entities.signup.SignUpResponseEntity
import com.brilatix.services.AuthRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Abstract base holding the API, preferences and every DAO; the DAO fields are used only by
 * clearDatabases.
 */
abstract class BaseAuthRepositoryImpl(
        val context: Context,
        val service: AuthApiService,
        val sharedPreferences: SharedPreferences,
        val tokenProvider: TokenProvider,
        val buildingsDao: BuildingDao,
        val paymentDao: PaymentDao,
        val preferencesDao: PreferencesDao,
        val themeDao: ThemeDao,
        val userInfoDao: UserInfoDao,
        val walletDao: WalletDao,
        val rkStorageDao: RKStorageDao,
        val paymentCardsDao: PaymentCardDao,
        val utilityButtonsDao: UtilityButtonDao,
        val homeContentDao: HomeContentDao,
        val homePromotedContentDao: HomePromotedContentDao,
        val homeScreenSpotlightContentDao: HomeScreenSpotlightContentDao,
        val promotedArticlesDao: PromotedArticlesDao,
        val companyDao: CompanyDao
) : NetworkBoundResource<AuthRequest, Auth>(), AuthRepository {

    /**
     * Gives NetworkBoundResource its network source: the one-shot auth call becomes an Observable
     * that emits one Auth or an error.
     */
    override fun getRemoteResourceBinder(): RemoteResourceBinder<AuthRequest, Auth>? = object : RemoteResourceBinder<AuthRequest, Auth> {
        override fun getResourceObservable(query: AuthRequest): Observable<Auth> = service.auth(query).toObservable()
    }

    override fun logout(): Completable {
        // The token is read once, when logout() is called, not when the Completable is subscribed.
        val authToken = sharedPreferences.getStringOrDefault("AUTH_TOKEN")

        // The token goes as the Authorization header exactly as stored; local tables are cleared
        // only after the server call completes, so if it fails nothing is wiped, and the doFinally
        // action still runs on success, error or disposal.
        return service.logout(mapOf("Authorization" to authToken))
                .andThen(clearDatabases())
                .doFinally(MainFragmentExternalSyntheticLambda2(this))
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
    }

    override fun auth(email: String, password: String): Observable<Resource<AuthEntity>> {
        return fetchResource(AuthRequest(email, password))
                .map { resource ->
                    resource.map { auth ->
                        sharedPreferences.edit().putString("AUTH_TOKEN", auth.token).apply()
                        auth.toDomainEntity()
                    }
                }
    }

    override fun getAuthToken(): Single<String> {
        // Read when getAuthToken() is called, so a token saved after this call is not seen by this
        // Single.
        val authToken = sharedPreferences.getStringOrDefault("AUTH_TOKEN")

        // Only an empty string counts as missing here, so a token of spaces is returned, while
        // isAuthTokenExists reports it as absent.
        return if (authToken.isEmpty()) {
            Single.error(AuthenticatorException("No auth token exists"))
        } else {
            Single.fromCallable { authToken }
        }.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    /**
     * Unlike getAuthToken, the preference is read inside the callable, on subscription and on the
     * subscribe scheduler.
     */
    override fun isAuthTokenExists(): Single<Boolean> = Single.fromCallable {
        val authToken = sharedPreferences.getStringOrDefault("AUTH_TOKEN")

        // Null, empty and whitespace-only tokens all give false, and any exception while reading
        // also gives false through onErrorReturn.
        return@fromCallable authToken.isNullOrBlank().not()
    }.onErrorReturn { false }
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)

    override fun register(signUpEntity: SignUpEntity): Single<SignUpAuthEntity> {
        return service.register(signUpEntity.toDataEntity())
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
                .map {
                    it.toDomainEntity()
                }
    }

    override fun getBuildingsByEmail(email: String): Single<List<SignupBuildingEntity>> {
        return service.getBuildingsByEmail(email)
                .map { buildings -> buildings.map { it.toDomainEntity() } }
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
    }

    override fun getGuestBuilding(): Single<List<SignupBuildingEntity>> {
        return service.getGuestBuildings()
                .map { buildings -> buildings.map { it.toDomainEntity() } }
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
    }

    override fun validateEmail(email: String): Single<Response<SignUpResponseEntity>> {
        return service.validateEmail(ValidateEmail(email))
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
                .map { response ->
                    if (response.isSuccessful) {
                        // The body is converted but the raw response is kept, so callers still see
                        // the HTTP status and headers; a successful reply with no body gives a
                        // success carrying null.
                        Response.success(response.body()?.toDomainEntity(), response.raw())
                    } else {
                        // A failed reply is rebuilt as an error Response with its original error
                        // body, so the caller reads the server's message rather than getting an
                        // exception.
                        Response.error<SignUpResponseEntity>(response.errorBody()!!, response.raw())
                    }
                }
    }

    override fun clearDatabases(): Completable {
        // Every clear is wrapped as its own Completable and merged; the result completes only
        // after all of them finish, and an error from any one makes the whole Completable fail.
        // buildingsDao appears twice because public buildings and secondary contents are cleared
        // by separate calls.
        return Completable.mergeArray(
                Completable.fromCallable { buildingsDao.clearPublicBuildings() },
                Completable.fromCallable { paymentDao.clearPaymentsDatabase() },
                Completable.fromCallable { preferencesDao.clearPreferenceDatabase() },
                Completable.fromCallable { themeDao.clearThemeDatabase() },
                Completable.fromCallable { userInfoDao.clearUserInfoDatabase() },
                Completable.fromCallable { walletDao.clearWalletDatabase() },
                Completable.fromCallable { rkStorageDao.clearRKStorageDatabase() },
                Completable.fromCallable { paymentCardsDao.clearPaymentCardsDatabase() },
                Completable.fromCallable { utilityButtonsDao.clearUtilityButtonsDatabase() },
                Completable.fromCallable { homeContentDao.clearDatabase() },
                Completable.fromCallable { homePromotedContentDao.clearDatabase() },
                Completable.fromCallable { homeScreenSpotlightContentDao.clearDatabase() },
                Completable.fromCallable { promotedArticlesDao.clearPromotedArticles() },
                Completable.fromCallable { companyDao.clearCompanies() },
                Completable.fromCallable { buildingsDao.clearSecondaryContents() }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
