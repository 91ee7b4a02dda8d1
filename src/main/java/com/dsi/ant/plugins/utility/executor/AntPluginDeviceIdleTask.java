/*
 * Builds an AntChannelExecutor for a plugin device, with an idle task that forwards ANT messages
 * to the device whenever the executor has nothing else to run. The idle task checks the device's
 * channel state, then enables message processing and blocks on a latch until an interrupt request
 * releases it. A death handler made in the private constructor is passed to the executor so that
 * executor death reaches the device's onChannelDeath.
 */
package com.dsi.ant.plugins.utility.executor;

import android.os.RemoteException;
import android.util.Log;

import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.ipc.AntMessageParcel;
import com.dsi.ant.plugins.AntPluginAntDevice;

import java.util.concurrent.CountDownLatch;

/**
 * Handles idling for the Ant Device Default Processing.
 */
public final class AntPluginDeviceIdleTask extends AntChannelTask {
    private AntChannelExecutor.IDeathHandler deathHandler;

    /**
     * Replaced at each doWork run, because a latch whose count has reached zero cannot be reset
     * for the next idle period.
     */
    private CountDownLatch taskCancelledLatch;
    AntPluginAntDevice pluginAntDevice;

    public static AntChannelExecutor createPluginDeviceExecutor(AntPluginAntDevice pluginAntDevice) throws RemoteException {
        AntPluginDeviceIdleTask idleTask = new AntPluginDeviceIdleTask(pluginAntDevice);

        // clear the channel's event handler before handing the channel to the executor
        pluginAntDevice.mAntChannel.clearChannelEventHandler();

        // The death handler already exists here because the constructor built it before the
        // executor is created.
        AntChannelExecutor executor = new AntChannelExecutor(pluginAntDevice.mAntChannel, idleTask.deathHandler);

        executor.setIdleTask(idleTask);

        return executor;
    }

    private AntPluginDeviceIdleTask(AntPluginAntDevice pluginAntDevice) {
        this.pluginAntDevice = pluginAntDevice;

        deathHandler = new AntChannelExecutor.IDeathHandler() {
            @Override
            public void onExecutorDeath() {
                AntPluginDeviceIdleTask.this.pluginAntDevice.onChannelDeath();
            }
        };
    }

    /** AntChannelTask Methods */

    @Override
    public boolean handleInterruptRequest(int interruptCode) {
        // Counting down to zero releases the await in doWork, so the idle task returns; true
        // accepts the interrupt.
        taskCancelledLatch.countDown();
        return true;
    }

    @Override
    public void onReceiveMessage(MessageFromAntType messageType, AntMessageParcel messageContent)
            throws RemoteException {
        pluginAntDevice.onReceiveMessage(messageType, messageContent);
    }

    @Override
    public void doWork() throws RemoteException {
        pluginAntDevice.checkChannelState();

        taskCancelledLatch = new CountDownLatch(1);

        /*
         * Let messages reach onReceiveMessage while idling.
         */
        enableMessageProcessing();

        try {
            // Blocks here, delivering messages, until handleInterruptRequest counts the latch
            // down.
            taskCancelledLatch.await();
        } catch (InterruptedException e) {
            Log.d("AntPluginDeviceIdleTask", "Interrupted while idling");
            // Restores the interrupt flag that the catch cleared, so the executing thread can
            // still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public String getTaskName() {
        return "AntPluginAntDevice Default Processing";
    }
}
