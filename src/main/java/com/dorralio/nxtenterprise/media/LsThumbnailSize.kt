/*
 * Maps a requested width and height in pixels to one of five fixed thumbnail sizes. Each size is a
 * subclass with its own width and height, and its toString gives a lowercase name.
 * getThumbnailSize creates new instances on every call, so results from separate calls are never
 * the same object.
 */
package com.dorralio.nxtenterprise.media

/**
 * Sizing for thumbnail generation, based on media
 */
sealed class LsThumbnailSize {
    companion object {
        /**
         * For 190x100, Xsmall and Small fail because 180 < 190, so Medium (200x132) is returned. A
         * 0x0 request gives Xsmall, and anything wider or taller than 630 falls through to
         * Gallery.
         */
        fun getThumbnailSize(width: Int, height: Int): LsThumbnailSize {
            // Smallest size that covers the requested dimensions, otherwise the gallery size
            listOf(Xsmall(), Small(), Medium(), Large(), Gallery())
                    .find { it.width >= width && it.height >= height }
                    ?.let { return it }
            return Gallery()
        }
    }

    abstract val width: Int
    abstract val height: Int

    class Xsmall: LsThumbnailSize() { override val width = 36; override val height = 36; override fun toString(): String { return "xsmall" } }
    class Small: LsThumbnailSize() { override val width = 180; override val height = 120; override fun toString(): String { return "small" } }
    class Medium: LsThumbnailSize() { override val width = 200; override val height = 132; override fun toString(): String { return "medium" } }
    class Large: LsThumbnailSize() { override val width = 240; override val height = 160; override fun toString(): String { return "large"} }
    class Gallery: LsThumbnailSize() { override val width = 630; override val height = 630; override fun toString(): String { return "gallery"} }
}
