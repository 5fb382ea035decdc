/*
 * Tests for My Creation and the share screen. My Creation lists saved pictures newest first and
 * shows an empty state when none exist; a tap goes through an ad step to `ShareActivity` carrying
 * that picture. On the share screen the tests cover sending to a named app or through the chooser,
 * setting the wallpaper with or without storage permission, and the rating dialog shown on back
 * and home. The helper `save` writes pictures into the app's folder, `share` walks from home to
 * the share screen, and `chosen` unwraps a chooser intent.
 */
package com.ixvetec.wedding.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvetec.wedding.frame.activity.MainActivity;
import com.ixvetec.wedding.frame.activity.MyCreation;
import com.ixvetec.wedding.frame.activity.ShareActivity;
import com.ixvetec.wedding.frame.utils.Glob;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

public class ShareTest extends AppHost {

    @Test
    public void myCreationListsNewestFirstAndATapSharesThatPicture() throws Exception {
        Activity home = home();
        // The two widths, 30 and 50, let the shared bitmap show which file was opened.
        File older = save("older", 30, Color.BLUE);
        File newer = save("newer", 50, Color.RED);
        // The older file is set 60 seconds before the newer one so the two times cannot be equal.
        older.setLastModified(newer.lastModified() - 60000);
        tap(home.findViewById(R.id.btn_creation));
        MyCreation creation = next(home, MyCreation.class);
        GridView grid = creation.findViewById(R.id.grid);
        // Adapter items are absolute file paths, newest at index 0.
        assertEquals(newer.getAbsolutePath(), grid.getAdapter().getItem(0));
        assertEquals(older.getAbsolutePath(), grid.getAdapter().getItem(1));

        tap(grid.getChildAt(0));
        // The share screen starts later, so the test polls; `peekNextStartedActivity` does not
        // consume the start, which leaves it for `next`.
        waitUntil("the ad step", () -> shadowOf(creation).peekNextStartedActivity() != null);
        ShareActivity share = next(creation, ShareActivity.class);
        assertEquals(50, Glob.shareBitmap.getWidth());
    }

    @Test
    public void adIdListsShorterThanSixteenWrapAtTheirEndAndNoInterstitialIdStillShares() throws Exception {
        Activity home = home();
        save("picture", 40, Color.MAGENTA);
        // The interstitial list is emptied, and `subList(2, 16).clear()` keeps only the first two
        // of the sixteen loaded ids in each native list.
        Glob.fb_Interstitial_list.clear();
        Glob.fb_Native_Banner_list.subList(2, 16).clear();
        Glob.google_native_list.subList(2, 16).clear();
        tap(home.findViewById(R.id.btn_creation));
        MyCreation creation = next(home, MyCreation.class);
        // Both native slot values are tried, each with one tap into the share screen.
        for (String slot : new String[]{"1", "2"}) {
            Glob.inner_native = slot;
            // Both counters equal the shortened list length of 2, so the next id has to come from
            // wrapping to the start of the list.
            Glob.counter_fb_Native_Banner = 2;
            Glob.counter_google_Native_Large = 2;
            tap(((GridView) creation.findViewById(R.id.grid)).getChildAt(0));
            ShareActivity share = next(creation, ShareActivity.class);
            tap(share.findViewById(R.id.img_my_creation));
            // Going back through `img_my_creation` gives the next pass a new My Creation screen.
            creation = next(share, MyCreation.class);
        }
    }

    @Test
    public void myCreationWithNothingSavedSaysSo() throws Exception {
        Activity home = home();
        tap(home.findViewById(R.id.btn_creation));
        MyCreation creation = next(home, MyCreation.class);
        // 0 is `View.VISIBLE` and 8 is `View.GONE`: the empty text shows and the grid is gone.
        assertEquals(0, creation.findViewById(R.id.txt_no_image).getVisibility());
        assertEquals(8, creation.findViewById(R.id.grid).getVisibility());
    }

