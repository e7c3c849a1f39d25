/*
 * Runs the app from its launcher intent, step by step, and records each screen it reaches. start
 * builds every explicitly started activity with Robolectric and advances the main looper by 100 ms
 * for 200 steps, about 20 seconds of looper time. Along the way it follows each newly started
 * activity and each newly shown dialog. print captures a screen three ways: the texts of its
 * visible TextViews, a PNG of its decor view and a console line. The short real sleeps between
 * looper steps give other threads time to run.
 */
package cn.dravilix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app under Robolectric as a phone would. It does the host's part (the
 * stand-in server on this machine, the example hosts pointed at it, the served videos known to
 * the media player), launches the manifest's launcher activity, lets the main looper run, and
 * prints each screen it reaches with its visible texts, saving a PNG of it under target/screens/.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Relative to the working directory.
     */
    private final File screens = new File("target/screens");
    /**
     * Running count of captured screens, which numbers the PNG files in capture order.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        StandIn.start();
        screens.mkdirs();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(launch);
        Dialog dialog = null;
        for (int step = 0; step < 200; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            // Robolectric only records activities the app starts. They are built here by class
            // name, so an intent with no explicit component is skipped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            }
            Dialog latest = ShadowDialog.getLatestDialog();
            // A dialog is printed once, and only when it differs from the last one printed and is
            // showing.
            if (latest != null && latest != dialog && latest.isShowing()) {
                dialog = latest;
                // Half a second more of looper time lets the dialog lay out before it is captured.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                print("dialog over " + activity.getClass().getSimpleName(), dialog.getWindow().getDecorView());
            }
        }
    }

    private Activity launch(Intent intent) throws Exception {
        // The component's class must load and be an Activity subclass; otherwise Class.forName or
        // asSubclass throws and the run stops.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling, sleeping, then idling again runs the posted work, gives other threads 200 ms,
        // and then runs whatever they posted, all before capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        print(type.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    private void print(String name, View root) throws IOException {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        // For example, a third screen named "dialog over MainActivity" is saved as
        // 03-dialog_over_MainActivity.png.
        File png = new File(screens, String.format("%02d-%s.png", ++shown, name.replace(' ', '_')));
        // A view not yet laid out has a width or height of 0, so each side is raised to at least 1
        // pixel, which createBitmap needs.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " " + texts + " -> " + png);
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden or detached, so that whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // TextViews with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
