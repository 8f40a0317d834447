package de.solnenex.danapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives MainActivity as a user would, against the web service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** The app's AsyncTasks, one after another as AsyncTask.execute runs them, counted until each is done. */
    private static final ExecutorService requests = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "app requests");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger unanswered = new AtomicInteger();

    @Before
    public void startServiceAndApp() throws Exception {
        ServiceStandIn.start();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            unanswered.incrementAndGet();
            requests.execute(() -> {
                try {
                    task.run();
                } finally {
                    unanswered.decrementAndGet();
                }
            });
        });
        launch();
    }

    protected void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Runs what is due on the main looper, and a frame, so that the action bar's menu is updated. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * AsyncTasks run on real threads and post their results to the main looper: idle it until the
     * condition holds.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the app's requests (AsyncTasks on a real thread) are done, then delivers their results. */
    protected static void waitForTheAnswers() {
        waitFor("the answers", () -> unanswered.get() == 0);
        idle();
    }

    /** Points the app's requests of a scheme at a port where nothing listens; ServiceStandIn.start() points them back. */
    protected static void makeUnreachable(String scheme) throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(scheme + ".proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    protected static void makeServiceUnreachable() throws Exception {
        makeUnreachable("http");
        makeUnreachable("https");
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected void tap(int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    /** The list of the shown list screen, once it has rows of the expected class. */
    protected ListView shownList(final Class<? extends ListFragment> screen) {
        waitFor(screen.getSimpleName() + " rows", () -> screen.isInstance(shown())
                && ((ListFragment) shown()).getListAdapter() != null
                && ((ListFragment) shown()).getListAdapter().getCount() > 0);
        return ((ListFragment) shown()).getListView();
    }

    /** The text of the given view in each row, "" where a row has none. */
    protected static List<String> rowTexts(ListView list, int textViewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(textViewId);
            texts.add(text == null ? "" : text.getText().toString());
        }
        return texts;
    }

    /** Taps a row as ListView does, with a row view of its own (the list may not be laid out). */
    protected static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idle();
    }

    protected String text(int textViewId) {
        return ((TextView) activity.findViewById(textViewId)).getText().toString();
    }
}
