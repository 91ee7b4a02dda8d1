/*
 * Runs one task at a time on a single daemon worker thread and passes that task the channel's
 * messages and interrupt requests. setIdleTask supplies the task and starts the worker on the
 * first call. Each time doWork returns, the worker reruns whatever mIdleTask holds. The channel's
 * event handler feeds dispatchMessage and onDeath. An interrupt requested before the task enables
 * message processing waits in mPendingInterrupt until enableMessageProcessing reports back. Every
 * field that changes is guarded by mLock, and once dead the executor starts no further task.
 */
package com.dsi.ant.plugins.utility.executor;

import android.os.RemoteException;
import android.util.Log;

import com.dsi.ant.channel.AntChannel;
import com.dsi.ant.channel.IAntChannelEventHandler;
import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.ipc.AntMessageParcel;

/**
 * Owns an ANT channel and runs tasks on it on its own thread. With no other work, the idle task runs; the channel's
 * messages go to the running task while it processes messages. When the channel dies, the running task is interrupted
 * and the death handler is told.
 */
public class AntChannelExecutor
{
    /** Told when the executor's channel dies. */
    public interface IDeathHandler
    {
        void onExecutorDeath();
    }

    private static final String TAG = "AntChannelExecutor";

    /** Interrupt code: the idle task is being replaced. */
    private static final int INTERRUPT_IDLE_TASK_REPLACED = 1;
    /** Interrupt code: the channel died. */
    private static final int INTERRUPT_CHANNEL_DEATH = 2;

    private final AntChannel mChannel;
    private final IDeathHandler mDeathHandler;
    /**
     * Guards mIdleTask, mCurrentTask, mPendingInterrupt, mDead and mWorker, which the worker
     * thread, the channel callbacks and setIdleTask callers all read and write.
     */
    private final Object mLock = new Object();

    private AntChannelTask mIdleTask;
    private AntChannelTask mCurrentTask;
    /**
     * Zero means no interrupt is waiting; otherwise it holds one of the INTERRUPT_ codes, and a
     * later request overwrites an earlier one, e.g. death (2) replacing a pending replacement (1).
     */
    private int mPendingInterrupt;
    private boolean mDead;
    /**
     * Created on the first setIdleTask and never replaced, so later calls only swap the task that
     * the running loop picks up.
     */
    private Thread mWorker;

    /**
     * Takes over the channel's events.
     *
     * @param channel the channel to run tasks on
     * @param deathHandler told when the channel dies
     */
    public AntChannelExecutor(AntChannel channel, IDeathHandler deathHandler) throws RemoteException
    {
        mChannel = channel;
        mDeathHandler = deathHandler;
        mChannel.setChannelEventHandler(new IAntChannelEventHandler()
        {
            @Override
            public void onReceiveMessage(MessageFromAntType messageType, AntMessageParcel antParcel)
            {
                dispatchMessage(messageType, antParcel);
            }

            @Override
            public void onChannelDeath()
            {
                onDeath();
            }
        });
    }

    /**
     * Sets the task that runs whenever no other work is due, interrupting the idle task that runs now.
     */
    public void setIdleTask(AntChannelTask idleTask)
    {
        synchronized (mLock)
        {
            if (mDead)
                return;
            // Must be set before the task runs, because enableMessageProcessing reaches
            // onMessageProcessingEnabled only through this reference; idleTask must not be null.
            idleTask.mExecutor = this;
            mIdleTask = idleTask;
            // The worker's loop rereads mIdleTask only after doWork returns, so interrupting the
            // running task is what lets the new one start.
            if (mCurrentTask != null)
                interruptCurrentTask(INTERRUPT_IDLE_TASK_REPLACED);
            if (mWorker == null)
            {
                mWorker = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        runTasks();
                    }
                }, TAG);
                // A daemon thread does not keep the process alive on its own.
                mWorker.setDaemon(true);
                mWorker.start();
            }
        }
    }

    private void runTasks()
    {
        while (true)
        {
            AntChannelTask task;
            synchronized (mLock)
            {
                if (mDead)
                    return;
                task = mIdleTask;
                mCurrentTask = task;
                // Drops any interrupt left over for the previous task so it is never delivered to
                // this one.
                mPendingInterrupt = 0;
            }
            try
            {
                // If doWork returns without having been interrupted, the loop runs the same idle
                // task again at once.
                task.doWork();
            }
            catch (RemoteException e)
            {
                Log.e(TAG, "RemoteException in task " + task.getTaskName());
                // Marks the executor dead, so the next pass of the loop returns and the thread
                // ends.
                onDeath();
            }
            finally
            {
                // Stops dispatchMessage from handing further messages to a finished task; a rerun
                // must enable processing again.
                task.disableMessageProcessing();
                synchronized (mLock)
                {
                    mCurrentTask = null;
                }
            }
        }
    }

    /** Interrupts the running task now if it can be, else as soon as it enables message processing. */
    private void interruptCurrentTask(int interruptCode)
    {
        // The caller holds mLock and has checked that mCurrentTask is non-null; a task not yet
        // processing messages gets the code later through onMessageProcessingEnabled.
        mPendingInterrupt = interruptCode;
        if (mCurrentTask.isMessageProcessingEnabled())
            deliverInterrupt(mCurrentTask);
    }

    private void deliverInterrupt(AntChannelTask task)
    {
        int code = mPendingInterrupt;
        // Cleared before the call so each request is delivered at most once; a refused request is
        // only logged and never retried.
        mPendingInterrupt = 0;
        if (!task.handleInterruptRequest(code))
            Log.w(TAG, "Task " + task.getTaskName() + " refused interrupt " + code);
    }

    void onMessageProcessingEnabled(AntChannelTask task)
    {
        synchronized (mLock)
        {
            // Only the running task receives a waiting interrupt; a task that enables processing
            // while not current gets nothing.
            if (task == mCurrentTask && mPendingInterrupt != 0)
                deliverInterrupt(task);
        }
    }

    private void dispatchMessage(MessageFromAntType messageType, AntMessageParcel antParcel)
    {
        AntChannelTask task;
        synchronized (mLock)
        {
            task = mCurrentTask;
        }
        // The task is called outside mLock, so its message handling does not block setIdleTask or
        // onDeath; messages that arrive with no current task or with processing disabled are
        // dropped.
        if (task == null || !task.isMessageProcessingEnabled())
            return;
        try
        {
            task.onReceiveMessage(messageType, antParcel);
        }
        catch (RemoteException e)
        {
            Log.e(TAG, "RemoteException in task " + task.getTaskName());
            onDeath();
        }
    }

    private void onDeath()
    {
        synchronized (mLock)
        {
            // Both channel death and a RemoteException from a task end up here; the flag makes the
            // rest run only once.
            if (mDead)
                return;
            mDead = true;
            if (mCurrentTask != null)
                interruptCurrentTask(INTERRUPT_CHANNEL_DEATH);
        }
        // Called after mLock is released, so the handler's work never runs under the executor's
        // lock.
        mDeathHandler.onExecutorDeath();
    }
}
