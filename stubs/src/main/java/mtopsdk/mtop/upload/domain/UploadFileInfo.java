package mtopsdk.mtop.upload.domain;

/**
 * Stand-in for the mtop SDK's upload task description: the file and the business code it is
 * filed under.
 */
public class UploadFileInfo {

    private String filePath;
    private String bizCode;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    @Override
    public String toString() {
        return "UploadFileInfo[filePath=" + filePath + ", bizCode=" + bizCode + "]";
    }
}
