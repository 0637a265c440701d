/*
 * Builds a chooser Intent limited to activities whose app labels appear in a list, or to those
 * left out of it. create resolves the prototype's action and type, filters the matches through
 * getPossibleShares by lower-cased label, sorts them by label and wraps one explicit clone of the
 * prototype per match into the chooser. createEmailChooser gathers the labels of apps that handle
 * mailto: links and hands them to create, so only those apps are offered.
 */
package com.brilatix.macmanager.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.TextUtils
import java.util.Collections
import java.util.HashMap
import java.util.Locale

class CustomChooser {

    companion object {

        /**
         * MIME type set on the ACTION_SEND query used when include is false.
         */
        const val EMAIL_MIME_TYPE = "text/plain"
        /**
         * Query intent used in createEmailChooser to find which apps handle mailto: links.
         */
        val SEND_TO_INTENT = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    }

         /**
          * sharesList holds lower-cased labels: with include true only activities whose label is
          * in it are kept, and with include false only those not in it. If nothing handles the
          * prototype's action and type, the bare query intent is returned rather than a chooser;
          * if the filter keeps nothing, a plain chooser over the prototype is returned.
          */
         fun create(context: Context, intentPrototype: Intent, sharesList: Array<String>, titleResourceId: Int, include: Boolean): Intent {
        // Copies only the action and type, so the prototype's extras and data do not narrow the
        // query.
        var intent = Intent(intentPrototype.action)
        intent.type = intentPrototype.type

        val activitiesInfo = getActivitiesInfo(context, intent)

        if (activitiesInfo != null && activitiesInfo.isNotEmpty()) {
            val possibleShares: List<HashMap<String,String>>
            if (include) {
                possibleShares = getPossibleShares(context, sharesList, activitiesInfo, true)
            } else {
                // Here the candidates come from a separate ACTION_SEND text/plain query, not from
                // the first one.
                intent = Intent(Intent.ACTION_SEND, Uri.parse("mailto:"))
                intent.type = EMAIL_MIME_TYPE
                val activitiesInfo = getActivitiesInfo(context, intent)
                possibleShares = getPossibleShares(context, sharesList, activitiesInfo, false)
            }

            if (possibleShares.isNotEmpty()) {
                // Sort by app label
                Collections.sort(possibleShares, Comparator<HashMap<String,String>> {
                    // Labels compare case-sensitively, so "zebra" sorts after "Mail".
                    r1, r2 -> r1["simpleName"]?.compareTo(r2["simpleName"]!!) ?: 0
                })

                // Build intents based on the activity's package name and class name
                val targetedShareIntents = ArrayList<Intent>()

                for (map: HashMap<String, String> in possibleShares) {
                    // Each target keeps the prototype's extras and data but is pinned to one
                    // package and class.
                    val targetedShareIntent = intentPrototype.clone() as Intent

                    targetedShareIntent.setPackage(map["packageName"])
                    targetedShareIntent.setClassName(map["packageName"]!!, map["className"]!!)

                    targetedShareIntents.add(targetedShareIntent)
                }

                // Place these custom intents on the chooser
                val title = context.getString(titleResourceId)
                // Upper-cases only the first character, e.g. "send via" becomes "Send via".
                val chooserTitle = title.substring(0, 1).uppercase() + title.substring(1)
                // The last target is the chooser's base intent; the remaining targets are passed as
                // EXTRA_INITIAL_INTENTS.
                val chooserIntent = Intent.createChooser(targetedShareIntents.removeAt(targetedShareIntents.size - 1), chooserTitle)
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toTypedArray())

                return chooserIntent
            } else {
                // Fallback offers every app matching the prototype, with the title as written.
                val chooserIntent = Intent.createChooser(intentPrototype, context.getString(titleResourceId))
                return chooserIntent
            }
        }

        // Reached only when the first query found no activity.
        return intent
    }

    fun createEmailChooser(context: Context, intentPrototype: Intent, titleResourceId: Int): Intent {
        val activitiesInfo = getActivitiesInfo(context, SEND_TO_INTENT)
        val sharesList: MutableList<String> = mutableListOf()

        for (i in 0 until activitiesInfo.size) {
            // Skips empty labels; Kotlin's lowercase() is locale-invariant, matching the
            // lowercase(Locale.ROOT) comparison in getPossibleShares.
            val appName = activitiesInfo[i].activityInfo.loadLabel(context.packageManager).toString()
            if (!TextUtils.isEmpty(appName)) {
                sharesList.add(appName.lowercase())
            }
        }

        // Filters the prototype's handlers to apps sharing a label with a mailto handler; two
        // activities with the same label both pass.
        return create(context, intentPrototype, sharesList.toTypedArray(), titleResourceId, include = true)
    }

    protected fun getActivitiesInfo(context: Context, intent: Intent): List<ResolveInfo> {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which implicit
        // launches require.
        return context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    }

    /**
     * Each result map carries packageName, className and the display label under simpleName; the
     * lower-cased label must equal an entry of sharesList exactly, so a partial name does not
     * match.
     */
    private fun getPossibleShares(context: Context, sharesList: Array<String>, activitiesInfo: List<ResolveInfo>, include: Boolean): List<HashMap<String,String>> {
        val possibleShares = ArrayList<HashMap<String,String>>()
        for (i in activitiesInfo.indices) {
            val info = activitiesInfo[i]
            val map = HashMap<String, String>()
            map["packageName"] = info.activityInfo.packageName
            map["className"] = info.activityInfo.name
            map["simpleName"] = info.activityInfo.loadLabel(context.packageManager).toString()

            val simpleName = map["simpleName"]?.lowercase(Locale.ROOT)

            if (include) {
                if (sharesList.contains(simpleName)) {
                    possibleShares.add(map)
                }
            } else {
                if (!sharesList.contains(simpleName)) {
                    possibleShares.add(map)
                }
            }
        }

        return possibleShares
    }
}
