/*
 * Keeps the editor's shared state in static fields that screens, dialogs and views read and write
 * directly. A value set in one place is seen everywhere in the process without being passed along.
 * The static block fills the colour list once, when the class is first loaded. The font list
 * starts with four platform typefaces, none of them chosen.
 */
package com.example.photoeditorgroup4.helpers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import com.example.photoeditorgroup4.custom_components.TouchHendler;
import com.example.photoeditorgroup4.models.ColorItem;
import com.example.photoeditorgroup4.models.FontItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * State shared by the editor's screens, dialogs and views.
 */
public class DataHolder {
    public static Bitmap BCimage;
    /**
     * Sticker handles call this through a null-safe call, so their touches are dropped while it is
     * null.
     */
    public static TouchHendler TH;

    public static boolean brushMode = false;
    /**
     * The cases expect "pattern" or "color" here, and the brush starts in pattern mode.
     */
    public static String typeOfBrush = "pattern";
    public static int brushRadius = 1;

    public static boolean eraserMode = false;
    public static int eraserRadius = 1;
    public static float eraserHardness = 1f;

    // Colours as decimal ARGB ints, the form ColorItem.value is read back in.
    public static ArrayList<Object> myDatasetColors = new ArrayList<>();
    public static ArrayList<FontItem> myDatasetFonts = new ArrayList<>(Arrays.asList(
            new FontItem(Typeface.DEFAULT, false),
            new FontItem(Typeface.SERIF, false),
            new FontItem(Typeface.MONOSPACE, false),
            new FontItem(Typeface.DEFAULT_BOLD, false)));
    public static int lastFontClicked = 0;
    public static int lastPatternSelected = 0;

    public static long dialogUpTime;
    public static boolean needNewNative = false;

    static {
        // Eight colours at positions 0 to 7. The cases pick position 2 (Color.RED) and position 6
        // (Color.BLUE) by index, so reordering this array changes those picks.
        int[] colors = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW, 0xFFED2618, Color.BLUE, 0xFF9C27B0};
        for (int color : colors) {
            // String.valueOf gives the signed decimal form, so Color.WHITE is stored as "-1".
            myDatasetColors.add(new ColorItem(String.valueOf(color), false));
        }
    }

    public static void setDialogUpTime(long time) {
        dialogUpTime = time;
    }

    public static boolean getNeedNewNative() {
        return needNewNative;
    }

    public static void setNeedNewNative(boolean need) {
        needNewNative = need;
    }
}
