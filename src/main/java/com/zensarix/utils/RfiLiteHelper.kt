/*
 * Parses a message for a bracketed list of tip type ids, such as "[[13,0,1]]", keeps the ids in
 * tipTypesToDisplay and exposes the text without brackets as cleanedMessage. All parsing runs once
 * in the constructor, and the message is stripped only when at least one id parsed. RfiLite maps
 * an id to a TipType through TipTypeTable.
 */
package com.zensarix.utils

import android.content.Context
import com.dorralio.livesafesdk.base.TipTypeTable
import com.dorralio.livesafesdk.tip.TipType

class RfiLiteHelper(val message: String) {
    val tipTypesToDisplay = mutableListOf<RfiLite>()
    val cleanedMessage: String

    data class RfiLite(val typeType: Long){
        fun toTipType(context : Context) : TipType {
            return TipTypeTable.init(context).get(typeType)
        }
    }

    init {
        try {
            val firstIterationPass = message.split("[[")
            // The first split piece is shorter than the message only if "[[" occurs, and then just
            // the text after the first "[[" is read for ids.
            if (message.length != firstIterationPass[0].length) {
                val config = firstIterationPass[1].split(",")
                for (tipType in config) {
                    // Removing "]]" and spaces turns " 1]]" into "1"; pieces that still fail
                    // toLong are skipped.
                    val cleanedTipType = tipType.replace("]]", "").replace(" ", "")
                    try {
                        tipTypesToDisplay.add(RfiLite(cleanedTipType.toLong()))
                    } catch (e: Exception) {
                        //no-op
                    }
                }
            }
        } catch (e: Exception) {
            //no-op
        }

        cleanedMessage = if(hasRfiLiteAction()){
            stripRfi(message)
        }else{
            message
        }
    }

    internal fun hasRfiLiteAction(): Boolean{
        return tipTypesToDisplay.isNotEmpty()
    }

    /**
     * Removes every "[[...]]" block by recursion, so "a[[1]]b[[2]]" becomes "ab[[2]]" and then
     * "ab".
     */
    fun stripRfi(message: String) : String{
        var cleanedMessage = message
        val openIndex = cleanedMessage.indexOf("[[")
        if(openIndex != -1){
            val closeIndex = cleanedMessage.indexOf("]]", openIndex)
            var closeIndexModified = closeIndex
            // an unterminated block is stripped up to the end of the message
            if(closeIndex != -1 && cleanedMessage.length > closeIndex){
                closeIndexModified += 2
            }else{
                closeIndexModified = cleanedMessage.length
            }
            cleanedMessage = cleanedMessage.removeRange(openIndex, closeIndexModified).toString()

            //in case there are multiple sets of braces
            cleanedMessage = stripRfi(cleanedMessage)
        }

        return cleanedMessage
    }
}
