package mtopsdk.mtop.upload;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.upload.domain.UploadFileInfo;
import standin.Settings;

/**
 * Stand-in for the mtop SDK's file upload manager. Each task POSTs the file's bytes to the upload
 * address (setting {@code mtop.upload}, default the stand-in server's {@code /upload}) on one
 * upload thread; the server keeps the file and answers {"url": ...}, which goes to the listener.
 */
public class FileUploadMgr {

    private static final String TAG = "mtopsdk.FileUploadMgr";
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final FileUploadMgr INSTANCE = new FileUploadMgr();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<UploadFileInfo, Future<?>> tasks = new ConcurrentHashMap<UploadFileInfo, Future<?>>();

    public static FileUploadMgr getInstance() {
        return INSTANCE;
    }

    public static String uploadUrl() {
        String url = Settings.get("mtop.upload");
        return StringUtils.isBlank(url) ? Settings.baseUrl() + "/upload" : url;
    }

    public boolean addTask(final UploadFileInfo fileInfo, final FileUploadBaseListener listener) {
        if (fileInfo == null || StringUtils.isBlank(fileInfo.getFilePath()) || StringUtils.isBlank(fileInfo.getBizCode())) {
            if (listener != null) {
                listener.onError("ANDROID_SYS_INVALID_PARAM", "no file or bizCode: " + fileInfo);
            }
            return false;
        }
        tasks.put(fileInfo, executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onStart();
                    }
                    String url = upload(new File(fileInfo.getFilePath()), fileInfo.getBizCode());
                    if (listener != null) {
                        listener.onFinish(url);
                    }
                } catch (Exception e) {
                    TBSdkLog.w(TAG, "[addTask] upload " + fileInfo + " failed", e);
                    if (listener != null) {
                        listener.onError("ANDROID_SYS_UPLOAD_ERROR", String.valueOf(e));
                    }
                } finally {
                    tasks.remove(fileInfo);
                }
            }
        }));
        return true;
    }

    /** Cancels a task that has not started yet. */
    public void removeTask(UploadFileInfo fileInfo) {
        Future<?> future = fileInfo == null ? null : tasks.remove(fileInfo);
        if (future != null) {
            future.cancel(false);
        }
    }

    private static String upload(File file, String bizCode) throws Exception {
        String url = uploadUrl() + "?bizCode=" + URLEncoder.encode(bizCode, "UTF-8") + "&name=" + URLEncoder.encode(file.getName(), "UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        OutputStream out = conn.getOutputStream();
        InputStream in = new FileInputStream(file);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
        int code = conn.getResponseCode();
        if (code != 200) {
            throw new IllegalStateException("upload answered http " + code);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream rin = conn.getInputStream();
        while ((n = rin.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        rin.close();
        JsonNode json = MAPPER.readTree(body.toByteArray());
        return json.path("url").asText(null);
    }
}
