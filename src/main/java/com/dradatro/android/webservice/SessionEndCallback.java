package com.dradatro.android.webservice;

/**
 * An instance of this class is used to reset the session manager when the queue is stopped.
 */
final class SessionEndCallback implements RequestQueue.QueueStoppedListener {
    /**
     * Resets before dropping, so no session state outlives the stopped queue. The null check makes
     * repeated stops harmless.
     */
    @Override
    public void onQueueStopped() {
        // reset the session manager and drop it
        if (WebService.sessionManager != null) {
            WebService.sessionManager.reset();
            WebService.sessionManager = null;
        }
    }
}
