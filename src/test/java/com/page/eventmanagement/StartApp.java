package com.page.eventmanagement;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.page.eventmanagement.Activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: `mvn -B test -Dtest=StartApp`. Starts stubs/backend on 127.0.0.1 with the app pointed
 * at it (AppHarness), launches the launcher (LoginActivity) under Robolectric, prints the screen's
 * visible texts and writes target/start.png. Not a test: surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        Activity activity = launch(LoginActivity.class, null);
        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + visibleTexts(decor));

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + png.getAbsolutePath());
    }
}
