/*
 * Enum singleton that keeps a main-thread handler and creates one named background HandlerThread
 * per name on demand, reusing it on later calls. init must run before getHandler, since getHandler
 * synchronizes on the lock that init creates; the lock then guards lazy creation of the map and of
 * each thread.
 */
package com.dradatro.android.common.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import java.util.concurrent.ConcurrentHashMap;

public enum ThreadManager {
    instance;

    private volatile Object lock;
    private Handler mainHandler;
    private volatile ConcurrentHashMap<String, Pair<HandlerThread, Handler>> handlerThreads;

    public void init() {
        if (lock == null) {
            lock = new Object();
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public Handler getMainHandler() { return mainHandler; }

    public Handler getHandler(String handlerName) {
        if (handlerThreads == null) {
            synchronized (lock) {
                if (handlerThreads == null) {
                    handlerThreads = new ConcurrentHashMap<String, Pair<HandlerThread, Handler>>();
                }
            }
        }

        if (!handlerThreads.containsKey(handlerName)) {
            synchronized (lock) {
                if (!handlerThreads.containsKey(handlerName)) {
                    // The thread is started before getLooper is called, as getLooper waits until a
                    // started thread's looper exists. No code here quits these threads.
                    HandlerThread handlerThread = new HandlerThread(handlerName);
                    handlerThread.start();
                    Looper looper = handlerThread.getLooper();
                    Handler handler = new Handler(looper);
                    handlerThreads.put(handlerName, new Pair<HandlerThread, Handler>(handlerThread, handler));

                }
            }
        }

        return handlerThreads.get(handlerName).second;
    }
}
