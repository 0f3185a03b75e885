/*
 * Holds everything about one resumable game download: source URL, save location, package and game
 * identity, size, progress, status and the live xUtils HttpHandler. Fields marked @Transient
 * (taskHandler, handler, taskEntity) are excluded from the xUtils database mapping, so they stay
 * null on a task rebuilt from storage until set again. Every field is public and also has a plain
 * getter and setter; getDownloadUrl is the only accessor that alters what it returns.
 */
package download.task;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * 断点续传的原型
 */
public class DownloadTask {
    @Transient
    public TaskHandler taskHandler;
    public HttpHandler.State downloadState;
    public String downloadUrl;
    public String fileSavePath;
    public String fileName = "";
    public String packageName;
    public String gameId;
    public String gameName;
    public String iconUrl;
    /**
     * Starts at 1, not 0, until the real package size is set.
     */
    public long gameSize = 1L;//资源包大小
    public long loadNum;//下载安装次数

    @Transient
    public HttpHandler<File> handler;
    /**
     * Starts at -1, outside TaskState's 0 to 6 range and equal to DownloadStatus.STATEGAME.
     */
    public int state = -1;
    @Transient
    public TaskEntity taskEntity;

    public HttpHandler.State getDownloadState() {
        return downloadState;
    }

    public String getDownloadUrl() {
        // TextUtils.isEmpty is true for both null and "", so a task with no URL yields "" here
        // rather than null.
        return TextUtils.isEmpty(downloadUrl) ? "" : downloadUrl;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public long getGameSize() {
        return gameSize;
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getLoadNum() {
        return loadNum;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public TaskEntity getTaskEntity() {
        return taskEntity;
    }

    public TaskHandler getTaskHandler() {
        return taskHandler;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setDownloadState(HttpHandler.State downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameSize(long gameSize) {
        this.gameSize = gameSize;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLoadNum(long loadNum) {
        this.loadNum = loadNum;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTaskEntity(TaskEntity taskEntity) {
        this.taskEntity = taskEntity;
    }

    public void setTaskHandler(TaskHandler taskHandler) {
        this.taskHandler = taskHandler;
    }

    /**
     * Declared after the accessors but initialised like the others: 0 for fileLength and progress,
     * false for both flags; setProgress stores its value without checking any range.
     */
    public long fileLength;
    public int progress;
    public boolean autoResume;
    public boolean autoRename;
}
