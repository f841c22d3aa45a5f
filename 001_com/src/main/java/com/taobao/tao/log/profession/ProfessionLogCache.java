/*
 * Buffers log entries in memory and writes them, encrypted and length-prefixed, to a daily file in
 * the assist folder. Callers use put on the shared instance. put opens the file lazily through
 * init, adds the entry to a bounded cache, and calls flushBuffer for entries of type "F".
 * flushBuffer starts a new file at the end of the day or restarts it at the size limit, then
 * empties the cache. Entries of type "D" skip the daily file: each goes to a new file in the
 * external-data folder, which is capped at ten files. The cache, the streams and the format
 * builders are instance state shared by every call, with no locking.
 */
package com.taobao.tao.log.profession;

import android.text.TextUtils;

import com.taobao.tao.log.ITLogController;
import com.taobao.tao.log.TLogConstant;
import com.taobao.tao.log.TLogEntity;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("all")
public class ProfessionLogCache {

    /**
     * Size limit for the daily file, read in init. During a flush, a file that has reached this
     * size is deleted and started again.
     */
    private static long FILE_SIZE;
    private static final String DEFAULT_NAME = "assist_data";
    private static final String EXTDATA_NAME = "memory_data";
    private static final int DEFAULT_LOG_LENGTH = 512;

    /**
     * Cap on the number of files in the external-data folder. Once this many exist, cleanFiles
     * deletes the oldest one.
     */
    private static final int SCENE_FILE_COUNT = 10;

    /**
     * Stream onto mFile. It is opened in init and replaced, together with mOutputStream, whenever
     * the file is started again.
     */
    private BufferedOutputStream mBufferedOutputStream;

    private FileOutputStream mOutputStream;

    private File mFile;

    // maximum number of cached entries
    private int mLogsCount;
    // maximum total length of cached entries
    private int mLogsSize;
    private List<TLogEntity> mCacheList;

    /**
     * formatTLog reuses this builder for every line. mFormatBuffer is the target of mFormatter and
     * is emptied before each formatted message.
     */
    private StringBuilder mBuffer;
    private StringBuilder mFormatBuffer;
    private Formatter mFormatter;
    /**
     * Sum of the length fields of the cached entries. addTLogEntity keeps it at or below
     * mLogsSize.
     */
    private int mCurrentLogsSize;
    /**
     * Set when tail wraps around to header, which happens once mLogsCount entries are cached.
     */
    private boolean isFull;
    // ring buffer indices
    private int header;
    /**
     * header is only ever assigned 0, so removals always take index 0, the oldest entry. tail is
     * the index of the next insert.
     */
    private int tail;

    // end of the current day; a new file is started after it
    private long mEndOfToday;
    /**
     * Set by a successful init. Until then, put keeps retrying init and flushBuffer returns false.
     */
    private boolean isInited;

    private ProfessionLogCache(){
        // The cache holds at most 300 entries and 307200 length units (300 × 1024) before it drops
        // the oldest entries.
        this.mLogsCount = 300;
        this.mLogsSize = 307200;
        this.mCacheList = new ArrayList<TLogEntity>(mLogsCount);
        this.mBuffer = new StringBuilder(DEFAULT_LOG_LENGTH);
        this.mFormatBuffer = new StringBuilder(DEFAULT_LOG_LENGTH);
        this.mFormatter = new Formatter(mFormatBuffer, Locale.getDefault());
        this.mCurrentLogsSize = 0;
        this.isFull = false;
        this.header = 0;
        this.tail = 0;
        this.mEndOfToday = -1;
        this.isInited = false;
    }

    /**
     * Created eagerly when the class loads. The constructor is private, so every caller shares
     * this one cache.
     */
    private static ProfessionLogCache INSTANCE = new ProfessionLogCache();

    public static ProfessionLogCache getInstance(){
        return INSTANCE;
    }

    /**
     * Succeeds at most once. A negative size limit or an exception leaves isInited false, so the
     * next put tries again. The file is named after the current date, and the end-of-day time
     * stored here later triggers the switch to a new file in flushBuffer.
     */
    private boolean init(){
        if(!isInited){
            try {
                this.FILE_SIZE = TLogUtils.getLogFileLength(TLogInitializer.getContext());
                if(FILE_SIZE<0){
                    return false;
                }

                String fileaName = DEFAULT_NAME+"_"+TLogUtils.getDate() + ".tlog";
                File assistFolder = new File(TLogInitializer.getAssistPath());
                mFile = new File(assistFolder, fileaName);
                if (!assistFolder.exists()) {
                    assistFolder.mkdirs();
                }
                // a new file gets the file header first
                if(!mFile.exists()){
                    mFile.createNewFile();
                    this.mOutputStream = new FileOutputStream(mFile, true);
                    this.mBufferedOutputStream = new BufferedOutputStream(mOutputStream);
                    this.mBufferedOutputStream.write(TLogUtils.createFileHeader());
                    TLogUtils.checkFile(TLogInitializer.getAssistPath(), DEFAULT_NAME, 3);
                }else{
                    // An existing file for today is opened in append mode and gets no second
                    // header.
                    this.mOutputStream = new FileOutputStream(mFile, true);
                    this.mBufferedOutputStream = new BufferedOutputStream(mOutputStream);
                }
                mEndOfToday = TLogUtils.getTimesnight();

                isInited = true;
            } catch (Exception e) {
                e.printStackTrace();
                isInited = false;
            }
        }
        return isInited;
    }


