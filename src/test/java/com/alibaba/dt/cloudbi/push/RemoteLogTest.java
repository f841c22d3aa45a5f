/*
 * Exercises remote log collection under Robolectric. setUp starts the server, gives StatFs room on
 * the data directory, initializes TLog and routes LogUtil output into it through TLogAdapter. The
 * tests write lines and wait for them to reach the current log file. Commands come from the server
 * through the push channel or go straight to TLogCommandPareser, and the server files its answers
 * under remoteLogResults by commandId. Other tests check that recording resumes after a stop, that
 * a child process's files survive pruning and that a taken entry frees the memory limit.
 */
package com.alibaba.dt.cloudbi.push;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.dt.cloudbi.sharelibrary.agoo.AgooUtil;
import com.alibaba.dt.cloudbi.sharelibrary.tlog.AccsTlogService;
import com.alibaba.dt.cloudbi.sharelibrary.tlog.TLogAdapter;
import com.alibaba.dt.cloudbi.sharelibrary.tlog.TLogUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.fasterxml.jackson.databind.JsonNode;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogCommandPareser;
import com.taobao.tao.log.TLogEntity;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;
import com.taobao.tao.log.collect.RealTimeUploaderManager;
import com.taobao.tao.log.file.LogCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import mtopsdk.common.util.TBSdkLog;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteLogTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // TLog is initialized first; LogUtil lines then reach it through TLogAdapter.
        TLogUtil.init(app, "key", "ttid");
        LogUtil.setLogListener(new TLogAdapter());
    }

    @Test
    public void logTaskUploadsZippedLogFile() throws Exception {
        // The format yields "opened dashboard 7", checked later under the KMD tag.
        LogUtil.d("opened dashboard %s", 7);
        TBSdkLog.e("mtopsdk", "gateway slow");
        // Switching TBSdkLog's TLog output off for one line lets the test prove that line never
        // reaches the file; it is switched back on at once.
        TBSdkLog.setTLogEnabled(false);
        TBSdkLog.e("mtopsdk", "not for tlog");
        TBSdkLog.setTLogEnabled(true);
        // The upload needs a log file on disk, so this waits up to 5000 for the current file to
        // exist.
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String name = LogCache.getInstance().getCurrentFileName();
                return name != null && new File(name).exists();
            }
        }, 5000);

        AgooUtil.registerAgoo(app, "key", "ttid", EnvEnum.ONLINE);
        String deviceId = AgooUtil.AGOO_REGISTRATIONID;
        Await.serverItem("accsDevices", "deviceId", deviceId);
        // The motu-remote service id sends the data to the log service, carrying the task
        // upload-log.
        Await.post("/accs/send", "{\"deviceId\":\"" + deviceId + "\",\"serviceId\":\"motu-remote\",\"data\":\"{\\\"taskId\\\":\\\"upload-log\\\"}\"}");
        Intent toTlog = Await.until(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(app).getNextStartedService();
            }
        }, 10000);
        // The push channel routes this service id to AccsTlogService, which is then started by
        // hand.
        assertEquals(AccsTlogService.class.getName(), toTlog.getComponent().getClassName());
        Robolectric.buildService(AccsTlogService.class, toTlog).create().startCommand(0, 1);

        // The server files this command's answer under upload-log-1; its content.url points at the
        // uploaded archive.
        JsonNode result = Await.serverItem("remoteLogResults", "commandId", "upload-log-1");
        assertTrue(result.path("success").asBoolean());
        String url = result.path("content").path("url").asText();
        assertTrue(url, url.contains("/upload/motu-debug-log/"));
        // Downloads the archive and reads its first entry, which must be a .tlog file.
        ZipInputStream zip = new ZipInputStream(new java.net.URL(url).openStream());
        ZipEntry entry = zip.getNextEntry();
        assertTrue(entry.getName().endsWith(".tlog"));
        String log = new String(readAll(zip), StandardCharsets.UTF_8);
        // Lines are written as |tag|message; the two TBSdkLog lines differ only in whether TLog
        // output was on.
        assertTrue(log, log.contains("|KMD|opened dashboard 7"));
        assertTrue(log, log.contains("|mtopsdk|gateway slow"));
        assertFalse(log, log.contains("not for tlog"));
    }

    /** Commands run in their order (level before trace); the trace runs while the server's status allows. */
    @Test
    public void commandsRunInOrderAndAreAnswered() throws Exception {
        // One task carries two commands; the server answers each under its own id, level-1 and
        // trace-1.
        TLogCommandPareser.parseCommond("{\"taskId\":\"level-and-trace\"}", null, "motu-remote");
        JsonNode level = Await.serverItem("remoteLogResults", "commandId", "level-1");
        JsonNode trace = Await.serverItem("remoteLogResults", "commandId", "trace-1");
        assertEquals("W", level.path("content").path("logLevel").asText());
        // The level command both answers W and sets TLog's own level to W.
        assertEquals(LogLevel.W, TLog.getLogLevel());
        assertTrue(trace.path("success").asBoolean());
        // Restores level D, which the level command had raised to W.
        TLog.setLogLevel(LogLevel.D);
        // The trace is done once the real-time channel reports it is over.
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RealTimeUploaderManager.getInstance().isRealTimeChannalOver();
            }
        }, 5000);
    }

    /** Lines logged after the recording was stopped go to a log file again. */
    @Test
    public void loggingAfterStopReachesTheLogFile() throws Exception {
        TLog.log(LogLevel.E, "test", "before stop");
        awaitInLogFile("|test|before stop");
        LogCache.getInstance().stopLogRecording();
        TLog.log(LogLevel.E, "test", "after stop");
        awaitInLogFile("|test|after stop");
    }

    /** Opening a log file keeps the newest files of its own process only; a child process's files stay. */
    @Test
    public void childProcessLogFilesStay() throws Exception {
        // The prefix is this process's name with each ':' replaced by '_', then "_push_"; for a
        // process named a.b it is a.b_push_.
        String prefix = TLogUtils.getProcessName(app).replace(':', '_') + "_push_";
        File[] child = new File[10];
        for (int i = 0; i < child.length; i++) {
            child[i] = new File(TLogInitializer.getPath(), prefix + "2020010100000000" + i + ".tlog");
            child[i].getParentFile().mkdirs();
            // Modification times of 1000 to 10000 ms after the epoch make these the oldest files
            // in the folder, the first a count-based pruning would drop.
            assertTrue(child[i].createNewFile() && child[i].setLastModified(1000L * (i + 1)));
        }
        // Stopping recording makes the next line open a new log file, which is when pruning runs.
        LogCache.getInstance().stopLogRecording();
        TLog.log(LogLevel.E, "test", "beside the child's files");
        awaitInLogFile("|test|beside the child's files");
        for (File f : child) {
            assertTrue(f.getName(), f.exists());
        }
    }

    /** An entry for the profession log, once the worker took it, no longer counts against the memory limit (500 KB). */
    @Test
    public void professionEntryLeavesTheQueueSize() throws Exception {
        TLogEntity entity = new TLogEntity();
        entity.type = "N";
        entity.tag = "test";
        // At 600 KB the entry on its own exceeds the 500 KB limit, so the wait ends only once the
        // worker has taken it.
        entity.length = 600 * 1024;
        LogCache.getInstance().put(entity, "profession");
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LogCache.getInstance().isMemoryLimit();
            }
        }, 5000);
    }

    private static void awaitInLogFile(final String text) throws Exception {
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Lines can sit in the buffer, so each poll flushes before reading the whole
                // current file.
                LogCache.getInstance().flushBuffer();
                String name = LogCache.getInstance().getCurrentFileName();
                return name != null && new File(name).exists()
                        && new String(Files.readAllBytes(new File(name).toPath()), StandardCharsets.UTF_8).contains(text);
            }
        }, 5000);
    }

    private static byte[] readAll(ZipInputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // ZipInputStream returns -1 at the end of the current entry, so only the first entry's
        // bytes are collected.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
