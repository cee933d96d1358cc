/*
 * Runs the app from its splash screen against AppServer, follows the activity the splash starts
 * and waits until that screen shows a weather text. It then prints the screen's class and all of
 * its visible texts and saves a drawing of it as target/start.png. Native graphics mode makes the
 * drawn bitmap hold real pixels rather than an empty picture.
 */
package com.mirivan.mhwjs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirivan.mhwjs.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example: runs the app from its launcher against the stand-in server, prints the texts
 * of the screen the switch opens and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + AppServer.start().url());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash finishes after it has started the next screen, so once it is finishing that
        // intent can be taken from the queue.
        AppServer.waitFor(() -> splash.get().isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class comes from the intent's component, so the test builds whichever screen the
        // splash chose, with that intent as its launch intent.
        Class<? extends Activity> opened = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(opened, next).setup().get();
        // The screen counts as loaded once any visible text contains 天气:, the weather label; the
        // pause and the always-true wait then let late work settle before printing.
        AppServer.waitFor(() -> texts(screen.getWindow().getDecorView(), new StringBuilder()).indexOf("天气:") >= 0);
        Thread.sleep(500);
        AppServer.waitFor(() -> true);
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println(texts(screen.getWindow().getDecorView(), new StringBuilder()));
        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    /**
     * Collects texts depth first in child order, one per line; a view that is not VISIBLE is
     * skipped together with all its children, and empty texts add nothing.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
