package mtopsdk.mtop.upload;

/**
 * Stand-in for the mtop SDK's upload listener.
 */
public interface FileUploadBaseListener {

    void onStart();

    /** @param url where the server keeps the uploaded file */
    void onFinish(String url);

    void onError(String errCode, String errMsg);
}
