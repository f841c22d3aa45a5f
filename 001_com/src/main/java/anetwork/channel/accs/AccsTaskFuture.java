/*
 * Future returned for asynchronous AccsTask requests, whose results reach the listener instead;
 * only cancellation is supported, and it is forwarded to the task's cancelTask.
 */
package anetwork.channel.accs;

import anetwork.channel.Response;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AccsTaskFuture implements Future<Response> {
    private boolean isCanceled;
    private AccsTask accsTask;


    public AccsTaskFuture(AccsTask task) {
        accsTask = task;
    }


    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Returns true even when the task had already finished and cancelTask did nothing.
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
        // isDone and both get calls throw, since this future keeps no result.
        throw new RuntimeException("NOT SUPPORT!");
    }


    @Override
    public Response get() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }


    @Override
    public Response get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        throw new RuntimeException("NOT SUPPORT!");
    }
}
