/*
 * Holds five mutable color values for the gallery screens, each with an overridable default.
 */
package com.example.gallerylibrary.model

data class GalleryStyle(
    var colorGalleryHeader: Int = -0x7f8080,
    var colorGalleryBackground: Int = -0x1,
    var colorGalleryFoldersBackground: Int = -0xb2b2b3,
    var colorGallerySelectedFolder: Int = -0x7f8080,
    var colorGalleryNotSelectedFolder: Int = -0xb2b2b3,
)
