package com.torvenix.chongya.download.utils;

import android.util.SparseIntArray;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Downloads one URL over HTTP into a target file, cut into blockSize blocks that are fetched one
 * after another with Range requests on a worker thread. downloadedBlocks maps each block to the
 * bytes of it already in the file, so a download started with the blocks saved by saveToFile
 * (read back with readFromFile) asks only for what is missing.
 */
public class DownloadTask extends Downloader {
    private static final int CHUNK = 4096;
    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final File targetFile;
    private final long blockSize;
    private SparseIntArray downloadedBlocks;
    private long blockLength;
    private volatile boolean stopped;

    public DownloadTask(String url, File targetFile, SparseIntArray downloadedBlocks, long blockSize) {
        this.url = url;
        this.targetFile = targetFile;
        this.downloadedBlocks = downloadedBlocks;
        this.blockSize = blockSize;
    }

    public File getTargetFile() {
        return targetFile;
    }

    /** The file length the server gives (asked once); -1 when it answers with an error or not at all. */
    @Override
    public long getLength() {
        if (super.getLength() == 0) {
            try {
                HttpURLConnection conn = open();
                conn.setRequestMethod("HEAD");
                int code = conn.getResponseCode();
                long length = conn.getContentLengthLong();
                conn.disconnect();
                setLength(code == HttpURLConnection.HTTP_OK && length > 0 ? length : -1);
            } catch (IOException e) {
                Logger.INSTANCE.e(e);
                setLength(-1);
            }
        }
        return super.getLength();
    }

    /**
     * Cuts the file into targetBlockSize blocks of equal length (the last one shorter; fewer blocks
     * when the rounding leaves nothing for the last ones) and keeps the blocks already done.
     */
    @Override
    public void recomputeBlock(long targetBlockSize, SparseIntArray downloadedBlock) {
        long length = getLength();
        blockLength = (length + targetBlockSize - 1) / targetBlockSize;
        setMaximumBlock((length + blockLength - 1) / blockLength);
        downloadedBlocks = downloadedBlock != null ? downloadedBlock : new SparseIntArray();
    }

    @Override
    public void start() {
        if (!isValid()) return;
        recomputeBlock(blockSize, downloadedBlocks);
        new Thread(this::run, "download-" + targetFile.getName()).start();
    }

    private void run() {
        int blocks = (int) getMaximumBlock();
        try (RandomAccessFile out = new RandomAccessFile(targetFile, "rw")) {
            out.setLength(getLength());
            for (int block = 0; block < blocks; block++) {
                if (stopped) return;
                long from = block * blockLength;
                long to = Math.min(getLength(), from + blockLength) - 1;
                long done = downloadedBlocks.get(block);
                if (from + done <= to) {
                    if (!fetch(out, block, from + done, to)) return;
                    notifyDownloaderStatus(1, doneBlocks(), blocks);
                }
            }
        } catch (IOException e) {
            Logger.INSTANCE.e(e);
            if (!stopped) notifyDownloaderStatus(2, 0, 0);
            return;
        }
        notifyDownloaderStatus(3, blocks, blocks);
    }

    /** Reads bytes from..to of the URL into the file at the same place; false when stopped on the way. */
    private boolean fetch(RandomAccessFile out, int block, long from, long to) throws IOException {
        HttpURLConnection conn = open();
        conn.setRequestProperty("Range", "bytes=" + from + "-" + to);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for a range of " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[CHUNK];
                long position = from;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.seek(position);
                    out.write(buffer, 0, read);
                    position += read;
                    downloadedBlocks.put(block, (int) (position - block * blockLength));
                    notifyDownloaderStatus(4, block, read);
                    if (stopped) return false;
                }
                if (position != to + 1) throw new IOException("range of " + url + " ended early");
            }
        } finally {
            conn.disconnect();
        }
        return true;
    }

    private int doneBlocks() {
        int done = 0;
        for (int block = 0; block < getMaximumBlock(); block++) {
            if (block * blockLength + downloadedBlocks.get(block) >= Math.min(getLength(), (block + 1) * blockLength)) done++;
        }
        return done;
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    /** Stops after the chunk being read; what is in the file stays, so the download can resume. */
    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void pause() {
        stop();
    }

    @Override
    public boolean isValid() {
        return getLength() > 0;
    }

    @Override
    public boolean isDownloadFinished() {
        return downloadedBlocks != null && doneBlocks() == getMaximumBlock();
    }

    /**
     * Writes the resume state: the bytes done of each block, one "block bytes" line each. Nothing is
     * written once stopped, so the state of a cancelled download cannot come back after its files
     * are deleted; a resume then fetches the last block again.
     */
    public void saveToFile(File cacheFile) {
        SparseIntArray blocks = downloadedBlocks;
        if (blocks == null || stopped) return;
        try (BufferedWriter out = new BufferedWriter(new FileWriter(cacheFile))) {
            for (int i = 0; i < blocks.size(); i++) {
                out.write(blocks.keyAt(i) + " " + blocks.valueAt(i));
                out.newLine();
            }
        } catch (IOException e) {
            Logger.INSTANCE.e(e);
        }
    }

    /** The resume state saveToFile wrote, or null when there is none. */
    public static SparseIntArray readFromFile(File cacheFile) {
        if (!cacheFile.exists()) return null;
        try {
            List<String> lines = Files.readAllLines(cacheFile.toPath(), StandardCharsets.UTF_8);
            SparseIntArray blocks = new SparseIntArray();
            for (String line : lines) {
                String[] parts = line.trim().split(" ");
                if (parts.length == 2) blocks.put(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            }
            return blocks;
        } catch (IOException | NumberFormatException e) {
            Logger.INSTANCE.e(e);
            return null;
        }
    }
}
