package android.taobao.atlas.runtime;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Atlas's activity stack (Atlas is the maker's bundle framework): the activities of
 * the app from creation to destruction, newest on top. The host's AtlasApplication keeps it
 * through activity lifecycle callbacks.
 */
public class ActivityTaskMgr {

    private static final ActivityTaskMgr sInstance = new ActivityTaskMgr();

    private final List<WeakReference<Activity>> mStack = new ArrayList<WeakReference<Activity>>();

    public static ActivityTaskMgr getInstance() {
        return sInstance;
    }

    public synchronized void pushToActivityStack(Activity activity) {
        mStack.add(new WeakReference<Activity>(activity));
    }

    public synchronized void popFromActivityStack(Activity activity) {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Activity a = mStack.get(i).get();
            if (a == null || a == activity) {
                mStack.remove(i);
            }
        }
    }

    /** The newest activity still alive, or null. */
    public synchronized Activity peekTopActivity() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Activity a = mStack.get(i).get();
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    public synchronized int sizeOfActivityStack() {
        return mStack.size();
    }

    /** Finishes every activity of the stack and empties it. */
    public synchronized void clearActivityStack() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Activity a = mStack.get(i).get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        mStack.clear();
    }
}
