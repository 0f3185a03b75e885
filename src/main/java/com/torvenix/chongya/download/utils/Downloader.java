package com.torvenix.chongya.download.utils;

import android.util.SparseIntArray;

/**
 * What every downloader shares: the file length (0 until known; 0 or less means it cannot be
 * downloaded), the number of blocks the file is cut into, and the notifier that hears
 * 1 progress (blocks done, all blocks), 2 paused or failed, 3 done (all blocks, all blocks) and
 * 4 a chunk read (block, bytes).
 */
public abstract class Downloader {

    /** Hears the downloader's notices: type, then two numbers that depend on the type. */
    public interface DownloadNotifier {
        void onNotify(int type, int arg1, int arg2);
    }

    private volatile long length;
    private long maximumBlock = 1;
    private DownloadNotifier notifier;

    public long getLength() {
        return length;
    }

    protected void setLength(long length) {
        this.length = length;
    }

    /** The number of blocks; one until the blocks are computed. */
    protected long getMaximumBlock() {
        return maximumBlock;
    }

    protected void setMaximumBlock(long maximumBlock) {
        this.maximumBlock = maximumBlock;
    }

    public void setDownloadNotifier(DownloadNotifier notifier) {
        this.notifier = notifier;
    }

    protected void notifyDownloaderStatus(int type, int arg1, int arg2) {
        DownloadNotifier n = notifier;
        if (n != null) n.onNotify(type, arg1, arg2);
    }

    public abstract boolean isDownloadFinished();

    public abstract boolean isValid();

    public abstract void pause();

    public abstract void recomputeBlock(long targetBlockSize, SparseIntArray downloadedBlock);

    public abstract void start();

    public abstract void stop();
}
