/*
 * Downloads one URL into downloadPath/fileName on a background run thread. A run first asks the
 * server for the size and whether it serves ranges, then sizes the file and splits it into blocks.
 * One Worker thread per unfinished block writes that block's bytes at its offset and retries a
 * failed transfer. The run thread waits on the workers, posts progress, and ends with a completion
 * or an error message. Blocks and their done counts are kept between runs, and a generation
 * counter lets a newer start cancel the threads of an older one.
 */
package com.obdera.dldownload.download.down;

import android.content.Context;
import android.os.Message;

import com.obdera.core.util.log.Logger;
import com.obdera.downloadcore.base.BaseFile;
import com.obdera.downloadcore.base.DownloadIndex;
import com.obdera.framework.core.util.SafeHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件下载器：按 Range 把文件分成几块，每块一个线程写入同一个文件。
 * 进度、完成和出错以 what 5、8、-1 发给 handler，obj 为带 downloadIndex 的 Map。
 * 暂停后再次 start 从每块已下载的位置继续。
 */
public class FileDownloader {
    private static final String TAG = "FileDownloader";
    private static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Milliseconds each join waits on one worker in the progress loop, so one pass can take up to
     * this much per live worker.
     */
    private static final long PROGRESS_INTERVAL = 300;

    private final Context context;
    private final SafeHandler handler;
    private final String downloadUrl;
    private final String downloadPath;
    private final int threadCount;
    private final String fileName;
    private final DownloadIndex downloadIndex;
    private final BaseFile baseFile;
    private final int connectTimeout;
    private final int readTimeout;
    private final int retryCount;

    /**
     * Starts true, so the downloader reports stopped until its first start; finish sets it back to
     * true only for the latest run.
     */
    private volatile boolean stopped = true;
    /**
     * Raised by every start, so threads of an earlier run give up once a new one begins.
     */
    private volatile int generation;

    /**
     * -1 while the size is unknown; it is kept across runs with blocks, so a later start can tell
     * whether the file changed.
     */
    private long fileSize = -1;
    /**
     * Set by querySize, and true only when the server answered the probe with 206.
     */
    private boolean rangeSupported;
    /**
     * Null until the first run plans the blocks; later runs reuse them, so each block resumes from
     * its done count.
     */
    private List<Block> blocks;

    public FileDownloader(Context context, SafeHandler handler, String downloadUrl, String downloadPath,
                          int threadCount, String fileName, DownloadIndex downloadIndex, BaseFile baseFile,
                          int connectTimeout, int readTimeout, int retryCount) {
        this.context = context;
        this.handler = handler;
        this.downloadUrl = downloadUrl;
        this.downloadPath = downloadPath;
        // At least one thread and no negative retry count, whatever the caller passes.
        this.threadCount = Math.max(1, threadCount);
        this.fileName = fileName;
        this.downloadIndex = downloadIndex;
        this.baseFile = baseFile;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.retryCount = Math.max(0, retryCount);
    }

