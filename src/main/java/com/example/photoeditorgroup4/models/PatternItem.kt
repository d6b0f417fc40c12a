package com.example.photoeditorgroup4.models

/** A brush pattern: value is its file name under assets/pattern. */
class PatternItem(var value: String, var checked: Boolean)
