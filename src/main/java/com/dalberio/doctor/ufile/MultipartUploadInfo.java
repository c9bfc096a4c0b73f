/*
 * Keeps one multipart upload's state between the initiate, part and finish calls. Part threads
 * record ETags concurrently through the synchronized methods, and the joined list feeds the finish
 * call.
 */
package com.dalberio.doctor.ufile;

import java.util.Map;
import java.util.TreeMap;

/**
 * State of one multipart upload: its id, block size and the ETag of every part done so far.
 */
public class MultipartUploadInfo {
    private String uploadId;
    private long blkSize;
    private String bucket;
    private String key;
    /**
     * Null until setEtags runs, so setEtags must come before any addEtag or getEtags.
     */
    private Map<Integer, String> etags;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public long getBlkSize() {
        return blkSize;
    }

    public void setBlkSize(long blkSize) {
        this.blkSize = blkSize;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Starts an empty ETag list.
     */
    public void setEtags() {
        // A TreeMap orders entries by part number, whatever order the parts finish in.
        etags = new TreeMap<>();
    }

    public synchronized void addEtag(Integer partNumber, String etag) {
        // A repeated part number replaces its earlier ETag, so a part sent again keeps one entry.
        etags.put(partNumber, etag);
    }

    /**
     * ETags joined by commas in part-number order, as the finish call wants them.
     */
    public synchronized String getEtags() {
        StringBuilder sb = new StringBuilder();
        // Parts finishing in the order 2, 0, 1 still give "e0,e1,e2". With no parts the result is
        // an empty string.
        for (String etag : etags.values()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(etag);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "MultipartUploadInfo{uploadId=" + uploadId + ", blkSize=" + blkSize + ", bucket=" + bucket
                + ", key=" + key + ", etags=" + etags + "}";
    }
}