    public DownloadIndex getDownloadIndex() {
        return downloadIndex;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * 开始或继续下载，下载在新线程中进行
     */
    public synchronized void start() {
        stopped = false;
        // The run number is captured before the thread starts, so this thread and its workers stop
        // once a later start raises generation.
        final int run = ++generation;
        baseFile.setDownloadStatus(2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(run);
            }
        }, "FileDownloader-" + fileName).start();
    }

    /**
     * A run ends when stopped, when a newer run starts, or when its file was paused (status 4).
     */
    private boolean isCancelled(int run) {
        return stopped || run != generation || baseFile.getDownloadStatus() == 4;
    }

    private void download(int run) {
        try {
            downloadBlocks(run);
        } catch (SocketTimeoutException ex) {
            Logger.warn(TAG, "download timeout " + downloadIndex + ": " + ex);
            // Timeouts thrown in the run thread itself, such as from querySize, post error type
            // 1004, and any other exception posts 1005; postError drops both when the run was
            // cancelled.
            postError(run, 1004);
        } catch (Exception ex) {
            Logger.warn(TAG, "download error " + downloadIndex + ": " + ex);
            postError(run, 1005);
        } finally {
            // Whatever ended the run, this downloader no longer transfers and may be started again.
            finish(run);
        }
    }

    private void downloadBlocks(int run) throws Exception {
        File file = new File(downloadPath, fileName);
        // The size is asked again on every start, so a resumed download notices when the server's
        // size changed.
        long size = querySize();
        if (isCancelled(run)) {
            return;
        }
        // Plans again when nothing was planned yet, when the size differs from the last run, when
        // the file is gone, or when its length on disk no longer equals a known size; otherwise
        // the old blocks and their done counts are kept and the run resumes.
        if (blocks == null || size != fileSize || !file.exists() || (size > 0 && file.length() != size)) {
            fileSize = size;
            // A file that cannot be created or sized ends the run with error type 1008.
            if (!prepareFile(file)) {
                postError(run, 1008);
                return;
            }
            planBlocks();
        }
        if (fileSize > 0) {
            baseFile.setFileSize(fileSize);
        }

        List<Worker> workers = new ArrayList<>();
        // Only unfinished blocks get a worker; a block with end -1 is never done, so it is fetched
        // again on every start.
        for (Block block : blocks) {
            if (!block.isDone()) {
                Worker worker = new Worker(block, file, run);
                workers.add(worker);
                worker.start();
            }
        }
        boolean alive = true;
        while (alive) {
            alive = false;
            for (Worker worker : workers) {
                // Each pass waits up to PROGRESS_INTERVAL on each worker in turn and then sums the
                // done counts; the loop ends once no worker is alive.
                worker.join(PROGRESS_INTERVAL);
                alive |= worker.isAlive();
            }
            long downloaded = getDownloadedSize();
            // The full size is posted once, after every block is written.
            if (alive && !isCancelled(run) && fileSize > 0 && downloaded < fileSize) {
                postProgress(downloaded);
            }
        }
        // A cancelled run posts nothing more, neither an error nor completion.
        if (isCancelled(run)) {
            return;
        }
        // The first worker whose last attempt failed decides the error: 1004 for a timeout and
        // 1005 otherwise.
        for (Worker worker : workers) {
            if (worker.error != null) {
                Logger.warn(TAG, "download error " + downloadIndex + ": " + worker.error);
                postError(run, worker.error instanceof SocketTimeoutException ? 1004 : 1005);
                return;
            }
        }
        long downloaded = getDownloadedSize();
        if (fileSize < 0) {
            // Without a known size the file is as long as what arrived.
            fileSize = downloaded;
            baseFile.setFileSize(fileSize);
        }
        // Example: blocks that add up to 9,990 of a 10,000-byte file, or a file on disk of another
        // length, post error type 1006 instead of completion.
        if (downloaded != fileSize || file.length() != fileSize) {
            postError(run, 1006);
            return;
        }
        // The final progress, which is 100 percent for a known size, is posted before what 8.
        postProgress(downloaded);
        post(8, new HashMap<String, Object>());
    }

    private HttpURLConnection open(String range) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        // Compression is turned off, so Content-Length and the byte offsets refer to the file's
        // own bytes; a null range sends no Range header.
        connection.setRequestProperty("Accept-Encoding", "identity");
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        return connection;
    }

    /**
     * Asks for the whole file from byte 0: a 206 tells the server serves ranges and gives the
     * size in Content-Range; a 200 gives the length alone, or -1 when the server sends none.
     */
    private long querySize() throws IOException {
        // The probe is disconnected without its body being read; a status other than 206 or 200
        // throws, which ends the run with 1005.
        HttpURLConnection connection = open("bytes=0-");
        try {
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                rangeSupported = true;
                String contentRange = connection.getHeaderField("Content-Range");
                // Example: Content-Range "bytes 0-99/100" gives 100, while a total of "*" falls
                // back to Content-Length.
                if (contentRange != null && contentRange.lastIndexOf('/') >= 0) {
                    String total = contentRange.substring(contentRange.lastIndexOf('/') + 1).trim();
                    if (!"*".equals(total)) {
                        return Long.parseLong(total);
                    }
                }
                return contentLength(connection);
            } else if (code == HttpURLConnection.HTTP_OK) {
                rangeSupported = false;
                return contentLength(connection);
            }
            throw new IOException("server answered " + code);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A missing or unparsable Content-Length gives -1, the unknown size.
     */
    private static long contentLength(HttpURLConnection connection) {
        String length = connection.getHeaderField("Content-Length");
        try {
            return length == null ? -1 : Long.parseLong(length.trim());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    /**
     * Creates missing parent directories, then sets the file's length to the known size, or to 0
     * when it is unknown, which truncates or extends whatever is there; either failure returns
     * false.
     */
    private boolean prepareFile(File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            randomAccessFile.setLength(Math.max(0, fileSize));
            return true;
        } catch (IOException ex) {
            Logger.warn(TAG, "cannot create " + file + ": " + ex);
            return false;
        } finally {
            closeQuietly(randomAccessFile);
        }
    }

    private void planBlocks() {
        blocks = new ArrayList<>();
        if (!rangeSupported || fileSize <= 0) {
            // One thread reads the whole answer; without ranges a retry starts over.
            blocks.add(new Block(0, -1));
            return;
        }
        // The count is capped by the size so no block is empty, and blockSize rounds up. Example:
        // 10 bytes and 3 threads give size 4 and blocks 0-3, 4-7, 8-9; 9 bytes and 4 threads give
        // size 3 and only three blocks, 0-2, 3-5, 6-8.
        int count = (int) Math.min(threadCount, fileSize);
        long blockSize = (fileSize + count - 1) / count;
        for (long start = 0; start < fileSize; start += blockSize) {
            blocks.add(new Block(start, Math.min(fileSize, start + blockSize) - 1));
        }
    }

    /**
     * Sums the done counts while workers may still be writing, so during a run the total is a
     * snapshot.
     */
    private long getDownloadedSize() {
        long downloaded = 0;
        for (Block block : blocks) {
            downloaded += block.done;
        }
        return downloaded;
    }

    private void postProgress(long downloaded) {
        // The percent is truncated: 512 of 2048 bytes gives 25, and an unknown size reports 0.
        int percent = fileSize > 0 ? (int) (downloaded * 100 / fileSize) : 0;
        baseFile.setPercent(percent);
        Map<String, Object> map = new HashMap<>();
        map.put("downloadSize", downloaded);
        map.put("size", fileSize);
        map.put("percent", percent);
        post(5, map);
    }

    /**
     * Errors of a cancelled or superseded run are dropped, so a pause or a restart never reports
     * one.
     */
    private void postError(int run, int errorType) {
        if (isCancelled(run)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("errorType", errorType);
        post(-1, map);
    }

    private void post(int what, Map<String, Object> map) {
        // Every message carries downloadIndex, so the handler can tell downloaders apart.
        map.put("downloadIndex", downloadIndex);
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = map;
        handler.sendMessage(message);
    }

    /**
     * Synchronized with start, so an older run that ends after a newer start leaves stopped false,
     * and only the latest run marks the downloader stopped.
     */
    private synchronized void finish(int run) {
        if (run == generation) {
            stopped = true;
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Bytes start..end of the file (end -1: to the end of the answer), done of them written.
     */
    private static class Block {
        final long start;
        final long end;
        /**
         * Written by its worker and read by the run thread when it sums progress.
         */
        volatile long done;

        Block(long start, long end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Example: block 4-7 with done 4 gives 8 > 7, so it is done; a block with end -1 never
         * counts as done.
         */
        boolean isDone() {
            return end >= 0 && start + done > end;
        }
    }

    /**
     * Transfers one block in up to retryCount + 1 attempts; once the thread ends, error holds the
     * last failure, or null on success.
     */
    private class Worker extends Thread {
        private final Block block;
        private final File file;
        private final int run;
        private IOException error;

        Worker(Block block, File file, int run) {
            super("FileDownloader-" + fileName + "-" + block.start);
            this.block = block;
            this.file = file;
            this.run = run;
        }

        @Override
        public void run() {
            // Cancellation is checked before each attempt; a failed attempt keeps its done count,
            // so the next attempt resumes from there.
            for (int attempt = 0; attempt <= retryCount; attempt++) {
                if (isCancelled(run)) {
                    return;
                }
                try {
                    transfer();
                    error = null;
                    return;
                } catch (IOException ex) {
                    error = ex;
                    Logger.info(TAG, "block " + block.start + " attempt " + attempt + ": " + ex);
                }
            }
        }

        private void transfer() throws IOException {
            String range = null;
            // A ranged block asks only for the bytes it still lacks, so block 4-7 with done 2
            // sends bytes=6-7; an open-ended block restarts from 0 without a Range header.
            if (block.end >= 0) {
                range = "bytes=" + (block.start + block.done) + "-" + block.end;
            } else {
                block.done = 0;
            }
            HttpURLConnection connection = open(range);
            InputStream input = null;
            RandomAccessFile output = null;
            try {
                int code = connection.getResponseCode();
                // A ranged request must get 206 and a plain one 200; a 200 to a Range request
                // would carry the file from byte 0 and put it at this block's offset, so it throws
                // instead.
                if (range != null ? code != HttpURLConnection.HTTP_PARTIAL : code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("server answered " + code);
                }
                input = connection.getInputStream();
                output = new RandomAccessFile(file, "rw");
                // Each attempt opens its own handle and seeks to the block's next byte; blocks
                // never overlap, so the workers write to separate regions.
                output.seek(block.start + block.done);
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while (!isCancelled(run) && !block.isDone() && (read = input.read(buffer)) != -1) {
                    if (block.end >= 0) {
                        // Clamps to the bytes left in the block, so extra data from the server
                        // never spills into the next block: block 4-7 with done 2 and 8 bytes read
                        // writes 2.
                        read = (int) Math.min(read, block.end + 1 - block.start - block.done);
                    }
                    output.write(buffer, 0, read);
                    block.done += read;
                }
                // A ranged block whose stream ends early throws, so run() retries from the new
                // done count; an open-ended block simply ends at the end of the stream.
                if (block.end >= 0 && !block.isDone() && !isCancelled(run)) {
                    throw new IOException("connection closed at " + (block.start + block.done));
                }
            } finally {
                closeQuietly(input);
                closeQuietly(output);
                connection.disconnect();
            }
        }
    }
}
