package mtopsdk.mtop.upload;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import mtopsdk.mtop.upload.domain.UploadFileInfo;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.Settings;

/**
 * Stand-in for the mtop upload SDK's manager: uploads each added file, one at a time on its own
 * thread, to the stand-in server's gateway (api mtop.file.upload, the raw bytes as the body) and
 * tells the listener the URL the server gives it.
 */
public class FileUploadMgr {

    private static final FileUploadMgr INSTANCE = new FileUploadMgr();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<UploadFileInfo, Future<?>> tasks = new ConcurrentHashMap<UploadFileInfo, Future<?>>();
    private final OkHttpClient client = new OkHttpClient();

    public static FileUploadMgr getInstance() {
        return INSTANCE;
    }

    public void addTask(final UploadFileInfo info, final FileUploadBaseListener listener) {
        tasks.put(info, executor.submit(new Runnable() {
            @Override
            public void run() {
                upload(info, listener);
                tasks.remove(info);
            }
        }));
    }

    public void removeTask(UploadFileInfo info) {
        Future<?> task = tasks.remove(info);
        if (task != null) {
            task.cancel(false);
        }
    }

    private void upload(UploadFileInfo info, FileUploadBaseListener listener) {
        try {
            File file = new File(info.getFilePath());
            HttpUrl url = HttpUrl.get(Settings.baseUrl() + "/gw/mtop.file.upload/1.0/").newBuilder()
                    .addQueryParameter("bizCode", info.getBizCode())
                    .addQueryParameter("fileName", file.getName()).build();
            okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.get("application/octet-stream"), file)).build();
            Response response = client.newCall(request).execute();
            JsonNode root = new ObjectMapper().readTree(response.body().bytes());
            response.close();
            String ret = root.path("ret").path(0).asText("");
            if (ret.startsWith("SUCCESS")) {
                listener.onFinish(info, root.path("data").path("url").asText());
            } else {
                listener.onError(ret.split("::")[0], ret);
            }
        } catch (Exception e) {
            listener.onError("ANDROID_SYS_NETWORK_ERROR", String.valueOf(e));
        }
    }
}
