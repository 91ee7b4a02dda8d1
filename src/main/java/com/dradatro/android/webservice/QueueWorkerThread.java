/*
 * Background loop over RequestQueue's static state: it waits on queueLock while pendingRequests is
 * empty, then takes and runs the first request, until stopRequested is set, after which it clears
 * running and tells the stop listener.
 */
package com.dradatro.android.webservice;

final class QueueWorkerThread extends Thread {
    @Override
    public void run() {
        RequestQueue.running = true;
        // Clears a stop flag left from an earlier run, so a restarted worker does not exit at
        // once.
        RequestQueue.stopRequested = false;
        do {
            if (RequestQueue.stopRequested)
                break;
            synchronized (RequestQueue.queueLock) {
                if (RequestQueue.pendingRequests.isEmpty()) {
                    try {
                        RequestQueue.queueLock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            // Checked again after the wait, since an interrupt or a stop also ends it with nothing
            // to take.
            if (!RequestQueue.stopRequested && !RequestQueue.pendingRequests.isEmpty()) {
                WebServiceRequest request = RequestQueue.pendingRequests.firstElement();
                RequestQueue.pendingRequests.remove(request);
                RequestQueue.executeRequest(request);
            }
        } while (true);
        RequestQueue.running = false;
        if (RequestQueue.stopListener != null)
            RequestQueue.stopListener.onQueueStopped();
    }

    QueueWorkerThread() {
    }
}
