// Stand-in for net.gotev:uploadservice 4.x (not served by any registry): the state of one upload
// as reported to a RequestObserverDelegate.
package net.gotev.uploadservice.data;

public class UploadInfo {
    public final String uploadId;
    public final long uploadedBytes;
    public final long totalBytes;

    public UploadInfo(String uploadId, long uploadedBytes, long totalBytes) {
        this.uploadId = uploadId;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    public int getProgressPercent() {
        return totalBytes == 0 ? 0 : (int) (uploadedBytes * 100 / totalBytes);
    }
}
