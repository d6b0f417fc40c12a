/*
 * Runs a whole app session without a device. main runs the nested Robolectric test through JUnit
 * and turns its outcome into the process exit code. Session keeps a stack of activity controllers
 * whose top is the screen that steps act on. run prepares storage, launches the first activity and
 * then alternates act and settle for each step. settle drives the main looper until no activity
 * starts or finishes, and save then renders the top screen and any showing dialog.
 */
package com.example.photoeditorgroup4;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.photoeditorgroup4.activitys.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * Starts the app under Robolectric as a user would: READ_EXTERNAL_STORAGE granted, the sample
 * photos of stubs/photos on external storage, the launcher launched and each activity it starts
 * followed. The steps of -Dsteps (';' between them) act on the top screen:
 * tap X Y | drag X1 Y1 X2 Y2 | click ID | type ID TEXT | seek ID VALUE | back.
 * After the start and each step, target/screens/NN.png shows the screen.
 */
public class StartApp {
    /**
     * Failures print as stack traces, and the exit code is 0 only when every test passed, so a
     * script can tell a failed step from success.
     */
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes draw calls produce real pixels, which the saved screens need.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        /**
         * The top of the stack is the activity on screen; settle pushes each started activity and
         * pops finished ones.
         */
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        /**
         * Gives the saved PNGs their running two-digit number.
         */
        private int screen = 0;

        @Test
        public void run() throws Exception {
            // Granted before any activity is built, so the permission is already held at launch.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            Path photos = Paths.get("stubs/photos");
            try (var files = Files.walk(photos)) {
                // The cast to Iterable lets a plain for loop copy each file, so IOException from
                // the copy still propagates.
                for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    // relativize keeps the folder layout, so stubs/photos/DCIM/a.jpg lands at
                    // DCIM/a.jpg on external storage.
                    Path to = Environment.getExternalStorageDirectory().toPath().resolve(photos.relativize(p));
                    Files.createDirectories(to.getParent());
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            // setup runs the activity through create, start and resume, so its views exist before
            // the first settle.
            stack.push(Robolectric.buildActivity(StartActivity.class).setup());
            settle();
            // With no steps property the split yields one empty string, which the blank check
            // skips, so only the start screen is saved.
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.isBlank()) {
                    // trim drops the spaces left around each ';', and then single spaces separate
                    // the command from its arguments.
                    act(step.trim().split(" "));
                    settle();
                }
            }
            // Tearing Glide down stops its loads from outliving the session.
            Glide.tearDown();
        }

        private void act(String[] s) {
            Activity activity = stack.peek().get();
            // A dialog that was recorded but is no longer showing is ignored, so the step goes to
            // the activity's window.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View screen = activity.getWindow().getDecorView();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen;
            // A dialog is drawn centred on the screen (see save), so screen points are moved into it.
            float dx = (screen.getWidth() - root.getWidth()) / 2f, dy = (screen.getHeight() - root.getHeight()) / 2f;
            // Coordinates are screen pixels. For a dialog 300 wide on a 1080-wide screen, dx is
            // (1080-300)/2 = 390, so a tap at x 500 reaches the dialog at x 110.
            switch (s[0]) {
                case "back": activity.onBackPressed(); break;
                // A tap is a drag whose ends coincide, so it still sends all the move events, each
                // at the same point.
                case "tap": touch(root, f(s[1]) - dx, f(s[2]) - dy, f(s[1]) - dx, f(s[2]) - dy); break;
                case "drag": touch(root, f(s[1]) - dx, f(s[2]) - dy, f(s[3]) - dx, f(s[4]) - dy); break;
                case "click": find(root, s[1]).performClick(); break;
                // Every token after the id is joined back with single spaces, so the typed text
                // may contain spaces.
                case "type": ((TextView) find(root, s[1])).setText(String.join(" ", Arrays.copyOfRange(s, 2, s.length))); break;
                case "seek": ((SeekBar) find(root, s[1])).setProgress(Integer.parseInt(s[2])); break;
                // An unknown command throws, which fails the test, so main exits with 1.
                default: throw new IllegalArgumentException("unknown step " + s[0]);
            }
        }

        private static float f(String s) {
            return Float.parseFloat(s);
        }

        private View find(View root, String name) {
            // Ids are resolved by resource name in the app's own package, so steps can name views
            // as the layouts do.
            int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
            View view = root.findViewById(id);
            // A name with no view fails the step with that name in the message.
            if (view == null) throw new IllegalArgumentException("no view " + name);
            return view;
        }

        /** Each event is followed by a frame, as on a screen. */
        private void touch(View root, float x1, float y1, float x2, float y2) {
            // One base time for the whole gesture keeps every event in the same stream.
            long t = SystemClock.uptimeMillis();
            // i runs from -1 to 11, giving 13 events. The down is at k 0, the moves at i 0 to 10
            // step k from 0 to 1 in tenths, and the up comes at the end point.
            for (int i = -1; i <= 11; i++) {
                int action = i < 0 ? MotionEvent.ACTION_DOWN : i > 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                float k = Math.max(0, Math.min(10, i)) / 10f;
                // Event time is t at the down and grows by 10 ms per event, reaching t+120 at the
                // up.
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i + 10, action, x1 + (x2 - x1) * k, y1 + (y2 - y1) * k, 0));
                // Advancing 16 ms, about one frame, lets posted work and animations run between
                // events.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                // Drawing into a throwaway bitmap runs the views' draw pass between events, as a
                // frame on a device would.
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }

        /** Lets the main loop and image loads finish, follows started and finished activities, saves the screen. */
        private void settle() throws Exception {
            // Passes repeat until one starts or finishes nothing, so a chain of activities
            // starting and finishing is followed to its end.
            for (boolean changed = true; changed; ) {
                // Each pass gives the looper five 50 ms steps, each with a real 50 ms sleep, so
                // image loads on other threads get wall-clock time to post back.
                for (int i = 0; i < 5; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    Thread.sleep(50);
                }
                changed = false;
                Activity top = stack.peek().get();
                // getNextStartedActivity removes the intent it returns, so each start is handled
                // once.
                Intent started = shadowOf(top).getNextStartedActivity();
                if (started != null) {
                    // The new activity is built from its intent, so extras set by the starter
                    // reach it.
                    Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                    stack.push(Robolectric.buildActivity(type, started).setup());
                    changed = true;
                } else if (top.isFinishing()) {
                    ActivityController<? extends Activity> done = stack.pop();
                    // When the first activity itself finishes, the session ends without saving
                    // another screen.
                    if (stack.isEmpty()) return;
                    // The finished activity's result code and data go to the activity below, with
                    // the finished controller's intent as the request.
                    shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                    done.destroy();
                    changed = true;
                }
            }
            save();
        }

        /**
         * The decor view is drawn at its own size, and a showing dialog is drawn over it, centred,
         * which is the offset act subtracts.
         */
        private void save() throws Exception {
            Activity activity = stack.peek().get();
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View d = dialog.getWindow().getDecorView();
                canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
                d.draw(canvas);
            }
            // Names read 00-StartActivity.png, 01-..., and past 99 the number takes three digits.
            File out = new File("target/screens/" + String.format("%02d-%s.png", screen++, activity.getClass().getSimpleName()));
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screen: " + out);
        }
    }
}