    @Test
    public void sharingGoesToTheNamedAppWhenInstalledAndToTheChooserForMore() throws Exception {
        ShareActivity share = share();
        // The picture is written to this cache file, and every share intent points to it.
        File social = new File(share.getExternalCacheDir(), "social.jpg");
        tap(share.findViewById(R.id.fb));
        // The 300 ms idle lets delayed share work run before the checks.
        idle(Duration.ofMillis(300));
        assertEquals("App not Installed", ShadowToast.getTextOfLatestToast());
        // The file is written even though the app is not installed and nothing starts.
        assertTrue(social.length() > 0);
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals(View.VISIBLE, share.findViewById(R.id.layout_btn).getVisibility());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a package named "com.whatsapp" lets the `fab3` path find the app.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        tap(share.findViewById(R.id.fab3));
        idle(Duration.ofMillis(300));
        Intent sent = chosen(share);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(social), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(share.findViewById(R.id.more));
        idle(Duration.ofMillis(300));
        sent = chosen(share);
        assertNull(sent.getPackage());
        assertEquals("image/*", sent.getType());
        assertEquals(Uri.fromFile(social), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(View.VISIBLE, share.findViewById(R.id.layout_btn).getVisibility());
    }

    @Test
    public void wallpaperIsSetWithStoragePermissionAndAskedForWithout() throws Exception {
        ShareActivity share = share();
        tap(share.findViewById(R.id.fab1));
        idle(Duration.ofMillis(300));
        assertEquals("Set Wallpaper successfully", ShadowToast.getTextOfLatestToast());
        // The system wallpaper now holds a bitmap.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Once read storage permission is denied, the same tap asks for it instead.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(share.findViewById(R.id.fab1));
        assertTrue(Arrays.asList(shadowOf(share).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    @Test
    public void lowRatingThanksAndStaysThenASecondBackGoesHome() throws Exception {
        ShareActivity share = share();
        share.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        // Two stars shows the two-star review text in the status view.
        rating.findViewById(R.id.star_2).performClick();
        assertEquals(share.getString(R.string.app_review_2star), ((TextView) rating.findViewById(R.id.tv_status)).getText().toString());
        rating.findViewById(R.id.btn_rating).performClick();
        assertEquals("Thank You!", ShadowToast.getTextOfLatestToast());
        assertFalse(rating.isShowing());
        // After a low rating the screen stays open and starts nothing.
        assertFalse(share.isFinishing());
        assertNull(shadowOf(share).getNextStartedActivity());

        // A second back skips the dialog and goes home, finishing the share screen.
        share.onBackPressed();
        next(share, MainActivity.class);
        assertTrue(share.isFinishing());
    }

    @Test
    public void homeAsksForARatingWhoseTopStarsOpenTheStoreAndLaterGoesHome() throws Exception {
        ShareActivity share = share();
        tap(share.findViewById(R.id.img_home));
        Dialog rating = ShadowDialog.getLatestDialog();
        // Five stars opens the store listing right away.
        rating.findViewById(R.id.star_5).performClick();
        Intent store = shadowOf(share).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.ixvetec.wedding.frame"), store.getData());

        // "Later" closes the flow and goes home.
        rating.findViewById(R.id.btn_later).performClick();
        next(share, MainActivity.class);
        assertTrue(share.isFinishing());
    }

    /** From home through My Creation's one saved picture to the share screen. */
    private ShareActivity share() throws Exception {
        Activity home = home();
        save("picture", 40, Color.MAGENTA);
        tap(home.findViewById(R.id.btn_creation));
        MyCreation creation = next(home, MyCreation.class);
        tap(((GridView) creation.findViewById(R.id.grid)).getChildAt(0));
        // The same wait as in the first test: the start comes after the ad step.
        waitUntil("the ad step", () -> shadowOf(creation).peekNextStartedActivity() != null);
        return next(creation, ShareActivity.class);
    }

    /**
     * Writes a JPEG with the given width, a height of 30 and a single colour, into the app's
     * folder under external storage; `mkdirs` is harmless when the folder already exists.
     */
    private static File save(String name, int width, int color) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.folder_name);
        folder.mkdirs();
        File file = new File(folder, name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static Intent chosen(Activity from) {
        // `getNextStartedActivity` consumes the start, so each call sees the next share.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The target intent is carried in `EXTRA_INTENT` of the chooser.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
