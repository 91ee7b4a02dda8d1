/*
 * Base for the work an AntChannelExecutor runs. The executor calls doWork on its worker thread and
 * delivers channel messages and interrupt requests only while the task's message-processing flag
 * is set. It clears that flag after each doWork. A task turns processing on itself with
 * enableMessageProcessing, which also lets the executor deliver an interrupt that was waiting.
 */
package com.dsi.ant.plugins.utility.executor;

import android.os.RemoteException;

import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.ipc.AntMessageParcel;

/**
 * A unit of work an {@link AntChannelExecutor} runs on its channel. While the task runs, the messages of the channel
 * reach {@link #onReceiveMessage} once the task has called {@link #enableMessageProcessing()}.
 */
public abstract class AntChannelTask
{
    /**
     * Set by setIdleTask; stays null for a task never given to an executor, in which case enabling
     * processing only sets the flag.
     */
    AntChannelExecutor mExecutor;
    /**
     * Volatile because the worker thread writes it while dispatchMessage, which can run on a
     * different thread, reads it.
     */
    private volatile boolean mMessageProcessingEnabled;

    /**
     * Asks the running task to stop.
     *
     * @param interruptCode the reason, one of the executor's interrupt codes
     * @return true if the task is interrupted
     */
    public abstract boolean handleInterruptRequest(int interruptCode);

    /** Called with each channel message while message processing is enabled. */
    public abstract void onReceiveMessage(MessageFromAntType messageType, AntMessageParcel messageContent)
            throws RemoteException;

    /** The work of the task; runs on the executor's thread. */
    public abstract void doWork() throws RemoteException;

    /** @return the name of the task, for logs */
    public abstract String getTaskName();

    /**
     * Lets channel messages reach {@link #onReceiveMessage}; from here on the task can be interrupted.
     */
    protected final void enableMessageProcessing()
    {
        // Set before the executor is told, so a waiting interrupt reaches a task that already
        // counts as enabled.
        mMessageProcessingEnabled = true;
        if (mExecutor != null)
            mExecutor.onMessageProcessingEnabled(this);
    }

    final boolean isMessageProcessingEnabled()
    {
        return mMessageProcessingEnabled;
    }

    final void disableMessageProcessing()
    {
        mMessageProcessingEnabled = false;
    }
}