    /**
     * Null entries are ignored, and so are calls made before init has succeeded. The entry's type
     * is compared with equals, so it must not be null.
     */
    public void put(TLogEntity tlogEntity){
        if(init() && tlogEntity!=null){
            addTLogEntity(tlogEntity);
            // entries of type F trigger a flush
            if(tlogEntity.type.equals("F")){
                flushBuffer();
            }
        }
    }

    /**
     * Adds an entry, dropping the oldest entries first if the count or the total length would be
     * exceeded. An entry longer than mLogsSize is ignored without any signal.
     */
    private void addTLogEntity(TLogEntity tlogEntity){
        if(tlogEntity!=null && tlogEntity.length<=mLogsSize){
            if(!isFull && (mCurrentLogsSize + tlogEntity.length <= mLogsSize)){
                mCurrentLogsSize += tlogEntity.length;
                mCacheList.add(tail, tlogEntity);

                // With 300 slots, the 300th add moves tail from 299 to 0, which equals header, so
                // isFull is set. The next add removes index 0, sets tail to 299 and appends at the
                // end, so the list stays at 300 entries in arrival order.
                tail = (tail + 1) % mLogsCount;
                if (header == tail) {
                    isFull = true;
                } else {
                    isFull = false;
                }
            }else{
                // drop the oldest entry to make room, then retry
                TLogEntity tmpEntity = mCacheList.remove(header);
                // The removal shifted the remaining entries down, so tail is set to the list size
                // to keep the next insert at the end.
                tail = mCacheList.size();
                mCurrentLogsSize -= tmpEntity.length;
                isFull = false;
                // The recursion keeps removing entries until the new one fits. It ends because a
                // single entry is at most mLogsSize.
                addTLogEntity(tlogEntity);
            }
        }
    }

    /**
     * Returns the index of the least recently modified file, or -1 for a null or empty array. On a
     * tie the earlier index wins: for times 5, 3, 3 it returns 1.
     */
    private int compareByLastModified(File[] logFiles) {
        int pos = -1;
        if (logFiles != null && logFiles.length > 0) {
            pos = 0;
            File pre = logFiles[0];
            for(int i=1; i<logFiles.length; i++){
                File next = logFiles[i];
                if(pre.lastModified() - next.lastModified()>0){
                    pos = i;
                    pre = next;
                }
            }
        }
        return pos;
    }

    /**
     * Writes every cached entry and then empties the cache. It returns true only if init has
     * succeeded and no exception occurred. If an exception occurs, the cache is kept for the next
     * flush.
     */
    public boolean flushBuffer(){
        boolean toFlush = false;
        try{
            if(!isInited){
                return false;
            }
            ITLogController tLogController = TLogInitializer.getTLogControler();
            long current = System.currentTimeMillis();
            if(mEndOfToday < current){
                // the day has changed: switch to a new file
                if(mBufferedOutputStream != null){
                    mBufferedOutputStream.close();
                    mOutputStream.close();
                }
                String fileaName = DEFAULT_NAME+"_"+TLogUtils.getDate() + ".tlog";
                mFile = new File(TLogInitializer.getAssistPath(), fileaName);
                mFile.createNewFile();
                mOutputStream = new FileOutputStream(mFile, true);
                mBufferedOutputStream = new BufferedOutputStream(mOutputStream);
                mBufferedOutputStream.write(TLogUtils.createFileHeader());
                TLogUtils.checkFile(TLogInitializer.getAssistPath(), DEFAULT_NAME, 3);
                mEndOfToday = TLogUtils.getTimesnight();
            }

            // With no controller, the loop writes nothing, but the cache is still cleared below.
            for(int i = 0;i<mCacheList.size() && tLogController!=null;i++){
                TLogEntity tlogEntity = mCacheList.get(i);
                if (tlogEntity != null){
                    // entries of type D are written to a separate file
                    if(tlogEntity.type.equals("D")){
                        if(tlogEntity.content!=null){
                            writeToFile(tlogEntity);
                        }
                    }else{
                        String contentToWrite = formatTLog(tlogEntity);
                        if(contentToWrite!=null){
                            byte[] encryptedContet = tLogController.ecrypted(contentToWrite.getBytes());
                            if(encryptedContet != null){
                                // Each record is written as its encrypted length followed by the
                                // encrypted bytes, so records can be split apart when the file is
                                // read.
                                byte[] lenght = TLogUtils.intToByteArray(encryptedContet.length);
                                // file reached the size limit: start it over
                                if(mFile!=null && mFile.length()>=FILE_SIZE){
                                    this.mBufferedOutputStream.close();
                                    this.mOutputStream.close();
                                    mFile.delete();
                                    mFile.createNewFile();
                                    this.mOutputStream = new FileOutputStream(mFile, true);
                                    this.mBufferedOutputStream = new BufferedOutputStream(mOutputStream);
                                    this.mBufferedOutputStream.write(TLogUtils.createFileHeader());
                                    TLogUtils.checkFile(TLogInitializer.getAssistPath(), DEFAULT_NAME, 3);
                                }
                                this.mBufferedOutputStream.write(lenght);
                                this.mBufferedOutputStream.write(encryptedContet);
                                this.mBufferedOutputStream.flush();
                            }
                        }
                    }
                }
            }
            // Resets the ring state to empty, matching the constructor's starting values.
            mCacheList.clear();
            mCurrentLogsSize = 0;
            tail = 0;
            header = 0;
            isFull = false;

            toFlush = true;
        }catch (Exception e){

        }

        return toFlush;
    }

