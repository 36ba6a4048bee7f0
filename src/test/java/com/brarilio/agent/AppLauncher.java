/*
 * Launches the app as the home screen would and prints each screen it reaches. launch() asks the
 * package manager for the launch intent, builds that activity under Robolectric, prints it, then
 * follows the next activity the app started, for at most three screens. Each screen first gets
 * five seconds of main-looper time. print then walks the visible view tree depth first and writes
 * one line for each edit field, each non-empty text and each image that has an id.
 */
package com.brarilio.agent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): starts the API stand-in on loopback (AppTestRunner), launches the manifest's
 * launcher activity under Robolectric through the real Application, follows the screens it opens
 * and prints what each one shows. Run it with: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(AppTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Ends when getNextStartedActivity returns null, meaning the last screen opened nothing,
        // or after the third screen.
        for (int screen = 0; intent != null && screen < 3; screen++) {
            Activity activity = launch(intent);
            print(activity);
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Lets requests answer and the splash countdown run out (4 s).
            for (int i = 0; i < 50; i++) {
                // Fifty rounds of 100 ms give 5 s of looper time, past the 4 s countdown; the 20
                // ms real sleep lets background threads post their answers in between.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            return activity;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), activity);
    }

    private static void print(View view, Activity activity) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app package's own resources, get a name; a view
        // without an id (-1) or with a framework id prints an empty label.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? activity.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof EditText) {
            System.out.println("  [" + id + "] " + ((EditText) view).getText() + " (hint: " + ((EditText) view).getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + id + "] " + ((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof ImageView && !id.isEmpty()) {
            // An image is listed only when it has such an id, and the line tells whether a
            // drawable is set.
            System.out.println("  [" + id + "] image " + (((ImageView) view).getDrawable() != null ? "shown" : "empty"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
