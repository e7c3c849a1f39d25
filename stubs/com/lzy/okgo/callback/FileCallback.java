/*
 * Stand-in for OkGo's file download callback (see com.lzy.okgo.OkGo): writes the body to the given
 * folder and name, reporting Progress on the main thread as it goes.
 */
package com.lzy.okgo.callback;

import android.os.SystemClock;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        // A null folder or name throws a NullPointerException here, while OkGo falls back to a
        // default download folder and to a name taken from the response.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        progress.status = Progress.LOADING;
        long start = SystemClock.elapsedRealtime();
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress.currentSize += read;
                progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
                progress.speed = progress.currentSize * 1000 / elapsed;
                // A report is posted after every read, where OkGo throttles its progress reports.
                report(progress);
            }
        }
        progress.fraction = 1;
        progress.status = Progress.FINISH;
        report(progress);
        return file;
    }

    private void report(Progress progress) {
        final Progress copy = new Progress();
        copy.fraction = progress.fraction;
        copy.currentSize = progress.currentSize;
        copy.totalSize = progress.totalSize;
        copy.speed = progress.speed;
        copy.status = progress.status;
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadProgress(copy);
            }
        });
    }
}
