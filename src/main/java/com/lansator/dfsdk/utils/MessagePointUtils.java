/*
 * Queues report points and sends them in the background. newInstance starts two pool tasks once;
 * each blocks on one queue and passes every taken item to ApiControl.sendPoint. addPoint and
 * addErrorPoint only enqueue, so items added before the first newInstance call wait until it runs.
 * The _START flag both guards the one-time start and keeps both loops running.
 */
package com.lansator.dfsdk.utils;

import com.lansator.dfsdk.http.ApiControl;
import com.lansator.dfsdk.model.MessagePoint;

import java.util.concurrent.LinkedBlockingQueue;

public class MessagePointUtils {


    /**
     * 日志单例
     */
    private static MessagePointUtils messagePointUtils = new MessagePointUtils();

    /**
     * 是否已启动
     */
    private static volatile boolean _START = false;

    /**
     * 点击日志队列
     */
    private static LinkedBlockingQueue<MessagePoint> pointLogsQueue = new LinkedBlockingQueue<>();

    /**
     * 错误队列
     */
    private static LinkedBlockingQueue<MessagePoint> errorLogsQueue = new LinkedBlockingQueue<>();

    private MessagePointUtils() {
    }

    /**
     * 单例
     *
     * @return
     */
    public static synchronized MessagePointUtils newInstance() {
        // Runs under the class lock, so concurrent first calls start the sender tasks only once.
        if (!_START) {
            messagePointUtils.init();
        }
        return messagePointUtils;
    }

    /**
     * 启动两个线程，分别从日志队列和错误队列中取出数据
     */
    private synchronized void init() {
        // Checked again so a repeated call cannot start a second pair of tasks.
        if (_START) return;
        _START = true;

        //上报日志队列
        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
            @Override
            public void run() {
                while (_START) {
                    try {
                        // take blocks until an item arrives. An interrupt is printed, and the loop
                        // waits again while _START stays true.
                        MessagePoint messagePoint = pointLogsQueue.take();
                        ApiControl.get().sendPoint(messagePoint);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        //上报错误队列
        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
            @Override
            public void run() {
                while (_START) {
                    try {
                        MessagePoint messagePoint = errorLogsQueue.take();
                        ApiControl.get().sendPoint(messagePoint);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    public synchronized void addPoint(MessagePoint messagePoint) {
        try {
            pointLogsQueue.put(messagePoint);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public synchronized void addErrorPoint(MessagePoint messagePoint) {
        try {
            errorLogsQueue.put(messagePoint);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
