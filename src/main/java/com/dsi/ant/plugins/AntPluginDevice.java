/*
 * Holds a device's id, name and int state, and makes CLOSED and DEAD final: once either is set,
 * setCurrentState ignores every later change. closeDevice is just a move to CLOSED through that
 * same guard. The state field is volatile, so threads that only read it see the latest write
 * without locking.
 */
package com.dsi.ant.plugins;

import android.util.Log;

/**
 ***********************************************************************************************************************
 * A device a plugin serves: its identity and its current state (see {@link AntPluginPcc.DeviceState} for the values).
 *
 ***********************************************************************************************************************
 */
public abstract class AntPluginDevice
{
    /** The unique identifier number of the device */
    protected final Integer mDeviceId;
    /** The name of this device */
    protected final String mName;
    /** The current state of this device */
    protected volatile int mCurrentState;

    /**
    * @param deviceId the unique identifier number of the device
    * @param name the name of this device
    * @param initialState the state the device starts in
    */
    public AntPluginDevice(Integer deviceId, String name, int initialState)
    {
        mDeviceId = deviceId;
        mName = name;
        mCurrentState = initialState;
    }

    /**
    * Sets the current state of this device. A closed or dead device keeps its state.
    *
    * @param newState the new state
    */
    public void setCurrentState(int newState)
    {
        // A device in TRACKING (2) moving to CLOSED (0) is logged and stored. A later SEARCHING
        // (1) is then dropped without a log line.
        if (mCurrentState == AntPluginPcc.DeviceState.DEAD.getIntValue()
            || mCurrentState == AntPluginPcc.DeviceState.CLOSED.getIntValue())
            return;
        Log.d("AntPluginDevice", mName + " (" + mDeviceId + ") state " + mCurrentState + " -> " + newState);
        mCurrentState = newState;
    }

    /**
    * Closes this device; it serves no more requests.
    */
    public void closeDevice()
    {
        // Closing a device that is already DEAD leaves it DEAD.
        setCurrentState(AntPluginPcc.DeviceState.CLOSED.getIntValue());
    }
}
