package com.example.photoeditorgroup4.models

/** A colour of the lists: value is the decimal string of its ARGB int. */
class ColorItem(var value: String, var checked: Boolean)
