package download.task;

/**
 * The engine-side entity of a {@link DownloadTask}: the URL, where the file goes, whether the
 * download began on mobile data, the size so far and the status (DownloadConstants.DownloadStatus
 * numbers).
 */
public class TaskEntity {
    private String url;
    private String filePath;
    private String fileName;
    private boolean wifiToMobile;
    private long totalSize;
    private int taskStatus;

    public TaskEntity(String url, String filePath, String fileName) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isWifiToMobile() {
        return wifiToMobile;
    }

    public void setWifiToMobile(boolean wifiToMobile) {
        this.wifiToMobile = wifiToMobile;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
