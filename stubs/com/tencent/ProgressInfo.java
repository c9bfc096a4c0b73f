// Stand-in for Tencent IM SDK ProgressInfo: bytes done / total of a file transfer.
package com.tencent;

public class ProgressInfo {
    private final long currentSize;
    private final long totalSize;

    ProgressInfo(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
