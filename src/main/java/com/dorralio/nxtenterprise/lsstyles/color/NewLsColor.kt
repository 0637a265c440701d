package com.dorralio.nxtenterprise.lsstyles.color

// Stores a color map keyed by shade (0 to 1000); invoking without a shade returns shade 300.
data class NewLsColor(
    val colorMap : Map<Int, Int>
) : ()->Int, (Int)->Int {

    /**
     * Missing shades give 0, a fully transparent color.
     */
    private fun at(value : Int) : Int = colorMap[value] ?: 0

    override fun invoke(value : Int) : Int = at(value)

    override fun invoke() : Int = at(300)
}
