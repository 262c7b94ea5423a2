/*
 * Carries what a client needs to upload an image straight to an object-storage bucket. That is the
 * target bucket and endpoint, the object key, and the access key with its policy and signature.
 * All are plain strings, with no checks.
 */
package df.jky.pda.router.bean;

/**
 * 图片直传的签名参数
 */
public class PicUpLoadUrlBean {

    private String bucketName;
    private String endPoint;
    /**
     * The object key under which the uploaded file is stored in the bucket.
     */
    private String key;
    private String accessKey;
    /**
     * The policy and the signature are passed on as given; this class neither builds nor verifies
     * them.
     */
    private String policy;
    private String signature;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
