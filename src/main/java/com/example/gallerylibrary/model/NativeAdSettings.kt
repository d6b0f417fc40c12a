package com.example.gallerylibrary.model

/**
 * Style of the gallery's ad rows. Colours are packed ARGB ints.
 */
data class NativeAdSettings(
    var radiusEnabled: Boolean = true,
    var strokeEnabled: Boolean = false,
    var bgdColor: Int = -0x1,
    var ctaBgdColor: Int = -0xbbbbbc,
    var ctaStrokeColor: Int = -0x1000000,
    var ctaTextColor: Int = -0x1,
    var titleColor: Int = -0x1000000,
    var isBigNative: Boolean = false,
)
