/*
 * Stand-in for OkGo's download progress (see com.lzy.okgo.OkGo).
 */
package com.lzy.okgo.model;

public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public float fraction;
    public long currentSize;
    public long totalSize;
    /** Bytes per second since the download started. */
    public long speed;
    public int status = NONE;
}
