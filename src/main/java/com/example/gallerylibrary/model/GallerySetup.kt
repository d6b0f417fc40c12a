package com.example.gallerylibrary.model

/**
 * What the gallery shows and how: spanSize photo columns, an ad row after every nativeAfterXRows
 * rows, photos of the listOfMimeTypes grouped by folder (galleryGetMethodType 0), and a tap on a
 * photo reported at once (gallerySelectMode 2).
 */
data class GallerySetup(
    var spanSize: Int = 3,
    var nativeAfterXRows: Int = 8,
    var isDeleteEnabled: Boolean = false,
    var gallerySelectMode: Int = 2,
    var galleryGetMethodType: Int = 0,
    var listOfMimeTypes: ArrayList<String> = arrayListOf("image/jpeg", "image/png"),
)
