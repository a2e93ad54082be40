package com.bratenor.ftp;

/**
 * Builds Cloud Storage media-upload URLs from the bucket, root folder and path.
 */
public class GcsPathGenerator implements IGcsPathGenerator {
    private static final String TAG = GcsPathGenerator.class.getSimpleName();
    // A setting, so that a run can point the uploads at a server on this machine.
    private static final String UPLOAD_URL_BUCKET_PREFIX = System.getProperty("wefi.gcs.upload.url", "https://www.googleapis.com/upload/storage/v1/b/");
    private static final String UPLOAD_URL_BUCKET_SUFFIX = "/o?uploadType=media&name=";

    private String mPath;
    private String mBefSuffix;
    private String mFileSuffix;
    private String mBucketName;
    private String mRootFolder;

    /**
     * The file suffix and the text read by getBefSfx are stored but not used by getUrl.
     */
    public GcsPathGenerator() {
        mFileSuffix = ".txt";
        mBucketName = "example-bucket";
        mRootFolder = "LabTestFiles/";
        mPath = "TA";
        mBefSuffix = "";
    }

    /**
     * Replaces the default path "TA" and keeps the other defaults.
     */
    public GcsPathGenerator(String path) {
        this();
        setPath(path);
    }

    public String buildFullPath(){
        return UPLOAD_URL_BUCKET_PREFIX + mBucketName + UPLOAD_URL_BUCKET_SUFFIX + mRootFolder;
    }
    public String getBefSfx() {
        return mBefSuffix;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public String getFileSuffix() {
        return mFileSuffix;
    }

    public String getPath() {
        return mPath;
    }

    public String getRootFolder() {
        return mRootFolder;
    }

    @Override
    public String getUrl() {
        // Root "LabTestFiles/" plus "/" plus "TA" gives "LabTestFiles//TA", which collapses to
        // "LabTestFiles/TA" (the scheme's "//" stays). At millis 1000 the tail is
        // "LabTestFiles/TA/_1000". Calls made in the same millisecond get the same name.
        final String pathAndFolder = buildFullPath()+"/"+mPath;
        final String url = pathAndFolder.replaceAll("(?<!:)//", "/");
        return new StringBuilder().append(url).append("/_").append(System.currentTimeMillis()).toString();
    }

    public void setBefSfx(String befSfx) {
        mBefSuffix = befSfx;
    }

    public void setBucketName(String bucketName) {
        mBucketName = bucketName;
    }

    public void setFileSuffix(String fileSuffix) {
        mFileSuffix = fileSuffix;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setRootFolder(String rootFolder) {
        mRootFolder = rootFolder;
    }
}
