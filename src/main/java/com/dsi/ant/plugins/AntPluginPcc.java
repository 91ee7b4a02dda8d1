/*
 * Connects a PCC to its plugin service through Messenger IPC. requestAccess_Helper must run first:
 * it starts two HandlerThreads, binds the service, and on connect sends one MSG_REQUEST_ACCESS
 * whose replyTo is the event messenger. The event thread takes the access result, plugin events
 * and state changes; the reply thread only receives command replies. sendPluginCommand holds a
 * lock, sends, and blocks on a CountDownLatch until the reply thread stores the reply and counts
 * down. mServiceMessenger doubles as the access flag: releaseAccess clears it when the device goes
 * DEAD, and later commands, subscriptions and releases then return null or do nothing. A failed
 * bind or send is reported as a built-up access result, so failures reach the receivers by the
 * same path as a real result.
 */
package com.dsi.ant.plugins;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

/**
 ***********************************************************************************************************************
 * Base class of the plugin clients (PCCs): binds the plugin's service, requests access to a device, sends commands
 * and waits for their replies, and hands the service's events and device state changes on.
 * <p>
 * The IPC with the service is plain {@link Message}s through {@link Messenger}s, see the MSG_ constants.
 *
 ***********************************************************************************************************************
 */
public abstract class AntPluginPcc
{
    /** Result code: access granted */
    public static final int RESULT_SUCCESS = 0;
    /** Result code: the plugin's service is not installed or could not be bound */
    public static final int RESULT_DEPENDENCY_NOT_INSTALLED = -5;

    /** [TO SERVICE] Request access, data is the request bundle, replyTo receives the result and the events. */
    public static final int MSG_REQUEST_ACCESS = 1;
    /** [TO SERVICE] Subscribe to the event in arg1. */
    public static final int MSG_SUBSCRIBE_EVENT = 2;
    /** [TO SERVICE] Unsubscribe from the event in arg1. */
    public static final int MSG_UNSUBSCRIBE_EVENT = 3;
    /** [TO SERVICE] Give up access, replyTo the messenger that requested it. */
    public static final int MSG_RELEASE_ACCESS = 4;
    /** [FROM SERVICE] Result of the access request: arg1 result code, arg2 initial device state. */
    public static final int MSG_RESULT_REQUEST_ACCESS = 101;
    /** [FROM SERVICE] Plugin event: arg1 the event id, data its parameters. */
    public static final int MSG_EVENT_PLUGIN = 102;
    /** [FROM SERVICE] The device state changed: arg1 the new state. */
    public static final int MSG_EVENT_DEVICE_STATE_CHANGE = 103;
    // Any other what sent to the service is a plugin command; the service replies to replyTo, arg1 its result (0 ok).

    /** States of a device, with the int values the plugin service uses. */
    public enum DeviceState
    {
        /** The device is gone: its channel died or its service went away */
        DEAD(-100),
        /** The state reported is not one of these */
        UNRECOGNIZED(-2),
        /** The device is closed */
        CLOSED(0),
        /** The device's channel is open, waiting for the other side */
        SEARCHING(1),
        /** The device is receiving data from the other side */
        TRACKING(2);

        /**
         * The int value the plugin service uses for this state in messages.
         */
        private final int mIntValue;

        DeviceState(int intValue)
        {
            mIntValue = intValue;
        }

        public int getIntValue()
        {
            return mIntValue;
        }

        /**
         * A linear search over the five values. An unknown int such as 7 maps to UNRECOGNIZED
         * instead of throwing.
         */
        public static DeviceState getValueFromInt(int intValue)
        {
            for (DeviceState state : values())
                if (state.mIntValue == intValue)
                    return state;
            return UNRECOGNIZED;
        }
    }

    /**
     * Receives the result of an access request.
     *
     * @param <T> the PCC class
     */
    public interface IPluginAccessResultReceiver<T>
    {
        /**
         * @param result the PCC, with access, on RESULT_SUCCESS; else null
         * @param resultCode RESULT_SUCCESS or the reason of the failure
         * @param initialDeviceState the state of the device
         */
        void onResultReceived(T result, int resultCode, DeviceState initialDeviceState);
    }

    /** Receives the state changes of the device the PCC has access to. */
    public interface IDeviceStateChangeReceiver
    {
        void onDeviceStateChange(DeviceState newDeviceState);
    }

    protected abstract String getPluginPrintableName();

    protected abstract Intent getServiceBindIntent();

    /** Handles an event of the plugin, the event id in arg1; runs on the PCC's event thread. */
    protected abstract void handlePluginEvent(Message msg);

