package standin;

import android.os.Looper;

import com.alibaba.dt.util.network.util.NetworkUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds: for replies that come back from other threads. */
public final class Await {

    private Await() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a call as the app does, through {@code NetworkUtil.enqueue}, and waits for its reply; a failure is thrown. */
    public static <T> Response<T> reply(Call<T> call) throws Exception {
        final AtomicReference<Response<T>> reply = new AtomicReference<>();
        final AtomicReference<Throwable> failure = new AtomicReference<>();
        NetworkUtil.enqueue(call, new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                reply.set(response);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                failure.set(t);
            }
        });
        until(() -> reply.get() != null || failure.get() != null);
        if (failure.get() instanceof Exception) {
            throw (Exception) failure.get();
        }
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        return reply.get();
    }
}