    /**
     * Creates the folder if it is missing. Once ten or more files exist, it deletes at most one,
     * the oldest. With ten files the count drops to nine before writeToFile adds the next one.
     */
    private void cleanFiles(String path) {
        if (path == null) {
            return;
        }
        File recordFileDir = new File(path);
        if (!recordFileDir.exists()) {
            recordFileDir.mkdirs();
        }
        final File[] lofFiles = recordFileDir.listFiles();
        // too many files: delete the oldest one
        if (lofFiles.length >= SCENE_FILE_COUNT) {
            int pos = compareByLastModified(lofFiles);
            if (pos >= 0) {
                File fileNeedDelete = lofFiles[pos];
                fileNeedDelete.delete();
            }
        }
    }

    /**
     * Writes one entry to its own new file, named with the current time and date: a file header,
     * then one length-prefixed encrypted record. Failures are swallowed. If the name already
     * exists, createNewFile returns false and nothing is written.
     */
    private void writeToFile(TLogEntity tlogEntity){
        if(tlogEntity!=null){
            FileOutputStream fileOutputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                File debugFolder = new File(TLogInitializer.getExtDataPath());
                cleanFiles(TLogInitializer.getExtDataPath());
                File  file = new File(debugFolder,EXTDATA_NAME+System.currentTimeMillis()+"_"+TLogUtils.getDate()+".tlog");
                if(file.createNewFile()){
                    fileOutputStream = new FileOutputStream(file);
                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    bufferedOutputStream.write(TLogUtils.createFileHeader());
                    byte[] bytes = formatTLog(tlogEntity).getBytes();
                    byte[] encryptedContet = TLogInitializer.getTLogControler().ecrypted(bytes);
                    if(encryptedContet != null){
                        byte[] lenght = TLogUtils.intToByteArray(encryptedContet.length);bufferedOutputStream.write(lenght);
                        bufferedOutputStream.write(encryptedContet);
                        bufferedOutputStream.flush();
                    }
                    // Closing the streams here and again in finally does no harm. The finally
                    // block also closes them when an exception skipped these lines.
                    bufferedOutputStream.close();
                    fileOutputStream.close();
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (bufferedOutputStream != null) {
                        bufferedOutputStream.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Builds one line from the level name, timestamp, type, clientID and serverID joined by a
     * comma, tag, and message. A DELIMITER follows each field before the message, and SEPARATOR
     * ends the line. Returns null for a null entry or if formatting throws.
     */
    private String formatTLog(TLogEntity tLogEntity){
        String result = null;
        if (tLogEntity != null) {
            try {
                mBuffer.setLength(0);
                if(tLogEntity.logLevel != null) {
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
                // Without a format string, the content items are joined by single spaces: content
                // {"a", "b"} gives "a b". Null content adds nothing.
                if(TextUtils.isEmpty(tLogEntity.format)){
                    for (int i=0;tLogEntity.content!=null && i < tLogEntity.content.length; ++i) {
                        mBuffer.append(tLogEntity.content[i]);
                        if (i != tLogEntity.content.length - 1) {
                            mBuffer.append(" ");
                        }
                    }
                }else{
                    // The Formatter appends to mFormatBuffer, so the buffer must be emptied first
                    // or earlier messages would appear again.
                    mFormatBuffer.setLength(0);
                    mBuffer.append(mFormatter.format(tLogEntity.format, tLogEntity.content).toString());
                }
                mBuffer.append(TLogConstant.SEPARATOR);
                // A copy is returned because the next call reuses mBuffer.
                result = mBuffer.substring(0);
            } catch (Exception e) {
                 
            }
        }
        return result;
    }

}
