/*
 * Robolectric tests that drive the frame grid from the home screen into the photo editor. They
 * check that the grid loads frames a page at a time, that ad settings never stop a tap from
 * reaching the gallery picker, that going offline shows the empty state without a request, and
 * that the editor shows what was picked. The tests read and set static state shared across the
 * app, chiefly `SelectFrame.dataFrameList` and fields of `Glob`.
 */
package com.ixvetec.wedding.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetec.wedding.frame.activity.PhotoEditing;
import com.ixvetec.wedding.frame.activity.SelectFrame;
import com.ixvetec.wedding.frame.model.FrameModel;
import com.ixvetec.wedding.frame.utils.Glob;

import org.junit.Test;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FrameGridTest extends AppHost {

    @Test
    public void gridShowsTheFirstPageAndScrollingLoadsTheNextEachFrameOnce() throws Exception {
        // The first page holds ten frames, and its request path is checked exactly.
        SelectFrame frames = frames(home());
        RecyclerView grid = frames.findViewById(R.id.recyclerView);
        assertEquals(10, grid.getAdapter().getItemCount());
        assertTrue(asked().contains("/Photo_frame_app/getdata/7/0"));

        // Position 9 is the last cell of the first page, and scrolling there is what asks for the
        // next one.
        grid.scrollToPosition(9);
        // The next page arrives later, so the test polls until the adapter holds twenty items.
        waitUntil("the second page", () -> grid.getAdapter().getItemCount() == 20);
        // Exactly one request for this path means that reaching the end again does not fetch the
        // same page twice.
        assertEquals(1, Collections.frequency(asked(), "/Photo_frame_app/getdata/2/10"));
        Set<String> urls = new HashSet<>();
        for (FrameModel frame : SelectFrame.dataFrameList) {
            urls.add(frame.getimg_url());
        }
        // A list size of 20 with 20 distinct image URLs proves that no frame is listed twice
        // across the two pages.
        assertEquals(20, SelectFrame.dataFrameList.size());
        assertEquals(20, urls.size());
    }

    @Test
    public void everyAdPriorityGoesOnToThePicker() throws Exception {
        SelectFrame frames = frames(home());
        RecyclerView grid = frames.findViewById(R.id.recyclerView);
        // Each priority value is set before its taps, and each value gets three taps; every one of
        // them must still end at the picker.
        for (String priority : new String[]{"0", "1", "2", "3", "4", "5", "6"}) {
            Glob.interstitial_priority = priority;
            for (int i = 0; i < 3; i++) {
                tap(grid.getChildAt(1));
                // `getNextStartedActivityForResult` consumes the recorded start, so each check
                // sees only the intent from its own tap.
                assertEquals(Intent.ACTION_PICK, shadowOf(frames).getNextStartedActivityForResult().intent.getAction());
            }
        }
    }

    @Test
    public void offlineGridShowsNoImageAndAsksNothing() throws Exception {
        Activity home = home();
        setOnline(false);
        // Only `/getdata/` requests are counted before and after, so other traffic cannot change
        // the comparison.
        long before = asked().stream().filter(path -> path.contains("/getdata/")).count();
        tap(home.findViewById(R.id.btn_frame));
        SelectFrame frames = next(home, SelectFrame.class);
        settle();
        assertEquals(View.VISIBLE, frames.findViewById(R.id.txt_no_image).getVisibility());
        assertEquals(before, asked().stream().filter(path -> path.contains("/getdata/")).count());
    }

    @Test
    public void tappedFrameAndPickedPhotoOpenTheEditor() throws Exception {
        PhotoEditing editor = editor();
        // The selected frame must be the first grid entry's image URL.
        assertEquals(SelectFrame.dataFrameList.get(0).getimg_url(), Glob.selected_frame);
        // The photo read back from the editor is 40 pixels wide and green at (5, 5).
        Bitmap photo = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imgimage)).getDrawable()).getBitmap();
        assertEquals(40, photo.getWidth());
        assertEquals(Color.GREEN, photo.getPixel(5, 5));
        ImageView frame = editor.findViewById(R.id.frameimg);
        // The frame image loads after the editor opens, so the test polls for its drawable.
        waitUntil("the frame", () -> frame.getDrawable() != null);
        assertTrue(asked().contains("/public/img/photo_frame_app/frames/w7_01.png"));
    }

    @Test
    public void aPickTheMediaStoreHasNoFileForLeavesTheEditorWithoutAPhoto() throws Exception {
        SelectFrame frames = frames(home());
        tap(((RecyclerView) frames.findViewById(R.id.recyclerView)).getChildAt(0));
        // The flag is set after the cell tap and before the pick, so the pick returns no file.
        Gallery.empty = true;
        pickPhoto(frames, Color.GREEN);
        PhotoEditing editor = next(frames, PhotoEditing.class);
        ImageView photo = editor.findViewById(R.id.imgimage);
        // The drawable is still a `BitmapDrawable`, but its bitmap is null.
        assertNull(((BitmapDrawable) photo.getDrawable()).getBitmap());

        // Picking again from inside the editor, with the flag still set, also leaves no bitmap.
        tap(editor.findViewById(R.id.gallery));
        pickPhoto(editor, Color.RED);
        assertNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void withTheGoogleNativeSlotTheGridAndTheEditorBarStayOnScreen() throws Exception {
        Activity home = home();
        // The value is set after `home()`, which leaves it at "1" (as `HomeTest` checks), so the
        // grid and the editor see "2".
        Glob.inner_native = "2";
        SelectFrame frames = frames(home);
        View cell = ((RecyclerView) frames.findViewById(R.id.recyclerView)).getChildAt(0);
        assertWhollyShown(cell);
        tap(cell);
        pickPhoto(frames, Color.GREEN);
        PhotoEditing editor = next(frames, PhotoEditing.class);
        assertWhollyShown(editor.findViewById(R.id.option));
    }

    /**
     * `getGlobalVisibleRect` returns false when no part of the view shows. A visible height equal
     * to the full height means nothing is cut off vertically; width is not compared.
     */
    private static void assertWhollyShown(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        assertEquals(view.getHeight(), shown.height());
    }
}
