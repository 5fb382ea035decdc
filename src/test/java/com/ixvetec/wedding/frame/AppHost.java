package com.ixvetec.wedding.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvetec.wedding.frame.activity.MainActivity;
import com.ixvetec.wedding.frame.activity.PhotoEditing;
import com.ixvetec.wedding.frame.activity.SelectFrame;
import com.ixvetec.wedding.frame.utils.Glob;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs the app under Robolectric as its host: the backend stand-in behind the JVM's http proxy,
 * storage permissions granted, Picasso's provider set up, and helpers that follow the app from
 * screen to screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected static Backend backend;
    protected Application app;
    private int firstRequest;
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Before
    public void startHost() throws IOException {
        if (backend == null) {
            backend = Backend.start(new File("stubs/data"));
            backend.useAsProxy();
        }
        firstRequest = backend.requests().size();
        Gallery.empty = false;
        Gallery.inserted = null;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PicassoProvider.class);
        idle(Duration.ofSeconds(4)); // past the screens' three-second tap guard
    }

    @After
    public void stopHost() {
        Glide.tearDown();
    }

    /** The paths the backend was asked for since this test began. */
    protected List<String> asked() {
        List<String> all = backend.requests();
        return all.subList(firstRequest, all.size());
    }

    /** Starts the launcher activity from the launcher intent, as a tap on the icon does. */
    protected Activity launch() throws ClassNotFoundException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Home, online, once it has loaded the ad settings and the four sticker lists. */
    protected Activity home() throws ClassNotFoundException {
        Glob.interstitial_priority = null;
        MainActivity.dataBSListexit = new ArrayList<>();
        MainActivity.dataCSListexit = new ArrayList<>();
        MainActivity.dataNSListexit = new ArrayList<>();
        MainActivity.dataTSListexit = new ArrayList<>();
        Activity home = launch();
        shadowOf(home).clearNextStartedActivities(); // its permission request
        waitUntil("the home data", () -> Glob.interstitial_priority != null && MainActivity.dataBSListexit.size() > 0
                && MainActivity.dataCSListexit.size() > 0 && MainActivity.dataNSListexit.size() > 0 && MainActivity.dataTSListexit.size() > 0);
        return home;
    }

    /** The frame grid opened from home's button, once its first page shows. */
    protected SelectFrame frames(Activity home) {
        tap(home.findViewById(R.id.btn_frame));
        SelectFrame frames = next(home, SelectFrame.class);
        RecyclerView grid = frames.findViewById(R.id.recyclerView);
        waitUntil("the frame grid", () -> grid.getChildCount() > 0);
        return frames;
    }

    /** From home through the frame grid, a tapped frame and a picked photo into the editor. */
    protected PhotoEditing editor() throws Exception {
        SelectFrame frames = frames(home());
        tap(((RecyclerView) frames.findViewById(R.id.recyclerView)).getChildAt(0));
        pickPhoto(frames, Color.GREEN);
        PhotoEditing editor = next(frames, PhotoEditing.class);
        RecyclerView list = editor.findViewById(R.id.listview);
        waitUntil("the editor's frame list", () -> list.getChildCount() > 0);
        return editor;
    }

    /** Builds the activity that from started last, after checking that it is an expected one. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /** The same screen made anew from its saved state, as a rotation does. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        ActivityController<? extends Activity> controller = controllers.remove(activity);
        controller.recreate();
        controllers.put(controller.get(), controller);
        return (T) controller.get();
    }

    protected static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper and lets the app's threads work until condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's threads and the main looper run for about a second. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            idle(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** A tap, past the three-second guard of the last one. */
    protected static void tap(View view) {
        idle(Duration.ofMillis(3100));
        view.performClick();
        idle(Duration.ZERO);
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Answers the gallery picker that from started with a photo file the test writes. */
    protected File pickPhoto(Activity from, int color) throws IOException {
        Intent pick = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getFilesDir(), "photo" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.buildContentProvider(Gallery.class).create("media");
        Gallery.path = photo.getAbsolutePath();
        ActivityController<? extends Activity> controller = controllers.get(from);
        controller.pause().stop();
        shadowOf(from).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build()));
        if (!from.isFinishing()) {
            controller.restart().resume();
        }
        idle(Duration.ZERO);
        return photo;
    }

    /** The texts of the visible TextViews under view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The media store of the gallery picker: one image, whose file is path, or none when empty. */
    public static class Gallery extends ContentProvider {
        static String path;
        static boolean empty;
        static Uri inserted;
        static ContentValues insertedValues;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (!empty) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = uri;
            insertedValues = values;
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
