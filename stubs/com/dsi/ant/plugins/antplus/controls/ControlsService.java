// Stands in for the ANT+ Plugins app's Controls service and its ANT radio: a bound Messenger service on an in-memory AntChannel.
package com.dsi.ant.plugins.antplus.controls;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.dsi.ant.channel.AntChannel;
import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.ipc.AntMessageParcel;
import com.dsi.ant.plugins.AntPluginAntDevice;
import com.dsi.ant.plugins.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusControlsPcc.IpcDefines;
import com.dsi.ant.plugins.utility.executor.AntChannelExecutor;
import com.dsi.ant.plugins.utility.executor.AntPluginDeviceIdleTask;

import java.nio.channels.ClosedChannelException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One client at a time gets the channel. A remote's command arrives on the channel as an 8-byte data page:
 * [0] page, [1-2] serial number, [3-4] manufacturer id (generic) or command data (audio, video), [5] sequence number,
 * [6-7] command number (little endian); it goes to the client as the event of the granted mode. Every command the
 * client sends is kept in {@link #commands}.
 */
public class ControlsService extends Service
{
    /** Result code: another client holds the channel, or the mode is unknown. */
    public static final int RESULT_CHANNEL_NOT_AVAILABLE = -3;
    /** Reply code: a command from a client without access. */
    public static final int RESULT_NO_ACCESS = -1;

    /** The radio's channel. */
    public final AntChannel antChannel = new AntChannel();
    /** Commands received from the client (copies), in order. */
    public final BlockingQueue<Message> commands = new LinkedBlockingQueue<Message>();

    private HandlerThread mThread;
    private Handler mHandler;
    private Messenger mMessenger;
    private Messenger mClient;
    private int mEventId;
    private int mMessageCount;
    private final Set<Integer> mSubscribed = new HashSet<Integer>();
    private ControlsDevice mDevice;
    private AntChannelExecutor mExecutor;

    @Override
    public void onCreate()
    {
        mThread = new HandlerThread("ControlsService");
        mThread.start();
        mHandler = new Handler(mThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                handleClientMessage(msg);
            }
        };
        mMessenger = new Messenger(mHandler);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mMessenger.getBinder();
    }

    @Override
    public void onDestroy()
    {
        mThread.quitSafely();
    }

    private void handleClientMessage(Message msg)
    {
        switch (msg.what)
        {
            case AntPluginPcc.MSG_REQUEST_ACCESS:
                requestAccess(msg.replyTo, msg.getData());
                break;
            case AntPluginPcc.MSG_SUBSCRIBE_EVENT:
                mSubscribed.add(msg.arg1);
                break;
            case AntPluginPcc.MSG_UNSUBSCRIBE_EVENT:
                mSubscribed.remove(msg.arg1);
                break;
            case AntPluginPcc.MSG_RELEASE_ACCESS:
                if (mClient == null || !mClient.equals(msg.replyTo))
                    break;
                mClient = null;
                mSubscribed.clear();
                if (mDevice != null)
                    mDevice.closeDevice();
                mDevice = null;
                break;
            default:
                Message copy = Message.obtain(msg);
                copy.replyTo = null;
                commands.add(copy);
                send(msg.replyTo, Message.obtain(null, msg.what, mClient != null ? 0 : RESULT_NO_ACCESS, 0));
                break;
        }
    }

    private void requestAccess(Messenger client, Bundle params)
    {
        int mode = params.getInt("int_RequestAccessMode");
        int eventId = mode == IpcDefines.MSG_REQACC_PARAM_MODE_iGENERICCONTROLS ? IpcDefines.MSG_EVENT_CONTROLS_whatGENERICCOMMAND
            : mode == IpcDefines.MSG_REQACC_PARAM_MODE_iAUDIOCONTROLS ? IpcDefines.MSG_EVENT_CONTROLS_whatAUDIOCOMMAND
            : mode == IpcDefines.MSG_REQACC_PARAM_MODE_iVIDEOCONTROLS ? IpcDefines.MSG_EVENT_CONTROLS_whatVIDEOCOMMAND : 0;
        if (mClient != null || eventId == 0)
        {
            send(client, Message.obtain(null, AntPluginPcc.MSG_RESULT_REQUEST_ACCESS, RESULT_CHANNEL_NOT_AVAILABLE,
                AntPluginPcc.DeviceState.CLOSED.getIntValue()));
            return;
        }
        try
        {
            mDevice = new ControlsDevice(params.getInt("int_ChannelDeviceId"));
            mExecutor = AntPluginDeviceIdleTask.createPluginDeviceExecutor(mDevice);
        }
        catch (ClosedChannelException | RemoteException e)
        {
            mDevice = null;
            send(client, Message.obtain(null, AntPluginPcc.MSG_RESULT_REQUEST_ACCESS, RESULT_CHANNEL_NOT_AVAILABLE,
                AntPluginPcc.DeviceState.DEAD.getIntValue()));
            return;
        }
        mClient = client;
        mEventId = eventId;
        send(client, Message.obtain(null, AntPluginPcc.MSG_RESULT_REQUEST_ACCESS, AntPluginPcc.RESULT_SUCCESS, mDevice.state()));
    }

    private void onCommandPage(byte[] page)
    {
        mMessageCount++;
        if (mClient == null || !mSubscribed.contains(mEventId))
            return;
        Bundle b = new Bundle();
        b.putInt("int_CurrentMessageCount", mMessageCount);
        b.putInt(IpcDefines.MSG_EVENT_CONTROLS_GENERICCOMMAND_PARAM_intSERIALNUMBER, u16(page, 1));
        if (mEventId == IpcDefines.MSG_EVENT_CONTROLS_whatGENERICCOMMAND)
            b.putInt(IpcDefines.MSG_EVENT_CONTROLS_GENERICCOMMAND_PARAM_intMANUFACTURERID, u16(page, 3));
        else
            b.putInt(IpcDefines.MSG_EVENT_CONTROLS_AUDIOCOMMAND_PARAM_intCOMMANDDATA, u16(page, 3));
        b.putInt(IpcDefines.MSG_EVENT_CONTROLS_GENERICCOMMAND_PARAM_intSEQUENCENUMBER, page[5] & 0xFF);
        b.putInt(IpcDefines.MSG_EVENT_CONTROLS_GENERICCOMMAND_PARAM_intCOMMANDNUMBER, u16(page, 6));
        Message event = Message.obtain(null, AntPluginPcc.MSG_EVENT_PLUGIN, mEventId, 0);
        event.setData(b);
        send(mClient, event);
    }

    private static int u16(byte[] b, int i)
    {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }

    private static void send(Messenger to, Message msg)
    {
        try
        {
            to.send(msg);
        }
        catch (RemoteException e)
        {
            // the client is gone
        }
    }

    /** The controls device on the radio's channel; its messages and state changes go to the service's thread. */
    private class ControlsDevice extends AntPluginAntDevice
    {
        ControlsDevice(int deviceId) throws ClosedChannelException
        {
            super(deviceId, "Controls", antChannel);
        }

        int state()
        {
            return mCurrentState;
        }

        @Override
        public void checkChannelState() throws RemoteException
        {
            if (antChannel.isReleased())
                throw new RemoteException("channel released");
        }

        @Override
        public void onReceiveMessage(MessageFromAntType messageType, final AntMessageParcel antParcel)
        {
            if (messageType == MessageFromAntType.CHANNEL_EVENT || antParcel.getMessageContent().length < 8)
                return;
            setCurrentState(AntPluginPcc.DeviceState.TRACKING.getIntValue());
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    onCommandPage(antParcel.getMessageContent());
                }
            });
        }

        @Override
        public void setCurrentState(int newState)
        {
            int oldState = mCurrentState;
            super.setCurrentState(newState);
            final int state = mCurrentState;
            if (state == oldState)
                return;
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mClient != null)
                        send(mClient, Message.obtain(null, AntPluginPcc.MSG_EVENT_DEVICE_STATE_CHANGE, state, 0));
                }
            });
        }
    }
}
