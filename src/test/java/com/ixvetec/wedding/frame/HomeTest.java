/*
 * Tests for the launcher and the home screen: launching opens `MainActivity`, records the screen
 * size and asks for write storage permission. The frame and My Creation buttons open their
 * screens, and back returns home. A separate test checks that home fetches the ad settings and the
 * sticker lists and stores the lists so they can be read back offline.
 */
package com.ixvetec.wedding.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.ixvetec.wedding.frame.activity.MainActivity;
import com.ixvetec.wedding.frame.activity.MyCreation;
import com.ixvetec.wedding.frame.activity.SelectFrame;
import com.ixvetec.wedding.frame.model.StickerModel;
import com.ixvetec.wedding.frame.utils.Glob;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppHost {

    @Test
    public void launcherStartsHomeWhoseButtonsOpenTheFrameGridAndMyCreation() throws Exception {
        Activity home = launch();
        assertTrue(home instanceof MainActivity);
        // Both screen-size statics are positive once the home screen is up.
        assertTrue(MainActivity.width > 0 && MainActivity.height > 0);
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        tap(home.findViewById(R.id.btn_frame));
        SelectFrame frames = next(home, SelectFrame.class);
        // Back from the grid must start `MainActivity` again, which `next` then expects.
        frames.onBackPressed();
        Activity back = next(frames, MainActivity.class);

        tap(back.findViewById(R.id.btn_creation));
        MyCreation creation = next(back, MyCreation.class);
        creation.onBackPressed();
        next(creation, MainActivity.class);
    }

    @Test
    public void homeLoadsAdSettingsAndStickerListsAndKeepsTheListsForOffline() throws Exception {
        // The list is static and could still hold ids from an earlier test, so it is cleared first
        // and the count of 16 comes from this load.
        Glob.fb_Interstitial_list.clear();
        home();
        assertEquals("2", Glob.interstitial_priority);
        assertEquals("1", Glob.inner_native);
        assertEquals(16, Glob.fb_Interstitial_list.size());
        assertEquals("fb-nb-01", Glob.fb_Native_Banner_list.get(0));
        // Each ad id list holds sixteen entries, so index 15 is the last one.
        assertEquals("g-int-16", Glob.google_interstial_list.get(15));
        assertEquals(16, Glob.google_native_list.size());
        assertEquals(3, MainActivity.dataBSListexit.size());
        assertEquals("http://services.photoapp.example/public/img/stickers/bday_1.png", MainActivity.dataBSListexit.get(0).getUrl());

        // Reading the stored lists while offline shows they come from what home saved, not from a
        // new fetch.
        setOnline(false);
        assertEquals(urls(MainActivity.dataBSListexit), urls(MainActivity.GetBSData(app, MainActivity.STORE_BSLIST_Exit)));
        assertEquals(urls(MainActivity.dataCSListexit), urls(MainActivity.GetCSData(app, MainActivity.STORE_CSLIST_Exit)));
        assertEquals(urls(MainActivity.dataNSListexit), urls(MainActivity.GetNSData(app, MainActivity.STORE_NSLIST_Exit)));
        // The text sticker list is checked against literal URLs, since no in-memory list is
        // compared for it.
        assertEquals(Arrays.asList("http://services.photoapp.example/public/img/stickers/text_1.png",
                "http://services.photoapp.example/public/img/stickers/text_2.png"),
                urls(MainActivity.GetTSData(app, MainActivity.STORE_TSLIST_Exit)));
    }

    /**
     * Lists are compared by URL only, and in order.
     */
    private static List<String> urls(List<StickerModel> stickers) {
        List<String> urls = new ArrayList<>();
        for (StickerModel sticker : stickers) {
            urls.add(sticker.getUrl());
        }
        return urls;
    }
}
