package com.brarilio.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarilio.agent.mvp.ui.activity.LoginActivity;
import com.brarilio.agent.mvp.ui.activity.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Shared steps of the app's tests: waiting for the main looper and background requests, reading
 * what the screen shows, and logging in through the login screen.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper one task at a time (and moves its clock on when nothing is due) until the
     * condition holds, for up to 10 s, so that a view shown only for a moment is seen too.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            if (condition.getAsBoolean()) {
                return;
            }
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next > 0 && next <= SystemClock.uptimeMillis() + 20) {
                looper.runOneTask();
            } else {
                ShadowSystemClock.advanceBy(Duration.ofMillis(20));
                sleep();
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** Lets 3 s pass: pending work of the main looper and of background threads finishes, messages go. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app started, passing over the host's permission requests. */
    protected static Intent nextStarted() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        return intent;
    }

    /** The text of the first visible view that shows exactly this text, or null. */
    protected static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Waits for a snackbar with this message and blanks it, so that the next wait needs a new one. */
    protected static void waitForSnackbar(Activity activity, String text) {
        waitUntil(() -> {
            TextView bar = activity.findViewById(android.support.design.R.id.snackbar_text);
            boolean shown = bar != null && text.contentEquals(bar.getText());
            if (shown) {
                bar.setText("");
            }
            return shown;
        });
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host phone's default sounds, such as the notification sound that PushManager plays. */
    @Before
    public void phoneSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Logs in through the login screen and returns the intent that opens the main page. */
    protected static Intent login(String account, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.ed_name)).setText(account);
        ((EditText) login.findViewById(R.id.ed_pwd)).setText(password);
        login.findViewById(R.id.stateButton).performClick();
        Intent[] main = new Intent[1];
        waitUntil(() -> (main[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertNotNull(login);
        return main[0];
    }
}
