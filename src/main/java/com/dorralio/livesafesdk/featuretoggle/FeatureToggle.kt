/*
 * Keeps the enabled feature ids for the current user and org in toggles, fed either from a list
 * cached in a per-user SharedPreferences file or from the organization feature request. Both paths
 * end in setTogglesFromApi, which caches the list, switches each listed id on, layers saved
 * per-feature Boolean overrides on top and adds known ids as off.
 * getAndSetFeatureToggleSharedPrefAndLoadSavedPrefsForUser must run first; until then
 * featureTogglePrefs is null and every cache read or write is skipped.
 */
package com.dorralio.livesafesdk.featuretoggle

import android.content.Context
import android.content.SharedPreferences
import com.zensarix.reactive.MultiSubject
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter
import com.squareup.moshi.Moshi
import rx.functions.Action1
import rx.schedulers.Schedulers

object FeatureToggle {
    const val FEATURE_ON = true
    const val FEATURE_OFF = false

    private var featureTogglePrefs: SharedPreferences? = null
    internal var featureToggleService: FeatureToggleService? = null
    @JvmStatic
    var toggles = MultiSubject<FeatureMap>()
    private var sharedPrefKey = "sharedprefkey"
    private var currentUser = -1L

    /**
     * getSharedPrefKey(5) gives "sharedprefkey:5"; the list for org -1 lives under
     * "sharedprefkey:-1".
     */
    private fun getSharedPrefKey(orgId: Long) = "$sharedPrefKey:$orgId"

    @JvmStatic
    val useClassicTip: Boolean
        get() = toggles.getData()?.isFeatureEnabled(FeatureConsts.useClassicTip) ?: false

    private fun loadFeatureTogglesFromStorage(orgId: Long) {
        val adapter = Moshi.Builder().build().adapter(List::class.java)
        val jsonToggleArray =
            featureTogglePrefs?.getString(getSharedPrefKey(orgId), null)
        // A null string means no list was saved for this org, and toggles is left as it is.
        jsonToggleArray?.let {
            val apiResult = adapter.fromJson(it) as List<String>?
            apiResult?.let {
                    // Goes through setTogglesFromApi, so a cached list gets the same overrides,
                    // defaults and org -1 early return as a fresh result.
                    result -> setTogglesFromApi(result, orgId)
            }
        }
    }

    private fun saveFeatureToggleRequest(orgId: Long, apiResult: List<String>) {
        val adapter = Moshi.Builder().build().adapter(List::class.java)
        val jsonToggleArray = adapter.toJson(apiResult)
        featureTogglePrefs?.edit()?.putString(getSharedPrefKey(orgId), jsonToggleArray)?.apply()
    }

    // prefs overrule api toggle results
    fun addSavedToggleOverrides(orgId: Long, featureMap: FeatureMap): FeatureMap {
        val allOverrides = featureTogglePrefs?.all as Map<String, *>? ?: hashMapOf<String, Any?>()
        for (key in allOverrides.keys) {
            try {
                // Override keys look like "<id>:<org>". The list key "sharedprefkey:5" also parses
                // here, but its String value fails the Boolean cast and is skipped; a key with no
                // colon fails toLong, and a null value fails on !!.
                val localOrgId = key.substringAfter(":").toLong()
                // we want the saved overrides to apply for this org and default toggles (no org id)
                if (localOrgId == orgId || localOrgId == -1L) {
                    val localKeyId = key.substringBefore(":")
                    val toggleOverrideValue = allOverrides[key] as Boolean?
                    featureMap.addOrToggleIfExists(localKeyId, toggleOverrideValue!!)
                }
            } catch (ignored: Exception) {
            }
        }
        return featureMap
    }

    fun clearFromStorageAndMemory() {
        toggles.clear()
        // Stored values stay in the file; only the reference is dropped, so later saves and
        // override reads do nothing until the prefs are set again.
        featureTogglePrefs = null
    }

