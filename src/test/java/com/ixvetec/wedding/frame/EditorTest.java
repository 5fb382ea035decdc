/*
 * Exercises the photo editor from start to finish under the AppHost helpers. Each test reaches the
 * editor through home, the frame grid and a picked photo, then works its frame list, sticker
 * dialog, text dialog, gestures, gallery or save. Results are read from the view tree, the paths
 * the backend was asked for, files on external storage and the insert recorded by the Gallery
 * provider. Touches are built by the touch helper and dispatched from the top of a view, so they
 * follow the same routing a finger would. The sticker dialog is reached through stickerDialog,
 * which taps the button and then finds the fragment tagged "dialog".
 */
package com.ixvetec.wedding.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvetec.wedding.frame.activity.MainActivity;
import com.ixvetec.wedding.frame.activity.PhotoEditing;
import com.ixvetec.wedding.frame.activity.SelectFrame;
import com.ixvetec.wedding.frame.activity.ShareActivity;
import com.ixvetec.wedding.frame.adapter.NewAdapter;
import com.ixvetec.wedding.frame.utils.Glob;
import com.ixvetec.wedding.frame.view.StickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class EditorTest extends AppHost {

    @Test
    public void frameListPagesOnScrollAndATapPutsThatFrameOn() throws Exception {
        PhotoEditing editor = editor();
        RecyclerView list = editor.findViewById(R.id.listview);
        // Scrolling to position 9, the last item of the first page, is what loads the second page.
        // A count of 20 shows that page was appended, not swapped in for the first.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        waitUntil("the next page", () -> list.getAdapter().getItemCount() == 20);
        assertTrue(asked().contains("/Photo_frame_app/getdata/2/10"));

        list.scrollToPosition(12);
        idle(Duration.ZERO);
        ImageView frame = editor.findViewById(R.id.frameimg);
        // Clearing the drawable first lets the wait below detect the newly tapped frame rather
        // than the one already shown.
        frame.setImageDrawable(null);
        // Position 12 is the thirteenth frame, hence w2_13.png. Scrolling to it first makes its
        // view holder exist.
        tap(list.findViewHolderForAdapterPosition(12).itemView);
        waitUntil("frame 13", () -> frame.getDrawable() != null);
        assertTrue(asked().contains("/public/img/photo_frame_app/frames/w2_13.png"));

        // Back from the editor must start home, and next fails if another activity was started
        // instead.
        editor.onBackPressed();
        next(editor, MainActivity.class);
    }

    @Test
    public void stickerDialogHasATabPerCategoryAndATappedStickerLandsOnThePhoto() throws Exception {
        PhotoEditing editor = editor();
        ViewGroup main = editor.findViewById(R.id.main);
        View dialog = stickerDialog(editor);
        TabLayout tabs = dialog.findViewById(R.id.tabLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(List.of("Love", "Flowers", "Birthday", "Cakes", "Number", "Text"), names);
        assertEquals(6, ((ViewPager) dialog.findViewById(R.id.masterViewPager)).getAdapter().getCount());

        RecyclerView stickers = dialog.findViewById(R.id.recycler_view);
        // Three children is the whole Love list. Waiting for them makes sure index 1, the second
        // sticker, love_2.png, exists before the click.
        waitUntil("the Love stickers", () -> stickers.getChildCount() == 3);
        stickers.getChildAt(1).performClick();
        idle(Duration.ZERO);
        assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof StickerView);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertTrue(asked().contains("/public/img/stickers/love_2.png"));
    }

    @Test
    public void birthdayTabShowsHomesListOnlineAndTheStoredOneOffline() throws Exception {
        PhotoEditing editor = editor();
        ViewGroup main = editor.findViewById(R.id.main);
        View dialog = stickerDialog(editor);
        ((ViewPager) dialog.findViewById(R.id.masterViewPager)).setCurrentItem(2);
        idle(Duration.ZERO);
        GridView birthday = dialog.findViewById(R.id.grid);
        assertEquals(3, birthday.getAdapter().getCount());
        int children = main.getChildCount();
        // Position 2 is the third sticker, hence bday_3.png. The child count rising by one shows
        // the sticker landed on main.
        birthday.performItemClick(null, 2, 2);
        idle(Duration.ZERO);
        assertEquals(children + 1, main.getChildCount());
        assertTrue(asked().contains("/public/img/stickers/bday_3.png"));

        // With the network off, the dialog is opened again and the Cakes page, page 3, still fills
        // its grid, here with two stickers.
        setOnline(false);
        dialog = stickerDialog(editor);
        ((ViewPager) dialog.findViewById(R.id.masterViewPager)).setCurrentItem(3);
        idle(Duration.ZERO);
        assertEquals(2, ((GridView) dialog.findViewById(R.id.grid_cakes)).getAdapter().getCount());

        // With the preferences cleared and still offline, the Number page has no list to show: it
        // shows its no-internet text and its grid has no adapter.
        app.getSharedPreferences(SelectFrame.mypreference, 0).edit().clear().commit();
        dialog = stickerDialog(editor);
        ((ViewPager) dialog.findViewById(R.id.masterViewPager)).setCurrentItem(4);
        idle(Duration.ZERO);
        assertEquals(View.VISIBLE, ((View) dialog.findViewById(R.id.grid_number).getParent())
                .findViewById(R.id.txt_no_internet).getVisibility());
        assertNull(((GridView) dialog.findViewById(R.id.grid_number)).getAdapter());
    }

    @Test
    public void photoFollowsADragAndATwoFingerPinch() throws Exception {
        PhotoEditing editor = editor();
        ViewGroup main = editor.findViewById(R.id.main);
        View photo = editor.findViewById(R.id.imgimage);
        // Touches go to main, not to the photo. The photo's translation then equals the drag of
        // (50, 20).
        touch(main, MotionEvent.ACTION_DOWN, 100, 100);
        touch(main, MotionEvent.ACTION_MOVE, 150, 120);
        touch(main, MotionEvent.ACTION_UP, 150, 120);
        assertEquals(50f, photo.getTranslationX(), 0.01f);
        assertEquals(20f, photo.getTranslationY(), 0.01f);

        touch(main, MotionEvent.ACTION_DOWN, 100, 100);
        // ACTION_POINTER_DOWN with index 1 shifted into the action bits adds a second finger 100
        // pixels from the first. The move spreads them to 200 apart, so both scales reach 2.
        touch(main, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(main, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
    }

    @Test
    public void stickersDragScaleDeleteAndATapMovesTheEdit() throws Exception {
        PhotoEditing editor = editor();
        ViewGroup main = editor.findViewById(R.id.main);
        int before = main.getChildCount();
        PhotoEditing.addStickerView(editor, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        PhotoEditing.addStickerView(editor, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        idle(Duration.ZERO);
        // The two stickers are read back in the order they were added, after the children main
        // already had.
        StickerView small = (StickerView) main.getChildAt(before);
        StickerView big = (StickerView) main.getChildAt(before + 1);
        // Both stickers start centred on main: the big one spans cx-50 to cx+50, and the small one
        // cx-20 to cx+20.
        float cx = main.getWidth() / 2f, cy = main.getHeight() / 2f;

        // The big one is in edit: drag it 100 down, then pull its corner handle out to double it.
        touch(main, MotionEvent.ACTION_DOWN, cx, cy);
        touch(main, MotionEvent.ACTION_MOVE, cx, cy + 100);
        touch(main, MotionEvent.ACTION_UP, cx, cy + 100);
        // After the drag, the big sticker spans cy+50 to cy+150, so (cx, cy-40) misses it and the
        // DOWN is not consumed.
        assertFalse(touch(big, MotionEvent.ACTION_DOWN, cx, cy - 40));
        touch(big, MotionEvent.ACTION_UP, cx, cy - 40);
        // (cx-70, cy+30) is left of and above the 100-pixel sticker, so it misses too, until the
        // scaling below.
        assertFalse(touch(big, MotionEvent.ACTION_DOWN, cx - 70, cy + 30));
        // The scale handle sits at (cx+50, cy+150), 50 right and 50 down from the centre (cx,
        // cy+100). Moving to (cx+100, cy+200) doubles the distance at the same 45 degrees, so the
        // factor is 2 with no rotation.
        touch(big, MotionEvent.ACTION_DOWN, cx + 50, cy + 150);
        touch(big, MotionEvent.ACTION_MOVE, cx + 100, cy + 200);
        touch(big, MotionEvent.ACTION_UP, cx + 100, cy + 200);
        // Doubled about the same centre, the big sticker now spans cx-100 to cx+100 and cy to
        // cy+200, so the earlier miss now hits.
        assertTrue(touch(big, MotionEvent.ACTION_DOWN, cx - 70, cy + 30));
        touch(big, MotionEvent.ACTION_UP, cx - 70, cy + 30);

        // A tap on the small one makes it the one in edit; its delete handle then removes it.
        touch(main, MotionEvent.ACTION_DOWN, cx, cy - 12);
        // The DOWN at (cx, cy-12) lies inside the small sticker's cy-20 to cy+20 but above the
        // enlarged big one, which now starts at cy.
        touch(main, MotionEvent.ACTION_UP, cx, cy - 12);
        // (cx-20, cy-20) is the small sticker's top-left corner, its delete handle now that it is
        // in edit.
        touch(main, MotionEvent.ACTION_DOWN, cx - 20, cy - 20);
        touch(main, MotionEvent.ACTION_UP, cx - 20, cy - 20);
        assertNull(small.getParent());
        // The big one left edit: its delete corner takes it back into edit, then deletes it.
        touch(main, MotionEvent.ACTION_DOWN, cx - 95, cy + 5);
        // (cx-95, cy+5) is within touch range of the big sticker's top-left corner (cx-100, cy)
        // and also inside it. The first DOWN only returns it to edit, and the second, below,
        // deletes it.
        touch(main, MotionEvent.ACTION_UP, cx - 95, cy + 5);
        assertNotNull(big.getParent());
        touch(main, MotionEvent.ACTION_DOWN, cx - 95, cy + 5);
        touch(main, MotionEvent.ACTION_UP, cx - 95, cy + 5);
        assertNull(big.getParent());
    }

    @Test
    public void textDialogPreviewsTextFontAndColourAndOkAddsASticker() throws Exception {
        PhotoEditing editor = editor();
        ViewGroup main = editor.findViewById(R.id.main);
        tap(editor.findViewById(R.id.text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView preview = dialog.findViewById(R.id.preview);
        ((EditText) dialog.findViewById(R.id.text_enter)).setText("Hello");
        // waitUntil runs the looper until the preview shows the typed text.
        waitUntil("the preview", () -> preview.getText().toString().equals("Hello"));
        GridView fonts = dialog.findViewById(R.id.gridView);
        assertEquals(20, fonts.getAdapter().getCount());
        // Picking the third of the twenty fonts must move the preview off the default typeface.
        fonts.performItemClick(null, 2, 2);
        assertNotEquals(Typeface.DEFAULT, preview.getTypeface());

        dialog.findViewById(R.id.colorPickerForText).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        idle(Duration.ZERO);
        View satBri = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // Touches the top-right corner of the picker's saturation/brightness square, full
        // saturation and brightness, which the wait below expects to come out as red.
        touch(satBri, MotionEvent.ACTION_DOWN, satBri.getWidth() - 1, 0);
        touch(satBri, MotionEvent.ACTION_UP, satBri.getWidth() - 1, 0);
        ((android.app.AlertDialog) picker).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Each channel is checked against a margin rather than an exact value.
        waitUntil("the colour", () -> Color.red(preview.getCurrentTextColor()) > 240
                && Color.green(preview.getCurrentTextColor()) < 20 && Color.blue(preview.getCurrentTextColor()) < 20);

        int children = main.getChildCount();
        dialog.findViewById(R.id.ok).performClick();
        idle(Duration.ZERO);
        assertFalse(dialog.isShowing());
        assertEquals(children + 1, main.getChildCount());
        assertTrue(main.getChildAt(children) instanceof StickerView);

        // The closed dialog's preview no longer follows the text.
        ((EditText) dialog.findViewById(R.id.text_enter)).setText("Later");
        // settle runs the app's threads and the looper for about a second, so any update still
        // pending has a chance to show before the text is compared.
        settle();
        assertEquals("Hello", preview.getText().toString());
    }

    @Test
    public void galleryReplacesThePhoto() throws Exception {
        PhotoEditing editor = editor();
        tap(editor.findViewById(R.id.gallery));
        // The new photo is a red 40x30 PNG, so a pixel inside it such as (5, 5) reads pure red
        // once it replaces the green one.
        pickPhoto(editor, Color.RED);
        Bitmap photo = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imgimage)).getDrawable()).getBitmap();
        assertEquals(Color.RED, photo.getPixel(5, 5));
    }

    @Test
    public void okSavesTheComposedPictureAndOpensShare() throws Exception {
        PhotoEditing editor = editor();
        View main = editor.findViewById(R.id.main);
        tap(editor.findViewById(R.id.ok));
        // About a second of looper time is given for the save before the folder is listed.
        idle(Duration.ofMillis(1100));
        File[] saved = new File(Environment.getExternalStorageDirectory(), Glob.folder_name).listFiles();
        assertEquals(1, saved.length);
        // Only the shape of the name is checked: SocialPhoto_, digits, .jpg.
        assertTrue(saved[0].getName().matches("SocialPhoto_\\d+\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The picture is as wide as main. Its centre is the green photo from editor(), checked
        // with margins because JPEG shifts colours slightly.
        assertEquals(main.getWidth(), picture.getWidth());
        int centre = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        assertTrue(Color.green(centre) > 200 && Color.red(centre) < 60);
        // The Gallery provider records the insert, so the picture is registered in the media store
        // under the saved path.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, AppHost.Gallery.inserted);
        assertEquals(saved[0].getAbsolutePath(), AppHost.Gallery.insertedValues.getAsString(MediaStore.Images.Media.DATA));

        ShareActivity share = next(editor, ShareActivity.class);
        // The share screen shows the same bitmap object that Glob.shareBitmap holds.
        assertEquals(Glob.shareBitmap, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.img)).getDrawable()).getBitmap());
    }

    @Test
    public void listedFramesAreSavedAndOfflineTheEditorListsThem() throws Exception {
        PhotoEditing editor = editor();
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.folder_name_frame);
        // The first page's ten frames are each written into the frame folder.
        waitUntil("the saved frames", () -> folder.list() != null && folder.list().length == 10);
        assertEquals("25", app.getSharedPreferences(PhotoEditing.mypreference, 0).getString(PhotoEditing.FrameSize, null));

        editor.onBackPressed();
        // Back on home, the frame grid opens again. The network goes off only after a frame is
        // tapped, so the editor itself starts offline.
        SelectFrame frames = frames(next(editor, MainActivity.class));
        tap(((RecyclerView) frames.findViewById(R.id.recyclerView)).getChildAt(0));
        setOnline(false);
        pickPhoto(frames, Color.BLUE);
        PhotoEditing offline = next(frames, PhotoEditing.class);
        RecyclerView list = offline.findViewById(R.id.listview);
        // Offline, the list is a NewAdapter holding the ten frames saved earlier in this test.
        assertTrue(list.getAdapter() instanceof NewAdapter);
        assertEquals(10, list.getAdapter().getItemCount());
        settle();
        ImageView frame = offline.findViewById(R.id.frameimg);
        frame.setImageDrawable(null);
        // Counting frame downloads before and after the tap shows the frame came from storage: no
        // new /frames/ request is made.
        long before = asked().stream().filter(path -> path.contains("/frames/")).count();
        tap(list.findViewHolderForAdapterPosition(3).itemView);
        waitUntil("the saved frame", () -> frame.getDrawable() != null);
        assertEquals(before, asked().stream().filter(path -> path.contains("/frames/")).count());
        // Offline the editor never loaded the sticker categories: the dialog still opens, with the four lists.
        assertEquals(4, ((TabLayout) stickerDialog(offline).findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void stickerDialogComesBackWhenTheEditorIsMadeAnewAndItsStickersStillLand() throws Exception {
        PhotoEditing editor = editor();
        stickerDialog(editor);
        // The recreated editor must restore the open dialog under the same "dialog" tag.
        PhotoEditing again = recreate(editor);
        View dialog = ((PhotoEditing.TabbedDialog) again.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        assertEquals(6, ((TabLayout) dialog.findViewById(R.id.tabLayout)).getTabCount());
        RecyclerView stickers = dialog.findViewById(R.id.recycler_view);
        waitUntil("the Love stickers", () -> stickers.getChildCount() == 3);
        // A sticker tapped in the restored dialog must still reach the new activity's main and
        // close the dialog.
        stickers.getChildAt(0).performClick();
        idle(Duration.ZERO);
        ViewGroup main = again.findViewById(R.id.main);
        assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof StickerView);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void afterAnAdStepClearedItTheStickerWaitDialogBelongsToTheEditor() throws Exception {
        PhotoEditing editor = editor();
        // Calls the ad callback directly, as a finished ad step would, before the sticker button
        // is used.
        editor.OnClickAdsUnload("", "google");
        stickerDialog(editor);
        ProgressDialog wait = null;
        // The loop keeps the last ProgressDialog in the shown list, skipping other dialogs.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            wait = shown instanceof ProgressDialog ? (ProgressDialog) shown : wait;
        }
        // The wait dialog's context must wrap the editor activity itself.
        assertSame(editor, ((ContextWrapper) wait.getContext()).getBaseContext());
    }

    @Test
    public void offlineWithNoSavedFramesTheEditorOpensWithAnEmptyFrameList() throws Exception {
        SelectFrame frames = frames(home());
        tap(((RecyclerView) frames.findViewById(R.id.recyclerView)).getChildAt(0));
        // The network goes off after the frame tap, with nothing saved earlier in this test, so
        // the editor has no frames to list.
        setOnline(false);
        pickPhoto(frames, Color.BLUE);
        PhotoEditing editor = next(frames, PhotoEditing.class);
        assertEquals(0, ((RecyclerView) editor.findViewById(R.id.listview)).getAdapter().getItemCount());
    }

    /** The sticker button's dialog, past its ad step. */
    private View stickerDialog(PhotoEditing editor) {
        // tap waits past the three-second guard before clicking. idle then lets the dialog
        // fragment attach so it can be found by its tag.
        tap(editor.findViewById(R.id.sticker));
        idle(Duration.ZERO);
        return ((PhotoEditing.TabbedDialog) editor.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
    }

    /** A touch at (x, y), and at (x2, y2) for a second finger, dispatched to view. */
    private static boolean touch(View view, int action, float... xy) {
        // Each pair of coordinates becomes one finger, with ids 0, 1 and so on in order.
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The trailing arguments give no meta state or
        // buttons, x and y precision 1, and no device, edge flags, source or flags.
        MotionEvent event = MotionEvent.obtain(now, now, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // Dispatching from the given view goes through its interception and child routing. The
        // result tells whether anything consumed the event.
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }
}
