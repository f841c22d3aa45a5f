/*
 * Collects the result of a synchronous AccsTask. Its callbacks store headers, body bytes and the
 * status code here, and onFinish releases callers blocked in the timed get. The latch starts at 1,
 * so get waits until onFinish counts it down or the timeout passes.
 */
package anetwork.channel.accs;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.entity.Result;
import anetwork.channel.statist.StatisticData;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SyncAccsTaskFuture implements Future<Response> {
    private CountDownLatch countDownLatch;
    private boolean isCanceled;
    private boolean isDone;
    private StatisticData statisticData;
    private AccsTask accsTask;
    private Result result;
    /**
     * Created lazily on the first write; it stays null when no body arrives, which leaves
     * result.out unset.
     */
    private ByteArrayOutputStream bos;


    public SyncAccsTaskFuture(AccsTask task) {
        countDownLatch = new CountDownLatch(1);
        accsTask = task;
        result = new Result();
    }


    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Marks the future cancelled whether or not the task had already finished.
        accsTask.cancelTask();
        isCanceled = true;
        return true;
    }


    @Override
    public boolean isCancelled() {
        return isCanceled;
    }


    @Override
    public boolean isDone() {
        return isDone;
    }


    @Override
    public Response get() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }


    @Override
    public Response get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // If the task has not finished within the timeout, a TimeoutException is thrown.
        if (!countDownLatch.await(timeout, unit)) {
            throw new TimeoutException();
        }
        // Built from whatever result holds at finish; e.g. a 304 gives its code and headers with
        // no body bytes.
        NetworkResponse rlt = new NetworkResponse(result.httpCode, result.out, result.header);
        rlt.setStatisticData(statisticData);
        return rlt;
    }


    public void setHttpCode(int code) {
        this.result.httpCode = code;
    }


    public void setHeader(Map<String, List<String>> h) {
        this.result.header = h;
    }


    /**
     * Appends the first offset bytes of data, so offset is used as the byte count.
     */
    public void writeData(byte[] data, int offset) {
        if (bos == null) {
            bos = new ByteArrayOutputStream(1024);
        }
        bos.write(data, 0, offset);

    }


    public void onFinish(StatisticData statisticData) {
        this.statisticData = statisticData;
        if (bos != null)
            result.out = bos.toByteArray();
        // countDown releases every waiting get, and later gets return at once.
        isDone = true;
        countDownLatch.countDown();
    }
}