    fun getAndSetFeatureToggleSharedPrefAndLoadSavedPrefsForUser(userId: Long, orgId: Long, context: Context) {
        currentUser = userId
        featureTogglePrefs = context.getSharedPreferences("featuretogglesharedpref$userId", Context.MODE_PRIVATE)
        // Runs after the prefs are set, because both the load and the save inside it go through
        // featureTogglePrefs.
        loadFeatureTogglesFromStorage(orgId)
    }

    // feature id and toggle of every feature, known features default to off
    fun getListOfFeatureToggles(): Map<String, Boolean> {
        // toMutableMap copies, so the off defaults added below never reach the map held in
        // toggles.
        val allToggles: MutableMap<String, Boolean> =
            toggles.getData()?.toMutableMap() ?: FeatureMap()
        for (k in FeatureConsts.getNamepairs().keys) {
            if (allToggles[k] == null)
                allToggles[k] = false
        }
        return allToggles
    }

    fun getOrgFeatureToggleFromApi(orgId: Long, context: Context) {
        if (featureToggleService == null)
            // Built on the first call and reused for later orgs.
            featureToggleService = ZensaRixRestAdapter().build(context).create(FeatureToggleService::class.java)

        featureToggleService?.getOrganizationFeatureToggles(orgId)?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Action1<FeatureResponse> {
                override fun call(response: FeatureResponse) {
                    // Only each feature's id is kept; its name is dropped.
                    val featureList = ArrayList<String>()
                    response.features.forEach {
                        featureList.add(it.id)
                    }
                    setTogglesFromApi(featureList, orgId)
                }
            }, object : Action1<Throwable> {
                override fun call(error: Throwable) {
                    // Request failed; the toggles already loaded or cached stay in use.
                }
            })
    }

    fun isFeatureEnabled(input: String): Boolean {
        return toggles.getData()?.isFeatureEnabled(input) ?: false
    }

    fun orgFeatureToggleIsLoading(orgId: Long): Boolean {
        // With the current map for org 7, asking for 7 gives false, while 8 or -1 gives true; with
        // no map loaded, every org gives true.
        return !(orgId != -1L && toggles.getData()?.orgId == orgId)
    }


    // ignore default toggle results (no org id) if toggles are already loaded
    fun setTogglesFromApi(apiResult: List<String>, orgId: Long) {
        if (orgId == -1L && toggles.getData() != null) return
        // The raw list is cached before overrides apply, so overrides are never baked into it.
        saveFeatureToggleRequest(orgId, apiResult)
        val newFeatureMap = FeatureMap(orgId)
        for (feat in apiResult)
            newFeatureMap.addFeature(feat, FEATURE_ON)
        // Overrides may switch listed ids off or add ids absent from the list.
        val newFeatureMapWithOverrides = addSavedToggleOverrides(orgId, newFeatureMap)
        for (k in FeatureConsts.getNamepairs().keys) {
            if (newFeatureMapWithOverrides[k] == null)
                newFeatureMapWithOverrides.addFeature(k, FEATURE_OFF)
        }
        toggles.push(newFeatureMapWithOverrides)
    }

    fun toggleFeature(input: String, toggle: Boolean, orgId: Long): Boolean {
        // The override is saved even when the id is missing from the current map; the method then
        // returns false, but the next setTogglesFromApi for that org adds it.
        featureTogglePrefs?.edit()?.putBoolean("$input:$orgId", toggle)?.apply()

        val blankFeatureMap = FeatureMap()
        // copy ignores its receiver and keeps the current map's orgId; the copy is edited and
        // pushed, leaving the map from getData unchanged.
        val newFeatureMap = blankFeatureMap.copy(toggles.getData() ?: FeatureMap())
        val returnValue = newFeatureMap.toggleFeature(input, toggle)
        toggles.push(newFeatureMap)
        return returnValue
    }
}
