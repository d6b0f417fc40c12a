/*
 * Pairs a typeface with whether it is the chosen font.
 */
package com.example.photoeditorgroup4.models

import android.graphics.Typeface

class FontItem(var typeface: Typeface, var chosen: Boolean)
