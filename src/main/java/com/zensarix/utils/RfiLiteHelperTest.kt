/*
 * Checks that RfiLiteHelper strips the "[[13,0,1]]" block, leaving keep, and that the first parsed
 * id equals RfiLite(13).
 */
package com.zensarix.utils

import org.junit.Assert
import org.junit.Test

class RfiLiteHelperTest {

    val keep = "12344dklsjdf "
    val message = "${keep}[[13,0,1]]"
    /**
     * JUnit 4 builds a new test instance per method, so list starts empty in each test.
     */
    val list: ArrayList<RfiLiteHelper.RfiLite> = arrayListOf()


    @Test
    fun stripRfiStripsRFI() {
        val helper = RfiLiteHelper(message)

        Assert.assertEquals(keep, helper.cleanedMessage)
    }

    @Test
    fun tipTypesAreProperlyRemovedFromMessages(){
        list.add(RfiLiteHelper.RfiLite(13))
        list.add(RfiLiteHelper.RfiLite(0))

        val rfiLiteHelper = RfiLiteHelper(message)
        Assert.assertEquals(list[0], rfiLiteHelper.tipTypesToDisplay[0])
    }
}
