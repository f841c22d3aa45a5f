/*
 * Batches dispatch requests and sends at most one every few seconds on a single background thread.
 * addTask stores the first parameter map and, until the scheduled run takes it, merges the host
 * sets of later calls into it. The scheduled run builds the final parameters under the lock,
 * clears the pending state and then sends outside the lock. A change in network status cancels any
 * pending run and drops the batch.
 */
package anet.channel.strategy.dispatch;

import anet.channel.util.ALog;
import anet.channel.util.NetworkStatusHelper;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class DispatchTaskExecutor implements NetworkStatusHelper.INetworkStatusChangeListener {

    /**
     * Non-null while a run is scheduled, and guarded by this object's lock like params.
     */
    private Future<?> future;

    /**
     * The pending batch, which must hold a Set under "hosts"; that set receives the hosts of later
     * calls.
     */
    private Map<String, Object> params;
    public static final int CORE_POOL_SIZE = 1;
    public static final int REQUEST_MERGE_PERIOD = 3;
    /**
     * A single thread sends requests one at a time, and tasks the pool rejects are dropped
     * silently.
     */
    private final ScheduledExecutorService pool = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardPolicy());

    DispatchTaskExecutor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public void addTask(Map<String, Object> dispatchParams) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        synchronized (this) {
            // merge hosts into the pending request instead of sending a new one
            if (this.params != null) {
                ((Set) this.params.get("hosts")).addAll((Set) dispatchParams.get("hosts"));
            } else {
                // The caller's own map becomes the batch, so later merges change that map's host
                // set.
                this.params = dispatchParams;
            }
            // A second call within the 3-second window only merges hosts and does not schedule
            // another run.
            if (this.future == null) {
                this.future = this.pool.schedule(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override // java.lang.Runnable
                    public void run() {
                        Map<String, Object> params;
                        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
                        try {
                            // When offline, the run does nothing and leaves params and future set,
                            // so later addTask calls only merge hosts until onNetworkStatusChanged
                            // clears both.
                            if (NetworkStatusHelper.isConnected()) {
                                synchronized (DispatchTaskExecutor.this) {
                                    params = DispatchParamBuilder.buildParamMap(DispatchTaskExecutor.this.params);
                                    // Clearing params and future under the lock makes the next
                                    // addTask start a new batch while this request is still being
                                    // sent.
                                    DispatchTaskExecutor.this.params = null;
                                    DispatchTaskExecutor.this.future = null;
                                }
                                DispatchCore.sendRequest(params);
                            }
                        } catch (Exception e) {
                            ALog.e("exec amdc task failed.", null, e, new Object[0]);
                        }
                    }
                }, 3L, TimeUnit.SECONDS);
            }
        }
    }

    @Override // anet.channel.util.NetworkStatusHelper.INetworkStatusChangeListener
    public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        synchronized (this) {
            if (this.future != null) {
                // Passing true interrupts the run if it has already started, and the pending hosts
                // are dropped in either case.
                this.future.cancel(true);
                this.future = null;
            }
            this.params = null;
        }
    }
}
