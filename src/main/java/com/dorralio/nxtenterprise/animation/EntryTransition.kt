package com.dorralio.nxtenterprise.animation

/**
 * When bringing any screen into view, we need some transition information. [EntryTransition] provides
 * the AnimationHierarchy to use, as well as a delay before initiating the entry animation and a different
 * animator to play
 *
 *
 * @param[hierarchy] the animation hierarchy used for the entry animation.
 * @param[duration] the duration of the [hierarchy]'s animation.
 * @param[delay] used to delay the calling of [hierarchy]'s on-entry animation; default is 0
 * @param[staggerParameter] used to control the stagger parameter of the entry animation
 * @param[hierarchyTransform] used to alter a hierarchy before it is animated in order
 *                              to get a totally different on-entry animation
 */
sealed class EntryTransition {

    /**
     * hierarchyTransform defaults to identity, so a subclass passing no transform animates its
     * hierarchy unchanged; a null hierarchy is passed through as given.
     */
    sealed class Single(
        val hierarchy: AnimationHierarchy?,
        val duration: Long,
        val delay: Long = 0,
        val staggerParameter: Float = 0.3f,
        val hierarchyTransform: (AnimationHierarchy) -> AnimationHierarchy = { hierarchy -> hierarchy }
    ) : EntryTransition() {

        /**
         * Specify on-entry animations to perform from the following pre-defined set of options
         */
        class SlideUpFromBottom(
            hierarchy: AnimationHierarchy? = null,
            duration: Long,
            delay: Long = 0,
            val useOriginalYTranslation: Boolean = false,  // Parameter used to modify the behavior of the slideUpFromBottom animation.
            staggerParameter: Float = 0.3f
        ) : Single(
            hierarchy,
            duration,
            delay,
            staggerParameter
        )

        // Applies allAtOnce to the hierarchy before animating; staggerParameter is still
        // forwarded.
        class SlideInFromRight(
            hierarchy: AnimationHierarchy? = null,
            duration: Long,
            delay: Long = 0,
            staggerParameter: Float = 0.3f
        ) : Single(
            hierarchy,
            duration,
            delay,
            staggerParameter,
            AnimationHierarchy::allAtOnce
        )

        // Same transform and stagger handling as SlideInFromRight.
        class SlideInFromLeft(
            hierarchy: AnimationHierarchy? = null,
            duration: Long,
            delay: Long = 0,
            staggerParameter: Float = 0.3f
        ) : Single(
            hierarchy,
            duration,
            delay,
            staggerParameter,
            AnimationHierarchy::allAtOnce
        )

        // Applies startFromBottom to the hierarchy before it is animated.
        class AnimateDownAndIn(
            hierarchy: AnimationHierarchy? = null,
            duration: Long,
            delay: Long = 0,
            staggerParameter: Float = 0.3f
        ) : Single(
            hierarchy,
            duration,
            delay,
            staggerParameter,
            AnimationHierarchy::startFromBottom
        )
    }

    /**
     * Entry with no animation and no timing data.
     */
    object None : EntryTransition()

    /**
     * Groups several transitions; the vararg can be empty and may include None or another
     * Multiple.
     */
    class Multiple(
        vararg val transitions: EntryTransition
    ) : EntryTransition()
}
