/*
 * Retrofit callback that saves a streamed response body to the file named by a DownloadCallback.
 * onResponse hands the body to a new background thread. That thread copies it in 1024-byte chunks
 * through a FileChannel and reports progress, completion or failure by posting messages to one
 * shared handler bound to the main looper. Those callback methods therefore run on the main
 * thread. Network failures in onFailure are reported directly on whatever thread Retrofit calls
 * back on.
 */
package com.alibaba.dt.util.network.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadHandler implements retrofit2.Callback<ResponseBody> {

    private static final int MESSAGE_POST_RESULT_UPDATE_PROGRESS = 0x70;
    private static final int MESSAGE_POST_RESULT_ON_FINISH = 0x71;
    private static final int MESSAGE_POST_RESULT_ON_ERROR = 0x72;
    /**
     * Static and bound to the main looper at class load, so it works from any thread and is shared
     * by every download.
     */
    private static final InternalHandler handler = new InternalHandler();

    private DownloadCallback callback;

    public DownloadHandler(DownloadCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback can not be null.");
        }
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The body is read off the calling thread. For a non-2xx response, Retrofit's body() is
        // null, which run then reports as "response is null."
        new Thread(new InternalDownloadRunnable(callback, response.body())).start();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Unlike the download path, this report does not go through the handler.
        callback.onFailed(DownloadCallback.ERROR_CODE_FAILED, "network error.", t);
    }


    /**
     * Carries the progress numbers and the target callback in one object, since a Message's obj
     * field holds a single value.
     */
    private static class UpdateMessge {
        long readLen;
        long totalLen;
        DownloadCallback callback;

        public UpdateMessge(long readLen, long totalLen, DownloadCallback callback) {
            this.readLen = readLen;
            this.totalLen = totalLen;
            this.callback = callback;
        }
    }


    private static class ErrorMessage {
        int errorCode;
        String errorMessage;
        Throwable tr;
        DownloadCallback callback;

        public ErrorMessage(int errorCode, String errorMessage, Throwable tr, DownloadCallback callback) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.tr = tr;
            this.callback = callback;
        }
    }

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        public void updateProgress(long readLen, long totalLen, DownloadCallback callback) {
            UpdateMessge updateMessge = new UpdateMessge(readLen, totalLen, callback);
            Message message = this.obtainMessage(MESSAGE_POST_RESULT_UPDATE_PROGRESS, updateMessge);
            message.sendToTarget();
        }

        public void onError(int errorCode, String message, Throwable tr, DownloadCallback callback) {
            ErrorMessage errorMessage = new ErrorMessage(errorCode, message, tr, callback);
            Message msg = this.obtainMessage(MESSAGE_POST_RESULT_ON_ERROR, errorMessage);
            msg.sendToTarget();
        }

        public void onFinished(DownloadCallback callback) {
            Message msg = this.obtainMessage(MESSAGE_POST_RESULT_ON_FINISH, callback);
            msg.sendToTarget();
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages without a payload are ignored. Each message carries its own callback, so
            // one handler serves several downloads at once.
            if (msg.obj == null) {
                return;
            }

            if (msg.what == MESSAGE_POST_RESULT_UPDATE_PROGRESS) {
                UpdateMessge updateMessge = (UpdateMessge)msg.obj;
                updateMessge.callback.onUpdateProgress(updateMessge.readLen, updateMessge.totalLen);
            } else if (msg.what == MESSAGE_POST_RESULT_ON_ERROR) {
                ErrorMessage errorMessage = (ErrorMessage)msg.obj;
                errorMessage.callback.onFailed(errorMessage.errorCode, errorMessage.errorMessage, errorMessage.tr);
            } else if (msg.what == MESSAGE_POST_RESULT_ON_FINISH) {
                DownloadCallback callback = (DownloadCallback)msg.obj;
                callback.onFinished();
            }
        }
    }

    private static class InternalDownloadRunnable implements Runnable {

        private ResponseBody response;

        private DownloadCallback callback;

        public InternalDownloadRunnable(DownloadCallback callback, ResponseBody response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void run() {
            // A missing body becomes a failure report instead of a NullPointerException on the
            // worker thread.
            if (this.response == null) {
                handler.onError(DownloadCallback.ERROR_CODE_FAILED, "response is null.", null, this.callback);
                return;
            }

            // OkHttp returns -1 when the length is unknown, so in that case the total passed with
            // each progress report is -1 while the read count grows.
            long len = response.contentLength();

            InputStream inputStream = null;
            FileChannel fileChannel = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = response.byteStream();


                // A null save path makes the File constructor throw, and the catch below reports
                // that as a download error.
                File file = new File(this.callback.getSaveFilePath());
                outputStream = new FileOutputStream(file);
                fileChannel = outputStream.getChannel();

                long totalLen = 0;
                byte[] bytes = new byte[1024];
                int rl;
                // read returns -1 at end of stream. Each chunk is written before its progress is
                // posted; for example, a 2500-byte body yields progress values 1024, 2048 and
                // 2500.
                while ((rl = inputStream.read(bytes)) > 0) {
                    totalLen += rl;
                    fileChannel.write(ByteBuffer.wrap(bytes, 0, rl));
                    handler.updateProgress(totalLen, len, this.callback);
                }
                // Forces data and metadata to storage before onFinished is posted. Messages sent
                // from one thread reach the handler in order, so the finish event follows the last
                // progress update.
                fileChannel.force(true);
                handler.onFinished(this.callback);
            } catch (Exception e) {
                handler.onError(DownloadCallback.ERROR_CODE_FAILED, "download file error.", e, this.callback);
            } finally {
                // Each close has its own try, so a failure while closing one resource still lets
                // the others close; close errors are only printed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileChannel != null) {
                    try {
                        fileChannel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }
        }
    }


}
