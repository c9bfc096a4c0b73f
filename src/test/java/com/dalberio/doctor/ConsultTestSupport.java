/*
 * Helpers for job tests run under Robolectric against the local BackendServer. They log a doctor
 * in by writing the session to preferences, and drive the main looper until a condition holds.
 * They also bind list rows, send pull-up gestures, and make a load-more fail by pointing
 * ApiConstant.SERVER_SITE at a closed port. Other helpers collect uncaught exceptions and hold a
 * server answer on the looper. Anything that talks to the server goes through TestServer.get,
 * which starts the server on first use.
 */
package com.dalberio.doctor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dalberio.doctor.constant.ApiConstant;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.dalberio.doctor.utils.SharePreUtils;

import butterknife.internal.DebouncingOnClickListener;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import stub.backend.Store;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Log-in on the stand-in, waiting on the main looper, list rows and pulls, and a server that fails or holds more rows, for the job tests. */
public final class ConsultTestSupport {
    private ConsultTestSupport() {
    }

    /**
     * A session for a seed doctor, stored as the log-in stores it. Also re-enables ButterKnife's
     * click debouncing, which a test ending right after a click leaves off for the next test.
     */
    public static void login(String uid, String realName) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The token is issued by the server itself, so the server accepts it as a valid session
        // for uid.
        String token = TestServer.get().issueToken(uid);
        SharePreUtils.setToken(AppController.getInstance(), token);
        SharePreUtils.setUId(AppController.getInstance(), uid);
        SharePreUtils.setRealName(AppController.getInstance(), realName);
    }

    /** Runs the main looper (and its clock) until the condition holds, at most 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The 15 s limit is real time. Each round advances the looper clock 50ms and sleeps 10ms
        // so background threads can post their results.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Row position of the list, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound on every call, apart from the rows the list itself
        // shows, so a test can read any position, including ones scrolled out of view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A finger dragging the list up past the footer, as a user asks for the next page. */
    public static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts 10px above the bottom and moves up 60px in each of 10 steps, 10ms
        // apart, ending 600px higher at 120ms.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** A local port nothing listens on. */
    public static String closedSite() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes on return, so nothing listens
        // there afterwards.
        try (ServerSocket closed = new ServerSocket(0)) {
            return "http://127.0.0.1:" + closed.getLocalPort();
        }
    }

    /** One of the backend stand-in's record lists, for tests that need more rows than the seed. */
    @SuppressWarnings("unchecked")
    public static List<JsonObject> storeList(String name) throws Exception {
        Field f = Store.class.getDeclaredField(name);
        f.setAccessible(true);
        // The returned list is the field's own object, so rows a test adds to it are served by the
        // running server.
        return (List<JsonObject>) f.get(TestServer.get().store());
    }

    /** At the list's end, a load-more while the server can't be reached, then another once it can. */
    public static void failThenPullAgain(RecyclerView list) throws Exception {
        View parent = list;
        while (!(parent instanceof SmartRefreshLayout)) parent = (View) parent.getParent();
        SmartRefreshLayout refresh = (SmartRefreshLayout) parent;
        // Scrolling to the last row and idling lays the list out at its end, where an upward pull
        // starts a load-more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        String site = ApiConstant.SERVER_SITE;
        ApiConstant.SERVER_SITE = closedSite();
        try {
            pullUp(refresh);
            // State None means the failed load-more has finished. SERVER_SITE is restored in
            // finally, so the second pull, and later tests, reach the server again.
            waitFor("failed load-more closed", () -> refresh.getState() == RefreshState.None);
        } finally {
            ApiConstant.SERVER_SITE = site;
        }
        pullUp(refresh);
    }

    public interface Steps {
        void run() throws Exception;
    }

    /** What reached the uncaught-exception handler (on a device: the app ends) while the steps ran. */
    public static List<Throwable> crashes(Steps steps) throws Exception {
        // A thread-safe list, because the handler runs on whichever thread throws. The previous
        // default handler is put back even if the steps fail.
        List<Throwable> caught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> caught.add(e));
        try {
            steps.run();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return caught;
    }

    /**
     * Runs the step, which sends a request, then waits without running the main looper until the
     * server's answer is queued on it: the main-thread scheduler counts what it posts.
     */
    public static void answerQueued(Steps request) throws Exception {
        AtomicInteger answers = new AtomicInteger();
        Handler main = new Handler(Looper.getMainLooper());
        // Posts each task to the main looper and counts it. While this scheduler is installed,
        // RxAndroid's main-thread scheduler is replaced by it, so the count rises when the
        // server's answer is delivered. The wait loop only sleeps and never runs the looper, so
        // the answer stays queued for the test. reset restores the default scheduler.
        Scheduler counted = Schedulers.from(task -> {
            main.post(task);
            answers.incrementAndGet();
        });
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> counted);
        try {
            request.run();
            long end = System.currentTimeMillis() + 15000;
            while (answers.get() == 0) {
                if (System.currentTimeMillis() > end) fail("timed out waiting for an answer");
                Thread.sleep(10);
            }
        } finally {
            RxAndroidPlugins.reset();
        }
    }
}
