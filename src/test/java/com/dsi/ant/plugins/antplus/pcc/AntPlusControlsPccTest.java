/*
 * Runs AntPlusControlsPcc in audio mode against ControlsService inside Robolectric. setUp makes
 * bindService for the plug-in's component return this service's binder. requestAudioAccess asks
 * for access with callbacks that fill three blocking queues. The tests then feed radio messages in
 * through service.antChannel and read what the client sends back from service.commands. Results,
 * states and commands arrive on other threads, so every check polls its queue with a five-second
 * limit.
 */
package com.dsi.ant.plugins.antplus.pcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.os.Message;

import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.ipc.AntMessageParcel;
import com.dsi.ant.plugins.AntPluginPcc.DeviceState;
import com.dsi.ant.plugins.antplus.controls.ControlsService;
import com.dsi.ant.plugins.antplus.pcc.AntPlusControlsPcc.IpcDefines;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The example that runs the ANT+ controls client against the stand-in of the ANT+ plug-in service and its radio.
 */
@RunWith(RobolectricTestRunner.class)
public class AntPlusControlsPccTest {
    /**
     * A new instance for each test; its binder, its commands queue and its antChannel are all the
     * client talks to.
     */
    private ControlsService service;
    /**
     * Each access result as {pcc, resultCode, state}, in arrival order; the first request and the
     * refused second request both feed it.
     */
    private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
    /**
     * Device states from the state-change callback, apart from the state that comes with the
     * access result.
     */
    private final BlockingQueue<DeviceState> states = new LinkedBlockingQueue<>();
    /**
     * Each audio command as {count, serial, sequence, command, data}, in the callback's argument
     * order.
     */
    private final BlockingQueue<int[]> audioCommands = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        // setupService creates the service and runs onCreate. Binds to the plug-in's component
        // name then reach this instance.
        service = Robolectric.setupService(ControlsService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(IpcDefines.PATH_ANTPLUS_CONTROLSPLUGIN_PKG, IpcDefines.PATH_ANTPLUS_CONTROLSPLUGIN_SERVICE),
                service.onBind(null));
    }

    /**
     * Requests audio access with custom repeat support, checks success in the SEARCHING state and
     * the capabilities message sent to the service, then waits for the channel thread to idle
     * before returning the client.
     */
    private AntPlusControlsPcc requestAudioAccess() throws InterruptedException {
        AntPlusControlsPcc.AudioDeviceCapabilities capabilities = new AntPlusControlsPcc.AudioDeviceCapabilities();
        capabilities.customRepeatModeSupport = true;
        AntPlusControlsPcc.requestAccessAudioMode(RuntimeEnvironment.getApplication(),
                (pcc, resultCode, state) -> results.add(new Object[] {pcc, resultCode, state}),
                states::add,
                (count, serial, sequence, command, data) -> {
                    audioCommands.add(new int[] {count, serial, sequence, command, data});
                    // The return value is what the client reports back to the plug-in; the first
                    // test finds it in the status message.
                    return AntPlusControlsPcc.CommandStatus.NOT_SUPPORTED;
                },
                capabilities, 7);
        // The bind connection and the access reply are posted to the main looper; without this
        // idle no result is queued.
        shadowOf(Looper.getMainLooper()).idle();
        Object[] result = results.poll(5, TimeUnit.SECONDS);
        assertNotNull("no access result", result);
        assertEquals(AntPlusControlsPcc.RESULT_SUCCESS, result[1]);
        assertEquals(DeviceState.SEARCHING, result[2]);
        // After access, the client's first message to the service carries the audio capabilities.
        Message sent = service.commands.poll(5, TimeUnit.SECONDS);
        assertEquals(IpcDefines.MSG_CMD_CONTROLS_whatSETAUDIOCAPABILITIES, sent.what);
        assertTrue(sent.getData().getBoolean(IpcDefines.MSG_CMD_CONTROLS_SETAUDIOCAPABILITIES_PARAM_boolCUSTOMREPEATMODESUPPORT));
        // the radio's messages reach the device once the channel's idle task waits for them
        for (int i = 0; i < 200 && !channelIdle(); i++) {
            Thread.sleep(25);
        }
        return (AntPlusControlsPcc) result[0];
    }

    /**
     * Finds the executor thread by name and counts only WAITING as idle; a thread in a timed wait
     * is TIMED_WAITING and does not count.
     */
    private static boolean channelIdle() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("AntChannelExecutor") && t.getState() == Thread.State.WAITING);
    }

    @Test
    public void audioModeTakesCommandsAndSendsStatus() throws Exception {
        AntPlusControlsPcc pcc = requestAudioAccess();

        // a remote sends "volume up" (data 55, serial 0x1234, sequence 9) over the radio
        service.antChannel.receive(MessageFromAntType.ACKNOWLEDGED_DATA,
                new AntMessageParcel(0x4F, new byte[] {73, 0x34, 0x12, 55, 0, 9, AntPlusControlsPcc.AudioVideoCommandNumber.VOLUME_UP, 0}));
        // The payload maps to the arguments: bytes 0x34, 0x12 read low byte first give serial
        // 0x1234, byte 55 is the data and byte 9 the sequence.
        int[] command = audioCommands.poll(5, TimeUnit.SECONDS);
        assertNotNull("command not delivered", command);
        // The first command delivered carries count 1.
        assertEquals(1, command[0]);
        assertEquals(0x1234, command[1]);
        assertEquals(9, command[2]);
        assertEquals(AntPlusControlsPcc.AudioVideoCommandNumber.VOLUME_UP, command[3]);
        assertEquals(55, command[4]);
        // The first state change after the data arrives is SEARCHING to TRACKING.
        assertEquals(DeviceState.TRACKING, states.poll(5, TimeUnit.SECONDS));

        // The command callback's NOT_SUPPORTED goes back to the service with the same sequence and
        // command number.
        Message status = service.commands.poll(5, TimeUnit.SECONDS);
        assertEquals(IpcDefines.MSG_CMD_CONTROLS_whatUPDATEAUDIOCOMMANDSTATUS, status.what);
        assertEquals(9, status.getData().getInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEAUDIOCOMMANDSTATUS_PARAM_intSEQUENCENUMBER));
        assertEquals(AntPlusControlsPcc.CommandStatus.NOT_SUPPORTED, status.getData().getInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEAUDIOCOMMANDSTATUS_PARAM_intCOMMANDSTATUS));
        assertEquals(AntPlusControlsPcc.AudioVideoCommandNumber.VOLUME_UP, status.getData().getInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEAUDIOCOMMANDSTATUS_PARAM_intCOMMANDNUMBER));

        // another app is refused the channel; this app keeps its access
        AntPlusControlsPcc.requestAccessAudioMode(RuntimeEnvironment.getApplication(),
                (other, resultCode, state) -> results.add(new Object[] {other, resultCode, state}), states::add, null, null, 8);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is the result code; the second request is refused while the first client holds
        // the channel.
        assertEquals(ControlsService.RESULT_CHANNEL_NOT_AVAILABLE, results.poll(5, TimeUnit.SECONDS)[1]);

        // The first client still works after the refusal: its status update reaches the service.
        pcc.updateAudioStatus(60, 200, 20, AntPlusControlsPcc.AudioDeviceState.PLAY, AntPlusControlsPcc.AudioRepeatState.OFF_UNSUPPORTED, AntPlusControlsPcc.AudioShuffleState.OFF_UNSUPPORTED);
        Message audioStatus = service.commands.poll(5, TimeUnit.SECONDS);
        assertEquals(IpcDefines.MSG_CMD_CONTROLS_whatUPDATEAUDIOSTATUS, audioStatus.what);
        // The first argument, 60, arrives as the volume.
        assertEquals(60, audioStatus.getData().getInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEAUDIOSTATUS_PARAM_intVOLUME));
    }

    @Test
    public void deadChannelEndsAccess() throws Exception {
        AntPlusControlsPcc pcc = requestAudioAccess();

        // Ends the channel from the service side; the client reports DEAD through the state
        // callback.
        service.antChannel.kill();
        assertEquals(DeviceState.DEAD, states.poll(5, TimeUnit.SECONDS));

        // the plug-in is gone: the status goes nowhere and does not throw
        pcc.updateAudioStatus(60, 200, 20, AntPlusControlsPcc.AudioDeviceState.PLAY, AntPlusControlsPcc.AudioRepeatState.OFF_UNSUPPORTED, AntPlusControlsPcc.AudioShuffleState.OFF_UNSUPPORTED);
        // Waits 200 ms for any message; null means nothing was sent.
        assertEquals(null, service.commands.poll(200, TimeUnit.MILLISECONDS));
        assertTrue("channel not released", service.antChannel.isReleased());
    }
}
