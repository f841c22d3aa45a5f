package com.taobao.tao.log.file;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

import com.taobao.tao.log.TLogConstant;
import com.taobao.tao.log.TLogEntity;
import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;
import com.taobao.tao.log.collect.LogFileUploadManager;
import com.taobao.tao.log.collect.RealTimeUploaderManager;
import com.taobao.tao.log.profession.ProfessionLogCache;

import java.util.Formatter;
import java.util.Locale;

/**
 * Process-wide singleton. Callers queue entries from any thread, and all formatting and file I/O
 * run on one HandlerThread, so mBuffer and mFormatter are never used concurrently.
 */
public class LogCache {
    /**
     * log buffer capacity
     */
    private static final int DEFAULT_LOG_LENGTH = 512;
    private StringBuilder mBuffer;
    /**
     * message format buffer
     */
    private StringBuilder mFormatBuffer;
    /**
     * log format util
     */
    private Formatter mFormatter;

    private static final String TAG = "TLog.LogCache";
    /**
     * msg what flag
     */
    private static final int WRITE_FILE = 1;
    private static final int FLUSH_BUFFER = 2;
    private static final int RENAME_FILE = 3;
    private static final int REAL_TIME=4;
    private static final int PROFESSION_LOG=9;
    /**
     * msg what flag for changing the priority of the log cache thread
     */
    private static final int PRIORITY = 5;
    /**
     * the priority of our log cache thread
     */
    private int mPriority;
    /**
     * formatter
     *
     * @param tLogEntity the log entity to format
     * @return tlog line, or null if formatting failed
     */
    private String formatTLog(TLogEntity tLogEntity) {
        // Returns null on null input or any formatting exception, and the handler then drops that
        // entry. The line is level, timestamp, type, clientID,serverID, tag and content, joined by
        // DELIMITER and ending with SEPARATOR.
        String message = null;
        if (tLogEntity != null) {
            try {
                mBuffer.setLength(0);
                // A null level leaves the first field empty, but the delimiter is still written so
                // field positions stay fixed.
                if( tLogEntity.logLevel!=null){
                    mBuffer.append(tLogEntity.logLevel.getName());
                }
                mBuffer.append(TLogConstant.DELIMITER);
                mBuffer.append(tLogEntity.timestamp);
                mBuffer.append(TLogConstant.DELIMITER);
                mBuffer.append(tLogEntity.type);
                mBuffer.append(TLogConstant.DELIMITER);
                mBuffer.append(tLogEntity.clientID);
                mBuffer.append(",");
                mBuffer.append(tLogEntity.serverID);
                mBuffer.append(TLogConstant.DELIMITER);
                mBuffer.append(tLogEntity.tag);
                mBuffer.append(TLogConstant.DELIMITER);
                if(TextUtils.isEmpty(tLogEntity.format)) {
                    // Without a format, the content items are joined by single spaces. For
                    // example, {"a", 3} gives "a 3", and null or empty content gives an empty
                    // field.
                    for (int i = 0; tLogEntity.content!=null && i < tLogEntity.content.length; i++) {
                        mBuffer.append(tLogEntity.content[i]);
                        if( i!=tLogEntity.content.length -1 ) {
                            mBuffer.append(" ");
                        }
                    }
                } else {
                    /* reuse the shared formatter buffer */
                    mFormatBuffer.setLength(0);
                    // mFormatter writes into mFormatBuffer and its toString returns that buffer,
                    // so the reset above keeps earlier messages out of this line.
                    mBuffer.append(mFormatter.format(tLogEntity.format, tLogEntity.content).toString());
                }
                mBuffer.append(TLogConstant.SEPARATOR);
                // This copies the text out, because mBuffer is cleared for the next entry.
                message = mBuffer.substring(0);
            } catch (Exception e) {
                message = null;
            }
        }
        return message;
    }
    /**
     * single instance for LogCache
     */
    public static LogCache getInstance() {
        return instance;
    }

    /**
     * single instance
     */
    private static LogCache instance = new LogCache();

    /**
     * private constructor
     */
    private LogCache() {
        isInited = false;
        mMessageQueueSize = 0;
        // The default limit is 500 * 1024 = 512000 bytes of queued entity length.
        mMemoryLimit = 500 * 1024L;
        mBuffer = new StringBuilder(DEFAULT_LOG_LENGTH);
        mFormatBuffer = new StringBuilder(DEFAULT_LOG_LENGTH);
        mFormatter = new Formatter(mFormatBuffer, Locale.getDefault());
        mPriority = android.os.Process.THREAD_PRIORITY_LOWEST;
    }

