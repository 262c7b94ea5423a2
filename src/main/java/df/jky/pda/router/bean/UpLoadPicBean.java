/*
 * Holds the result of one image upload: a result message, the download URL, the original file name
 * and the storage key.
 */
package df.jky.pda.router.bean;

/**
 * 图片上传结果
 */
public class UpLoadPicBean {

    private String resultMessage;
    /**
     * Null until set, for example when the upload gave no URL; check it before building a link
     * from it.
     */
    private String downloadUrl;
    private String fileNameOriginal;
    /**
     * Stored as given; this class does not tie it to any other key.
     */
    private String key;

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileNameOriginal() {
        return fileNameOriginal;
    }

    public void setFileNameOriginal(String fileNameOriginal) {
        this.fileNameOriginal = fileNameOriginal;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
