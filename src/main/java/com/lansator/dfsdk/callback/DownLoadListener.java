package com.lansator.dfsdk.callback;

/**
 * Progress of an app download started by DownLoadFileUtils.
 */
public interface DownLoadListener {
    void onStart();

    void onFinish();

    void onError();

    void downloadProgress(double fraction);
}