    /**
     * the handler with looper in workJob
     */
    private Handler mHandler;
    /**
     * write to the file writer
     */
    private LogFileManager mFileWriter;
    private HandlerThread mHandlerThread;
    /**
     * init or not
     */
    private volatile boolean isInited;
    /**
     * the limit of the memory
     * in BYTE unit
     */
    private long mMemoryLimit;
    /**
     * set the memory limit
     *
     * @param upperLimit the limit in bytes
     */
    public void setMemoryLimit(long upperLimit) {
        mMemoryLimit = upperLimit;
    }
    /**
     * the size of handler messages
     */
    private long mMessageQueueSize;

    /**
     * Synchronized so concurrent first calls from put create only one thread. isInited is volatile
     * and is set last, after mHandler exists.
     */
    public synchronized void init() {
        if (!isInited) {
            // The thread starts at mPriority, so a setThreadPriority call made before init still
            // takes effect.
            mHandlerThread = new HandlerThread("LogCache", mPriority);
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case WRITE_FILE:
                            TLogEntity entity = (TLogEntity) msg.obj;
                            mMessageQueueSize -= entity.length;
                            if (TLogInitializer.isDebugable()) {
                                Log.v(TAG, "The deal message length is : "
                                        + entity.length + "  and the messageQueue size is : " + mMessageQueueSize);
                            }
                            String logMessage = formatTLog(entity);
                            if (logMessage != null) {
                                // The file writer is created lazily by the first written entry, on
                                // this thread.
                                if (mFileWriter != null) {
                                    mFileWriter.write(logMessage);
                                } else {
                                    String filePath = null;
                                    // With MOREFILE, the file name last stored for this process in
                                    // default preferences is reused. Otherwise, or when none is
                                    // stored, a new absolute file name is generated.
                                    if (TLogInitializer.getStrategy() == TLogFileSaveStrategy.MOREFILE) {
                                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TLogInitializer.getContext());
                                        filePath = sp.getString("tlog_current_file_name" + TLogUtils.getProcessName(TLogInitializer.getContext()), null);
                                        if (TLogInitializer.isDebugable()) {
                                            Log.i(TAG, "The preFileName is : " + filePath);
                                        }
                                    }
                                    if (TextUtils.isEmpty(filePath)) {
                                        mFileWriter = new LogFileManager(TLogUtils.getAbsoluteFileName(TLogInitializer.getContext(), null));
                                    } else {
                                        mFileWriter = new LogFileManager(filePath);
                                    }
                                    boolean isSuccess = mFileWriter.init();
                                    if (isSuccess) {
                                        mFileWriter.write(logMessage);
                                    } else {
                                        // If the writer fails to init, the looper is stopped.
                                        // Later put, flush and rename calls then see a dead thread
                                        // and send nothing, and this entry is not written.
                                        mHandler.getLooper().quit();
                                    }
                                }
                            }
                            break;
                        case FLUSH_BUFFER:
                            if (mFileWriter != null) {
                                mFileWriter.flushBuffer();
                                // Tells the upload manager whether a buffer was actually flushed.
                                // The result is false when nothing has been written yet.
                                LogFileUploadManager.getInstances(TLogInitializer.getContext()).flushFinish(true);
                            } else {
                                LogFileUploadManager.getInstances(TLogInitializer.getContext()).flushFinish(false);
                            }
                            break;
                        case RENAME_FILE:
                            if (mFileWriter != null) {
                                mFileWriter.renameFile();
                            }
                            break;
                        case REAL_TIME:
                            TLogEntity realTimeEntity=(TLogEntity)msg.obj;
                            if(realTimeEntity!=null){
                                mMessageQueueSize -= realTimeEntity.length;
                                String realTimeMessage=formatTLog(realTimeEntity);
                                if(realTimeMessage!=null){
                                    RealTimeUploaderManager.getInstance().sendLog(realTimeMessage);
                                }
                            }
                            break;
                        case PRIORITY:
                            try {
                                int priority = msg.arg1;
                                // An invalid priority throws IllegalArgumentException, which is
                                // caught so the worker thread survives.
                                android.os.Process.setThreadPriority(mHandlerThread.getThreadId(), priority);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            break;
                        case PROFESSION_LOG:
                            TLogEntity professionEntity=(TLogEntity)msg.obj;
                            mMessageQueueSize -= professionEntity.length;
                            ProfessionLogCache.getInstance().put(professionEntity);
                            break;
                    }
                }

            };
            isInited = true;
        }
    }

    /**
     * put the new message in the handle queue
     *
     * @param tLogEntity the log entity
     * @param category "normal" for the log file, anything else for the profession log
     */
    public void put(TLogEntity tLogEntity,String category) {
        if (!isInited) {
            init();
        }
        if (isInited && tLogEntity != null) {
            // Only an entry that goes to the worker is counted; the worker takes its length off.
            if (mHandler.getLooper().getThread().isAlive()) {
                mMessageQueueSize += tLogEntity.length;
            }
            if(category.equals("normal"))  {
                Message msg = mHandler.obtainMessage();
                msg.obj = tLogEntity;
                if (TLogInitializer.isDebugable()) {
                    Log.v(TAG, "the message length is : " + tLogEntity.length + "   and the messageQueue size is : " + mMessageQueueSize);
                }
                // Entries go to the log file when the real-time channel is over, and to the
                // real-time uploader otherwise.
                if(RealTimeUploaderManager.getInstance().isRealTimeChannalOver()){
                    if (mHandler.getLooper().getThread().isAlive()) {
                        msg.what = WRITE_FILE;
                        mHandler.sendMessage(msg);
                    }
                }else{
                    if (mHandler.getLooper().getThread().isAlive()) {
                        msg.what = REAL_TIME;
                        mHandler.sendMessage(msg);
                    }
                }
            }else{
               Message msg=mHandler.obtainMessage();
                msg.obj=tLogEntity;
                if(mHandler.getLooper().getThread().isAlive()){
                    msg.what=PROFESSION_LOG;
                    mHandler.sendMessage(msg);
                }
            }


        }
    }

    /**
     * set the priority of the thread
     *
     * @param priority thread priority, see android.os.Process
     */
    public void setThreadPriority(int priority) {
        // This is stored even before init, so the thread init creates starts at this priority.
        mPriority = priority;
        if (mHandler != null && mHandler.getLooper().getThread().isAlive()) {
            Message msg = mHandler.obtainMessage();
            msg.what = PRIORITY;
            msg.arg1 = priority;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * check memory size if more than our limit
     *
     * @return true if message queue size is over the limit
     */
    public boolean isMemoryLimit() {
        return mMessageQueueSize > mMemoryLimit;
    }

    /**
     * stop and close everything in this pass
     */
    public void stopLogRecording() {
        isInited = false;
        if (mHandler != null) {
            // Pending writes are discarded rather than written out, and quitting the looper also
            // drops every other queued message. The writer is closed only once the worker thread
            // has ended, so no write is running on it, and the next put opens a new one.
            mHandler.removeMessages(WRITE_FILE);
            mHandler.getLooper().quit();
            try {
                mHandlerThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (mFileWriter != null) {
            mFileWriter.close();
            mFileWriter = null;
        }
        // The dropped messages no longer count against the memory limit.
        mMessageQueueSize = 0;
    }

    /**
     * flush the buffer cache
     */
    public void flushBuffer() {
        if (mHandler != null && mHandler.getLooper().getThread().isAlive()) {
            Message msg = mHandler.obtainMessage();
            msg.what = FLUSH_BUFFER;
            // Front of queue means the flush runs before any writes still queued, so those entries
            // are not part of the flushed data.
            mHandler.sendMessageAtFrontOfQueue(msg);
        }
    }

    /**
     * the current file full name
     *
     * @return the current file name, or null if no file writer exists
     */
    public String getCurrentFileName() {
        return mFileWriter != null ? mFileWriter.getCurrentFileName() : null;
    }

    /**
     * rename the log file for upload
     */
    public void renameLogFile() {
        if (mHandler != null && mHandler.getLooper().getThread().isAlive()) {
            Message msg = Message.obtain();
            msg.what = RENAME_FILE;
            // Like flushBuffer, this jumps ahead of queued writes, so the rename happens before
            // they are written.
            mHandler.sendMessageAtFrontOfQueue(msg);
        }
    }

    /**
     * get the log message in the queue
     *
     * @return the log which fill in the log queue
     */
    public String getMemoryLog() {
        StringBuilder logMessage = new StringBuilder();
        MemoryPrinter printer = new MemoryPrinter(logMessage);
        // Handler.dump prints the looper state and the queued messages line by line into the
        // printer. Before init there is no handler, and the log is empty.
        if (mHandler != null) {
            mHandler.dump(printer, "");
        }
        if (TLogInitializer.isDebugable()) {
            Log.i(TAG, "The message queue log is : " + logMessage);
        }
        return logMessage.toString();
    }

    class MemoryPrinter implements Printer {
        StringBuilder mStringBuilder;

        MemoryPrinter(StringBuilder sb) {
            mStringBuilder = sb;
        }

        @Override
        public void println(String x) {
            if (mStringBuilder != null) {
                mStringBuilder.append(x);
                // Each dumped line is ended with CRLF.
                mStringBuilder.append("\r\n");
            }

        }
    }
}
