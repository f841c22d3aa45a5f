/*
 * Tests GestureLock on its own, laid out at 300 × 300 with an adapter of depth 3, whose dots are
 * numbered 0 to 8 here. The adapter accepts a stroke only when it equals saved, and the listener
 * records each edit stroke in edits and each verify outcome in verifies as "success:count". A test
 * sets a mode, draws through LoginSteps.draw and then reads these lists.
 */
package com.alibaba.dt.cloudbi.login.gesture;

import android.content.Context;
import android.view.View;

import com.alibaba.dt.cloudbi.LoginSteps;
import com.alibaba.dt.cloudbi.login.gesture.style.DtGestureLockDotView;
import com.alibaba.dt.cloudbi.login.gesture.style.GestureLockDotView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** J5: the gesture lock records strokes in edit mode and counts failed tries in verify mode. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    private GestureLock lock;
    /**
     * Null until a test sets it, so any verify before that fails: Arrays.equals(null, stroke) is
     * false for a non-null stroke.
     */
    private int[] saved;
    private final List<int[]> edits = new ArrayList<int[]>();
    private final List<String> verifies = new ArrayList<String>();

    @Before
    public void setUp() {
        lock = new GestureLock(RuntimeEnvironment.getApplication());
        lock.setAdapter(new GestureLock.GestureLockAdapter() {
            public int getDepth() {
                return 3;
            }

            public boolean verifyGestures(int[] gesture) {
                return Arrays.equals(saved, gesture);
            }

            public GestureLockDotView getGestureLockViewInstance(Context context, int idx) {
                return new DtGestureLockDotView(context);
            }
        });
        lock.setOnGestureEventListener(new GestureLock.OnGestureEventListener() {
            public void onGestureVerifyEvent(boolean success, int times) {
                verifies.add(success + ":" + times);
            }

            public void onGestureEditEvent(int[] gesture) {
                edits.add(gesture);
            }
        });
        // Measured and laid out so the dots have positions that the drawn touch points can land
        // on.
        lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 300, 300);
    }

    private void draw(int... dots) {
        LoginSteps.draw(lock, dots);
    }

    @Test
    public void editThenVerify() {
        lock.setMode(GestureLock.MODE_EDIT);
        draw(0, 1, 2, 5, 8);
        assertArrayEquals(new int[]{0, 1, 2, 5, 8}, edits.get(0));
        saved = edits.get(0);
        lock.setMode(GestureLock.MODE_VERIFY);
        draw(0, 1, 2, 5, 8);
        // A match reports success with a count of 0.
        assertEquals(Arrays.asList("true:0"), verifies);
    }

    @Test
    public void failedTriesAreCountedUntilTheModeIsSetAgain() {
        saved = new int[]{0, 4, 8};
        lock.setMode(GestureLock.MODE_VERIFY);
        for (int i = 0; i < 5; i++) {
            draw(2, 4, 6);
        }
        assertEquals(Arrays.asList("false:1", "false:2", "false:3", "false:4", "false:5"), verifies);
        // Setting the mode again resets the count, so the next failure, here a two-dot stroke,
        // reports 1.
        lock.setMode(GestureLock.MODE_VERIFY);
        draw(8, 4);
        assertEquals("false:1", verifies.get(5));
    }
}
