package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Stand-in for the mtop upload SDK's listener: told the file's URL once it is up, or the error.
 */
public interface FileUploadBaseListener {

    void onFinish(UploadFileInfo fileInfo, String url);

    void onError(String errCode, String errMsg);
}
