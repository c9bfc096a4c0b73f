/*
 * Checks that real touch events dragged down over the consultation history screen's
 * SmartRefreshLayout start a refresh, and that the refresh reloads the first page and closes the
 * header. The test logs in as d1, waits for the two seeded rows, feeds a down, a run of moves and
 * an up through dispatchTouchEvent, then waits for the layout to go idle.
 */
package com.dalberio.doctor.ui.main.view;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.dalberio.doctor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalberio.doctor.ConsultTestSupport.login;
import static com.dalberio.doctor.ConsultTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** A finger pull on a list screen's SmartRefreshLayout reaches the screen's refresh listener. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    @Test
    public void pullDownReloadsFirstPageInPlace() {
        login("d1", "张医生");
        DoctorConsultationHistoryAct act = Robolectric.buildActivity(DoctorConsultationHistoryAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.tv_history);
        SmartRefreshLayout refresh = act.findViewById(R.id.smartRefresh);
        waitFor("history", () -> list.getAdapter().getItemCount() == 2);

        long t = SystemClock.uptimeMillis();
        // All events share the down time t; the moves step y from 40 to 420 by 20, a 400 pixel
        // drag from the down point at 20.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 420; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, 100, 420, 0));
        // Checked right after the up, before the looper runs, since the release itself puts the
        // layout into Refreshing.
        assertEquals(RefreshState.Refreshing, refresh.getState());

        // the listener asks for page 1 again; its answer replaces the rows and closes the header
        waitFor("refresh finished", () -> refresh.getState() == RefreshState.None);
        // 2 rather than 4 shows the first page was not appended to the rows already there.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
