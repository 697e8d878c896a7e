/*
 * Runs the app's entry flow as a test and prints what the user would see first. The launcher
 * activity is created and the main looper drained so the activity start it forwards to is
 * recorded. The recorded intent is turned back into a class and built as a real activity. print
 * then walks that screen's view tree depth first and prints each visible TextView with its text
 * and hint. Buttons and edit fields are TextView subclasses, so they are printed too.
 */
package cn.cu.cloud.anylink;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.cu.cloud.anylink.test.WelcomeActivity;

/** The README's start command: launches the launcher activity on Robolectric and prints the screen that opens. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        System.out.println("WelcomeActivity opened: " + next.getComponent().getClassName());
        // Passing the recorded intent keeps any extras the launcher set, so the next screen gets
        // the same input it would get on a device.
        Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        System.out.println("Screen title: " + screen.getTitle());
        print(screen.getWindow().getDecorView(), "  ");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        // Returning on a hidden view also skips all of its children. Every nesting level prints
        // with the same indent, because the indent is passed down unchanged.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String hint = text.getHint() == null ? "" : "  (hint: " + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText() + hint);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