    /**
     * Serializes sendPluginCommand so only one command waits at a time; mReply and mReplyLatch
     * each hold one reply and could not tell concurrent replies apart.
     */
    private final Object mCommandLock = new Object();
    private Context mContext;
    private ServiceConnection mConnection;
    /**
     * volatile because onServiceConnected writes it on the main thread while command callers and
     * the event thread read it; null means the PCC has no access.
     */
    private volatile Messenger mServiceMessenger;
    private HandlerThread mEventThread;
    private Messenger mEventMessenger;
    private HandlerThread mReplyThread;
    private Messenger mReplyMessenger;
    /**
     * Non-null only while a command is waiting; the reply thread and releaseAccess count it down.
     */
    private volatile CountDownLatch mReplyLatch;
    private volatile Message mReply;
    /**
     * Keeps a repeated onServiceConnected from sending a second access request.
     */
    private boolean mAccessRequested;
    private IDeviceStateChangeReceiver mStateReceiver;

    /**
     * Binds the PCC's plugin service and requests access with the given parameters. The internal receiver, then the
     * user's receiver get the result, on the PCC's event thread.
     *
     * @param context the context to bind the service from
     * @param reqParams the request parameters, sent to the service as they are
     * @param pcc the PCC to give access to
     * @param internalReceiver the PCC's own setup on the result
     * @param userReceiver the caller's receiver
     * @param stateReceiver receives the device's state changes
     */
    protected static <T extends AntPluginPcc> void requestAccess_Helper(Context context, final Bundle reqParams,
        final T pcc, final IPluginAccessResultReceiver<T> internalReceiver,
        final IPluginAccessResultReceiver<T> userReceiver, IDeviceStateChangeReceiver stateReceiver)
    {
        // The static generic helper sets the private fields through the base type.
        final AntPluginPcc base = pcc;
        // The application context outlives any activity passed in, so the binding does not hold on
        // to that activity; the given context is the fallback when it is null.
        base.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        base.mStateReceiver = stateReceiver;

        base.mEventThread = new HandlerThread(base.getPluginPrintableName() + " events");
        base.mEventThread.start();
        // Handlers on their own loopers keep receivers and handlePluginEvent off the main thread.
        base.mEventMessenger = new Messenger(new Handler(base.mEventThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                base.handleServiceMessage(msg, internalReceiver, userReceiver);
            }
        });
        // Replies need their own thread. A receiver on the event thread may call
        // sendPluginCommand; if replies also came to that thread, it would block waiting for a
        // reply it could never handle.
        base.mReplyThread = new HandlerThread(base.getPluginPrintableName() + " replies");
        base.mReplyThread.start();
        base.mReplyMessenger = new Messenger(new Handler(base.mReplyThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Message.obtain(msg) copies the message, because the original is recycled once
                // handleMessage returns.
                base.mReply = Message.obtain(msg);
                // Read once into a local, because sendPluginCommand's finally may clear the field
                // meanwhile. A reply that arrives after the wait has ended finds null and only
                // leaves mReply set.
                CountDownLatch latch = base.mReplyLatch;
                if (latch != null)
                    latch.countDown();
            }
        });

        base.mConnection = new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                // A null binder is treated the same as a missing service.
                if (service == null)
                {
                    base.reportFailure(RESULT_DEPENDENCY_NOT_INSTALLED);
                    return;
                }
                base.mServiceMessenger = new Messenger(service);
                // onServiceConnected fires again after the service restarts; the messenger is
                // refreshed, but access is requested only once.
                if (base.mAccessRequested)
                    return;
                base.mAccessRequested = true;
                Message request = Message.obtain(null, MSG_REQUEST_ACCESS);
                request.setData(reqParams);
                // The access result, events and state changes all come back to this messenger and
                // so run on the event thread.
                request.replyTo = base.mEventMessenger;
                try
                {
                    base.mServiceMessenger.send(request);
                }
                catch (RemoteException e)
                {
                    base.reportFailure(RESULT_DEPENDENCY_NOT_INSTALLED);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                Log.e("AntPluginPcc", base.getPluginPrintableName() + " service disconnected");
                // A lost connection counts as device death: access is released and the state
                // receiver is told DEAD.
                base.onDeviceStateChange(DeviceState.DEAD.getIntValue());
            }
        };

        boolean bound;
        try
        {
            // BIND_AUTO_CREATE starts the service if it is not running. A SecurityException, such
            // as a missing bind permission, is handled like a failed bind.
            bound = base.mContext.bindService(base.getServiceBindIntent(), base.mConnection, Context.BIND_AUTO_CREATE);
        }
        catch (SecurityException e)
        {
            bound = false;
        }
        if (!bound)
        {
            Log.e("AntPluginPcc", "Binding to " + base.getPluginPrintableName() + " failed");
            // Cleared so releaseAccess never unbinds a connection that was never bound.
            base.mConnection = null;
            base.reportFailure(RESULT_DEPENDENCY_NOT_INSTALLED);
        }
    }

    private void reportFailure(int resultCode)
    {
        // The result goes through the same handler as a real one: a failed bind arrives as
        // resultCode -5 with state DEAD.
        Message result = Message.obtain(null, MSG_RESULT_REQUEST_ACCESS, resultCode, DeviceState.DEAD.getIntValue());
        try
        {
            mEventMessenger.send(result);
        }
        catch (RemoteException e)
        {
            Log.e("AntPluginPcc", "Event thread gone");
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends AntPluginPcc> void handleServiceMessage(Message msg,
        IPluginAccessResultReceiver<T> internalReceiver, IPluginAccessResultReceiver<T> userReceiver)
    {
        switch (msg.what)
        {
            case MSG_RESULT_REQUEST_ACCESS:
                DeviceState initialState = DeviceState.getValueFromInt(msg.arg2);
                // The PCC itself is passed only when arg1 is RESULT_SUCCESS (0); any other code
                // passes null. The unchecked cast matches because requestAccess_Helper ties T to
                // this PCC.
                T result = msg.arg1 == RESULT_SUCCESS ? (T) this : null;
                // The internal receiver runs first, so the PCC's own setup is done before the
                // caller sees the result.
                internalReceiver.onResultReceived(result, msg.arg1, initialState);
                userReceiver.onResultReceived(result, msg.arg1, initialState);
                break;
            case MSG_EVENT_PLUGIN:
                handlePluginEvent(msg);
                break;
            case MSG_EVENT_DEVICE_STATE_CHANGE:
                onDeviceStateChange(msg.arg1);
                break;
            default:
                Log.d("AntPluginPcc", "Unknown message from service: " + msg.what);
                break;
        }
    }

    private void onDeviceStateChange(int stateValue)
    {
        DeviceState state = DeviceState.getValueFromInt(stateValue);
        // On DEAD, access is released before the receiver is told, so commands issued from the
        // receiver already return null.
        if (state == DeviceState.DEAD)
            releaseAccess();
        if (mStateReceiver != null)
            mStateReceiver.onDeviceStateChange(state);
    }

    /** Gives up access: the service is told and unbound; commands from here on return null. */
    private synchronized void releaseAccess()
    {
        // Swapping the field to null first means sendPluginCommand and sendToService see no access
        // from here on. The method is synchronized, so only one call finds the old messenger.
        Messenger service = mServiceMessenger;
        mServiceMessenger = null;
        if (service != null)
        {
            try
            {
                Message release = Message.obtain(null, MSG_RELEASE_ACCESS);
                release.replyTo = mEventMessenger;
                service.send(release);
            }
            catch (RemoteException e)
            {
                Log.d("AntPluginPcc", "Service already gone");
            }
        }
        if (mConnection != null)
        {
            // Unbinds once; clearing mConnection makes any later release skip this step.
            mContext.unbindService(mConnection);
            mConnection = null;
        }
        // Wakes a command blocked on its latch; it then returns null because mServiceMessenger is
        // already null.
        CountDownLatch latch = mReplyLatch;
        if (latch != null)
            latch.countDown();
    }

    /**
     * Sends a command to the plugin service and waits for its reply.
     *
     * @param cmdMsg the command, its id in what
     * @return the reply, its result in arg1 (0 is success), or null if the service is gone
     */
    protected Message sendPluginCommand(Message cmdMsg)
    {
        synchronized (mCommandLock)
        {
            Messenger service = mServiceMessenger;
            if (service == null)
                return null;
            // Cleared before sending, so a reply left from an earlier command is never returned.
            mReply = null;
            // The latch exists before the send, so even a very fast reply finds it.
            mReplyLatch = new CountDownLatch(1);
            cmdMsg.replyTo = mReplyMessenger;
            try
            {
                service.send(cmdMsg);
                // await has no timeout: the caller blocks until a reply arrives or releaseAccess
                // counts down. This must therefore never run on the reply thread.
                mReplyLatch.await();
            }
            catch (RemoteException e)
            {
                Log.e("AntPluginPcc", "Command " + cmdMsg.what + ": service gone");
                return null;
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return null;
            }
            finally
            {
                // Cleared on every path, so a late reply finds no latch to count down.
                mReplyLatch = null;
            }
            // Re-reading mServiceMessenger tells a wake-up from releaseAccess (null) apart from a
            // real reply.
            return mServiceMessenger == null ? null : mReply;
        }
    }

    /** Asks the service to send the given event to this PCC. */
    protected void subscribeToEvent(int eventId)
    {
        sendToService(MSG_SUBSCRIBE_EVENT, eventId);
    }

    /** Asks the service to stop sending the given event to this PCC. */
    protected void unsubscribeFromEvent(int eventId)
    {
        sendToService(MSG_UNSUBSCRIBE_EVENT, eventId);
    }

    /**
     * Sends without waiting for a reply, and does nothing when the PCC has no access.
     */
    private void sendToService(int what, int arg1)
    {
        Messenger service = mServiceMessenger;
        if (service == null)
            return;
        Message msg = Message.obtain(null, what, arg1, 0);
        // replyTo tells the service which messenger the subscribed events should be sent to.
        msg.replyTo = mEventMessenger;
        try
        {
            service.send(msg);
        }
        catch (RemoteException e)
        {
            Log.e("AntPluginPcc", "Message " + what + ": service gone");
        }
    }
}
