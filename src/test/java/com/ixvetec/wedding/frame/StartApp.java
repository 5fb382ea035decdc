package com.ixvetec.wedding.frame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixvetec.wedding.frame.activity.SelectFrame;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (README): launches the app from its launcher intent with the backend stand-in
 * running, then opens the frame grid from the home screen's button, writing each screen to a PNG
 * under target/ and printing its path and the texts on it. Run it alone: mvn test -Dtest=StartApp
 */
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        Activity home = launch();
        waitUntil("the sticker lists", () -> asked().size() >= 5);
        show(home, "home");

        SelectFrame frames = frames(home);
        waitUntil("the frame images", () -> asked().stream().filter(path -> path.contains("/frames/")).count() >= 6);
        settle();
        show(frames, "select-frame");
    }

    private static void show(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", "start-" + name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " screen: " + png);
        System.out.println("  texts: " + texts(decor));
    }
}
