/*
 * Drives the editor activity with a grey 300x200 photo put in DataHolder.BCimage before each
 * build, as the crop screen hands it over. Helpers wrap the common moves. click and clickItem
 * press a view or a list row and then advance the main looper 100 ms, and dialog finds a
 * DialogFragment's view by its tag. touch sends one event and draws a frame, and addText opens the
 * text menu when needed and returns the newest element in the container. The cases check frames,
 * brushes, stickers, texts, focus, ad rows, dialogs across recreation and the scale and rotate
 * limits, by reading pixels, views and DataHolder fields.
 */
package com.example.photoeditorgroup4.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.photoeditorgroup4.R;
import com.example.photoeditorgroup4.adapter.AdapterWithNative;
import com.example.photoeditorgroup4.custom_components.CustomLayout;
import com.example.photoeditorgroup4.custom_components.CustomLayoutSticker;
import com.example.photoeditorgroup4.custom_components.CustomLayoutText;
import com.example.photoeditorgroup4.custom_components.MyTextview;
import com.example.photoeditorgroup4.custom_components.PaternAndColorBrushImageView;
import com.example.photoeditorgroup4.dialogs.FrameDialog;
import com.example.photoeditorgroup4.helpers.DataHolder;
import com.example.photoeditorgroup4.models.FontItem;
import com.facebook.ads.NativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/** The editor as the crop screen opens it, drawn for real: the cropped photo in DataHolder.BCimage. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so a case can recreate the activity, as a rotation would.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity editor;
    /**
     * Holds the elements added over the photo, and the cases find new elements among its later
     * children.
     */
    private View container;

    @Before
    public void open() {
        // Set before the build, because the editor shows this bitmap as soon as it is created.
        DataHolder.BCimage = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        DataHolder.BCimage.eraseColor(Color.GRAY);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        editor = controller.get();
        container = editor.findViewById(R.id.mainElementsContainer);
        idle();
    }

    private static void idle() {
        // Advancing 100 ms of looper time runs posted work and short delays without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private View dialog(String tag) {
        // A dialog not shown under that tag makes the lookup throw, so the case fails right there.
        return ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    private static void clickItem(View root, int list, int position, int view) {
        RecyclerView recycler = root.findViewById(list);
        // Scrolling first gives the row at that position a bound view holder, which rows off the
        // screen would lack.
        recycler.scrollToPosition(position);
        idle();
        View item = recycler.findViewHolderForAdapterPosition(position).itemView;
        (view == 0 ? item : item.findViewById(view)).performClick();
        idle();
    }

    /** A touch event, then a frame drawn, as on a screen. */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
        // Width and height are kept at least 1, because createBitmap rejects a zero size, which a
        // view not yet laid out has.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Makes a horizontal stroke at height y: a down at x1, one move to x2 and an up at x2.
     */
    private static void stroke(View view, float x1, float x2, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y);
        touch(view, MotionEvent.ACTION_MOVE, x2, y);
        touch(view, MotionEvent.ACTION_UP, x2, y);
    }

    private CustomLayoutText addText(String text) {
        // The text button is pressed only while the submenu is hidden, so repeated calls reuse the
        // open menu.
        if (editor.findViewById(R.id.mainTextSubmenu).getVisibility() != View.VISIBLE) click(R.id.mainTextBtn);
        ((EditText) editor.findViewById(R.id.mainTextInput)).setText(text);
        click(R.id.mainTextAdd);
        // The element just added is the container's last child.
        return (CustomLayoutText) ((android.view.ViewGroup) container).getChildAt(((android.view.ViewGroup) container).getChildCount() - 1);
    }

    private static Bitmap draw(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    /**
     * Only exact ARGB matches count, so edge pixels blended to other values are left out.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    @After
    public void waitForImageLoads() {
        // Glide is torn down after each case, so loads started by one case do not run into the
        // next.
        Glide.tearDown();
    }

    @Test
    public void j3_shows_the_photo_and_back_asks_before_closing() {
        // The editor must show the same Bitmap instance that DataHolder holds.
        assertEquals(DataHolder.BCimage, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainImage)).getDrawable()).getBitmap());
        editor.onBackPressed();
        idle();
        // No keeps the editor open; a second back followed by Yes finishes it.
        dialog("quit").findViewById(R.id.simpleQuitNo).performClick();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        idle();
        dialog("quit").findViewById(R.id.simpleQuitYes).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void j4_a_frame_goes_on_and_comes_off() {
        ImageView frame = editor.findViewById(R.id.mainFrame);
        click(R.id.mainFrameBtn);
        // Picks row 1 of the frame list.
        clickItem(dialog("frames"), R.id.framesRecycleView, 1, 0);
        assertNotNull(frame.getDrawable());
        click(R.id.mainFrameBtn);
        dialog("frames").findViewById(R.id.framesCancel).performClick();
        // Cancel in the frame dialog removes the frame that was already applied.
        assertNull(frame.getDrawable());
    }

    @Test
    public void j5_a_brush_stroke_hides_the_menu_paints_and_is_erased() {
        PaternAndColorBrushImageView brush = editor.findViewById(R.id.mainBrushView);
        click(R.id.mainBrushBtn);
        // The brush button sets the shared brushMode flag.
        assertTrue(DataHolder.brushMode);
        View submenu = editor.findViewById(R.id.mainPatternSubmenu);
        View tab = editor.findViewById(R.id.mainPatternJezicak);
        // The menu and its tab hide as soon as the finger goes down, and they come back on the up.
        touch(brush, MotionEvent.ACTION_DOWN, 20, 60);
        assertEquals(View.INVISIBLE, submenu.getVisibility());
        assertEquals(View.INVISIBLE, tab.getVisibility());
        touch(brush, MotionEvent.ACTION_MOVE, 280, 60);
        touch(brush, MotionEvent.ACTION_UP, 280, 60);
        assertEquals(View.VISIBLE, submenu.getVisibility());
        assertEquals(View.VISIBLE, tab.getVisibility());
        // (150, 60) lies on the stroke from x 20 to x 280 at height 60.
        assertNotEquals(0, Color.alpha(brush.getDestBitmap().getPixel(150, 60)));
        click(R.id.mainEraserBtn);
        stroke(brush, 20, 280, 60);
        // The eraser stroke along the same line brings that pixel's alpha to 0.
        assertEquals(0, Color.alpha(brush.getDestBitmap().getPixel(150, 60)));
    }

    @Test
    public void j5_brush_types_size_and_clear() {
        PaternAndColorBrushImageView brush = editor.findViewById(R.id.mainBrushView);
        click(R.id.mainBrushBtn);
        // Colour position 2 is Color.RED in DataHolder's list, and picking a colour puts the brush
        // in colour mode.
        clickItem(editor.findViewById(android.R.id.content), R.id.mainBrushColors, 2, R.id.colorholder);
        assertEquals("color", DataHolder.typeOfBrush);
        ((SeekBar) editor.findViewById(R.id.mainBrushSize)).setProgress(1);
        stroke(brush, 20, 280, 60);
        assertEquals(Color.RED, brush.getDestBitmap().getPixel(150, 60));
        assertEquals(Color.RED, brush.getDestBitmap().getPixel(150, 60 + 14));
        assertEquals(0, brush.getDestBitmap().getPixel(150, 60 + 16));
        click(R.id.mainPatternBtn);
        // Pattern row 1 is pattern_2.png, and Done puts the brush back in pattern mode.
        clickItem(dialog("patterns"), R.id.patternRecycleView, 1, 0);
        dialog("patterns").findViewById(R.id.patternDone).performClick();
        assertEquals("pattern", DataHolder.typeOfBrush);
        assertEquals("pattern_2.png", brush.getLocalPattern());
        // Clear must remove every red pixel from the brush bitmap.
        click(R.id.mainClearBtn);
        assertEquals(0, count(brush.getDestBitmap(), Color.RED));
    }

    @Test
    public void j6_a_sticker_is_added_moved_mirrored_and_erased() {
        click(R.id.mainStickerBtn);
        clickItem(editor.findViewById(android.R.id.content), R.id.mainStickerList, 0, 0);
        // The first sticker lands as child 3 of the container.
        CustomLayoutSticker sticker = (CustomLayoutSticker) ((android.view.ViewGroup) container).getChildAt(3);
        View picture = sticker.getEraserView();
        float x = sticker.getX();
        // The touches are in the picture view's own coordinates, and a 20 px drag to the right
        // must move the whole sticker by 20.
        touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
        touch(picture, MotionEvent.ACTION_MOVE, 120, 100);
        touch(picture, MotionEvent.ACTION_UP, 120, 100);
        assertEquals(x + 20, sticker.getX(), 0.5);
        Bitmap before = sticker.getEraserView().getDestBitmap();
        int left = before.getPixel(30, 100);
        sticker.findViewById(R.id.customLayoutMirror).performClick();
        // After mirroring, the pixel 30 from the left edge is found 30 from the right edge, at x =
        // width - 1 - 30.
        assertEquals(left, sticker.getEraserView().getDestBitmap().getPixel(before.getWidth() - 1 - 30, 100));
        click(R.id.mainStickerErase);
        // Size 3 is chosen in the eraser dialog, and Done turns eraser mode on.
        dialog("eraser").findViewById(R.id.erazerSize3).performClick();
        dialog("eraser").findViewById(R.id.eraserSizeDone).performClick();
        idle();
        assertTrue(DataHolder.eraserMode);
        stroke(picture, 40, 160, 100);
        // Alpha below 128 at (100, 100), midway along the stroke from 40 to 160, counts as erased.
        assertTrue(Color.alpha(sticker.getEraserView().getDestBitmap().getPixel(100, 100)) < 128);
        // The same stroke on a second sticker, over more frames, clears the same.
        clickItem(editor.findViewById(android.R.id.content), R.id.mainStickerList, 0, 0);
        CustomLayoutSticker second = (CustomLayoutSticker) ((android.view.ViewGroup) container).getChildAt(4);
        second.findViewById(R.id.customLayoutMirror).performClick();
        touch(second.getEraserView(), MotionEvent.ACTION_DOWN, 40, 100);
        // Three moves to the same end point stand in for the single one. The result must match the
        // first sticker pixel for pixel, since both were mirrored once.
        for (int i = 0; i < 3; i++) touch(second.getEraserView(), MotionEvent.ACTION_MOVE, 160, 100);
        touch(second.getEraserView(), MotionEvent.ACTION_UP, 160, 100);
        assertTrue(sticker.getEraserView().getDestBitmap().sameAs(second.getEraserView().getDestBitmap()));
        click(R.id.mainStickerErase);
        // Pressing the erase toggle again turns eraser mode off.
        assertFalse(DataHolder.eraserMode);
    }

    @Test
    public void j7_a_text_gets_its_font_colours_and_alphas() {
        CustomLayoutText text = addText("Hi");
        MyTextview view = text.getTextView();
        assertEquals("Hi", view.getText().toString());
        click(R.id.mainTextFont);
        // Font row 1 is Typeface.SERIF in DataHolder's list.
        clickItem(dialog("fonts"), R.id.fontRecycleView, 1, 0);
        dialog("fonts").findViewById(R.id.fontDone).performClick();
        assertEquals(1, view.getLocalFont());
        assertEquals(Typeface.SERIF, view.getTypeface());
        View menu = editor.findViewById(android.R.id.content);
        // Colour position 2 goes to the text; after the outline button is pressed, position 6 goes
        // to the outline.
        clickItem(menu, R.id.mainTextColors, 2, R.id.colorholder);
        click(R.id.mainTextOutline);
        clickItem(menu, R.id.mainTextColors, 6, R.id.colorholder);
        ((SeekBar) editor.findViewById(R.id.mainTextAlpha)).setProgress(128);
        ((SeekBar) editor.findViewById(R.id.mainOutlineSize)).setProgress(6);
        ((SeekBar) editor.findViewById(R.id.mainOutlineAlpha)).setProgress(200);
        // Colours are kept as list positions, while alphas and the outline size keep the seek bar
        // values.
        assertEquals(2, view.getLocalColor());
        assertEquals(6, view.getLocalOutlineColor());
        assertEquals(128f, view.getLocalFontAlpha(), 0);
        assertEquals(6f, view.getLocalOutlineSize(), 0);
        assertEquals(200f, view.getLocalOutlineAlpha(), 0);
    }

    @Test
    public void j8_a_touch_focuses_one_element() {
        CustomLayoutText first = addText("A");
        CustomLayoutText second = addText("B");
        // Only the newest element shows its handles.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.customLayoutMirror).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.customLayoutMirror).getVisibility());
        // Touching the first text focuses it and hides the second text's handles.
        touch(first.getTextView(), MotionEvent.ACTION_DOWN, 5, 5);
        touch(first.getTextView(), MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.VISIBLE, first.findViewById(R.id.customLayoutScale).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.customLayoutScale).getVisibility());
    }

    @Test
    public void text_refresh_draws_the_chosen_colours_with_their_alpha() {
        MyTextview view = addText("WW").getTextView();
        // A new text is drawn in 0xFFED2618, position 5 of DataHolder's colour list, before any
        // colour is picked.
        int drawn = count(draw(view), 0xFFED2618);
        view.refresh();
        assertTrue(drawn > 0);
        // A refresh with nothing changed must draw the same count of that colour.
        assertEquals(drawn, count(draw(view), 0xFFED2618));
        view.setLocalColor(2);
        view.setLocalFontAlpha(128);
        view.refresh();
        // The drawing bitmap starts transparent, so text pixels carry the paint's colour at alpha
        // 128.
        assertTrue(count(draw(view), Color.argb(128, 255, 0, 0)) > 0);
        view.setLocalOutlineColor(6);
        view.setLocalOutlineSize(4);
        view.setLocalOutlineAlpha(255);
        view.refresh();
        // Position 6 is Color.BLUE, and an outline 4 wide at full alpha must leave some pure blue
        // pixels.
        assertTrue(count(draw(view), Color.BLUE) > 0);
    }

    @Test
    public void frame_and_pattern_dialogs_put_ad_rows_at_their_positions() {
        click(R.id.mainFrameBtn);
        AdapterWithNative frames = (AdapterWithNative) ((RecyclerView) dialog("frames").findViewById(R.id.framesRecycleView)).getAdapter();
        // Five frames: an ad row after the third, empty while there is no ad.
        assertEquals(6, frames.getItemCount());
        // Rows 2 and 3 differ in view type because row 3 is the ad row.
        assertNotEquals(frames.getItemViewType(2), frames.getItemViewType(3));
        // needNewNative is still false while the lists hold no ad.
        assertFalse(DataHolder.needNewNative);
        click(R.id.mainBrushBtn);
        click(R.id.mainPatternBtn);
        AdapterWithNative patterns = (AdapterWithNative) ((RecyclerView) dialog("patterns").findViewById(R.id.patternRecycleView)).getAdapter();
        // In the pattern list the ad row sits at position 4, after four patterns, so position 5 is
        // pattern_5.png.
        assertNotEquals(patterns.getItemViewType(3), patterns.getItemViewType(4));
        NativeAd ad = new NativeAd(editor, "");
        // A FrameDialog given one ad must place it at position 3 and set needNewNative.
        new FrameDialog(editor, name -> { }, List.of(ad)).show(editor.getSupportFragmentManager(), "ads");
        idle();
        AdapterWithNative withAd = (AdapterWithNative) ((RecyclerView) dialog("ads").findViewById(R.id.framesRecycleView)).getAdapter();
        assertEquals(List.of(ad), withAd.getNativeAds());
        assertEquals(List.of(3), withAd.getNativePositions());
        assertTrue(DataHolder.needNewNative);
        // The last pattern comes after the ad row; the dialog reopens with it chosen.
        clickItem(dialog("patterns"), R.id.patternRecycleView, 5, 0);
        dialog("patterns").findViewById(R.id.patternDone).performClick();
        click(R.id.mainPatternBtn);
        // Done without a new pick keeps pattern_5.png, so the reopened dialog had it chosen.
        dialog("patterns").findViewById(R.id.patternDone).performClick();
        assertEquals("pattern_5.png", ((PaternAndColorBrushImageView) editor.findViewById(R.id.mainBrushView)).getLocalPattern());
    }

    @Test
    public void eraser_dialog_writes_the_size_on_done_only() {
        click(R.id.mainStickerBtn);
        // Set to a known start, since the field is shared static state.
        DataHolder.eraserRadius = 1;
        click(R.id.mainStickerErase);
        dialog("eraser").findViewById(R.id.erazerSize4).performClick();
        // Cancel must leave both the radius and eraser mode unchanged.
        dialog("eraser").findViewById(R.id.eraserSizeCancel).performClick();
        idle();
        assertEquals(1, DataHolder.eraserRadius);
        assertFalse(DataHolder.eraserMode);
        click(R.id.mainStickerErase);
        dialog("eraser").findViewById(R.id.erazerSize2).performClick();
        dialog("eraser").findViewById(R.id.eraserSizeDone).performClick();
        // Only Done writes the chosen size, 2 here.
        assertEquals(2, DataHolder.eraserRadius);
        assertTrue(DataHolder.eraserMode);
    }

    @Test
    public void dialogs_shown_through_a_rotation_come_back_and_answer_the_new_screen() {
        addText("A");
        click(R.id.mainTextFont);
        clickItem(dialog("fonts"), R.id.fontRecycleView, 2, 0);
        click(R.id.mainFrameBtn);
        click(R.id.mainPatternBtn);
        click(R.id.mainStickerErase);
        // Four dialogs are left showing, and back adds the quit dialog, before the activity is
        // recreated as a rotation would.
        editor.onBackPressed();
        idle();
        // recreate returns a new activity instance, so the field must point to it.
        editor = controller.recreate().get();
        idle();
        // Each dialog, restored under its tag, must now act on the recreated editor's views.
        clickItem(dialog("frames"), R.id.framesRecycleView, 1, 0);
        assertNotNull(((ImageView) editor.findViewById(R.id.mainFrame)).getDrawable());
        dialog("patterns").findViewById(R.id.patternDone).performClick();
        assertEquals("pattern", DataHolder.typeOfBrush);
        dialog("eraser").findViewById(R.id.eraserSizeDone).performClick();
        assertTrue(((ToggleButton) editor.findViewById(R.id.mainStickerErase)).isChecked());
        // The font picked before recreation, row 2, is still marked chosen.
        assertTrue(DataHolder.myDatasetFonts.get(2).getChosen());
        dialog("fonts").findViewById(R.id.fontDone).performClick();
        dialog("quit").findViewById(R.id.simpleQuitYes).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void font_dialog_marks_exactly_one_font_chosen() {
        MyTextview view = addText("A").getTextView();
        // Font 2 is set directly on the text, not through the dialog.
        view.setLocalFont(2);
        click(R.id.mainTextFont);
        List<FontItem> fonts = DataHolder.myDatasetFonts;
        // Opening the dialog marks only the text's font as chosen.
        for (int i = 0; i < fonts.size(); i++) assertEquals(i == 2, fonts.get(i).getChosen());
        clickItem(dialog("fonts"), R.id.fontRecycleView, 0, 0);
        for (int i = 0; i < fonts.size(); i++) assertEquals(i == 0, fonts.get(i).getChosen());
        dialog("fonts").findViewById(R.id.fontCancel).performClick();
        // Cancel leaves the text on font 2, even though row 0 was clicked.
        assertEquals(2, view.getLocalFont());
    }

    @Test
    public void scale_handles_clamp_and_rotate_handle_turns() {
        CustomLayout text = addText("A");
        click(R.id.mainStickerBtn);
        clickItem(editor.findViewById(android.R.id.content), R.id.mainStickerList, 0, 0);
        CustomLayout sticker = (CustomLayout) ((android.view.ViewGroup) container).getChildAt(4);
        // Each row holds the element, its upper scale limit and its lower scale limit: 0.8 to 1.5
        // for text and 0.3 to 0.75 for a sticker.
        for (Object[] c : new Object[][]{{text, 1.5f, 0.8f}, {sticker, 0.75f, 0.3f}}) {
            CustomLayout layout = (CustomLayout) c[0];
            // This is the centre in the coordinates the handler receives: the element's position
            // in the container, plus half its size, plus the container's offset.
            float cx = layout.getX() + layout.getWidth() / 2 + container.getX();
            float cy = layout.getY() + layout.getHeight() / 2 + container.getY();
            // Moving out from 400 px to 800 px from the centre grows the scale past its limit, so
            // it must clamp. Moving back to the centre then shrinks it to the lower limit.
            DataHolder.TH.handleEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx + 400, cy, 0), "scale", layout);
            DataHolder.TH.handleEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cx + 800, cy, 0), "scale", layout);
            assertEquals((float) c[1], layout.getScaleX(), 0.001);
            DataHolder.TH.handleEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cx, cy, 0), "scale", layout);
            assertEquals((float) c[2], layout.getScaleX(), 0.001);
        }
        float cx = text.getX() + text.getWidth() / 2f + container.getX();
        float cy = text.getY() + text.getHeight() / 2f + container.getY();
        // The finger turns from right of the centre to below it, a quarter turn on screen, which
        // must give 90 degrees within 1.
        DataHolder.TH.handleEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx + 100, cy, 0), "rotate", text);
        DataHolder.TH.handleEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cx, cy + 100, 0), "rotate", text);
        idle();
        assertEquals(90f, text.getRotation(), 1);
    }
}
