package com.dsi.ant.plugins.antplus.pcc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.dsi.ant.plugins.AntPluginPcc;

/**
 * Plugin PCC class for below controlsTypes <br>
 * <ul>
 * <li> Generic Commands (GC)
 * <li> Audio Commands (AC)
 * <li> Video Commands (VC)
 * </ul>
 * The following features are supported: <br>
 * <ul>
 * <li> Requesting access to the ANT instance in the given controls mode
 * (see {@link #requestAccessGenericMode}, {@link #requestAccessAudioMode},
 * {@link #requestAccessVideoMode}).
 * </ul> 
 */
public class AntPlusControlsPcc extends AntPluginPcc
{
	/**
	 * IPC constants for Controls Plugin
	 */
	public class IpcDefines
	{
	    /**
	     * This is used with the service class name to build the bind intent.
	     */
	    public static final String PATH_ANTPLUS_CONTROLSPLUGIN_PKG = "com.dsi.ant.plugins.antplus"; 
        public static final String PATH_ANTPLUS_CONTROLSPLUGIN_SERVICE = "com.dsi.ant.plugins.antplus.controls.ControlsService";
		

		// Plugin provided incoming messages
        /** [INCOMING EVENT] Used by plugin to report a command received from the phone. arg1 value will be this with message data as described below. */
        public static final int MSG_EVENT_CONTROLS_whatGENERICCOMMAND = 201;
        /** Bundle data key @see MSG_EVENT_CONTROLS_whatGENERICCOMMAND */
        public static final String MSG_EVENT_CONTROLS_GENERICCOMMAND_PARAM_intMANUFACTURERID = "int_manufacturerID";
        /** Bundle data key @see MSG_EVENT_CONTROLS_whatGENERICCOMMAND */
        public static final String MSG_EVENT_CONTROLS_GENERICCOMMAND_PARAM_intSERIALNUMBER = "int_serialNumber";
        /** Bundle data key @see MSG_EVENT_CONTROLS_whatGENERICCOMMAND */
        public static final String MSG_EVENT_CONTROLS_GENERICCOMMAND_PARAM_intSEQUENCENUMBER = "int_sequenceNumber";
        /** Bundle data key @see MSG_EVENT_CONTROLS_whatGENERICCOMMAND */
        public static final String MSG_EVENT_CONTROLS_GENERICCOMMAND_PARAM_intCOMMANDNUMBER = "int_commandNumber";
        
        /** [INCOMING EVENT] Used by plugin to report a command received from the phone. arg1 value will be this with message data as described below. */
        public static final int MSG_EVENT_CONTROLS_whatAUDIOCOMMAND = 202;
        /** Bundle data key @see MSG_EVENT_CONTROLS_whatAUDIOCOMMAND */
        public static final String MSG_EVENT_CONTROLS_AUDIOCOMMAND_PARAM_intSERIALNUMBER = "int_serialNumber";        
        /** Bundle data key @see MSG_EVENT_CONTROLS_whatAUDIOCOMMAND */
        public static final String MSG_EVENT_CONTROLS_AUDIOCOMMAND_PARAM_intSEQUENCENUMBER = "int_sequenceNumber";
        /** Bundle data key @see MSG_EVENT_CONTROLS_whatAUDIOCOMMAND */
        public static final String MSG_EVENT_CONTROLS_AUDIOCOMMAND_PARAM_intCOMMANDNUMBER = "int_commandNumber";
        /** Bundle data key @see MSG_EVENT_CONTROLS_whatAUDIOCOMMAND */
        public static final String MSG_EVENT_CONTROLS_AUDIOCOMMAND_PARAM_intCOMMANDDATA = "int_commandData";

        /** [INCOMING EVENT] Used by plugin to report a command received from the phone. arg1 value will be this with message data as described below. */
        public static final int MSG_EVENT_CONTROLS_whatVIDEOCOMMAND = 203;
        /** Bundle data key @see MSG_EVENT_CONTROLS_whatVIDEOCOMMAND */
        public static final String MSG_EVENT_CONTROLS_VIDEOCOMMAND_PARAM_intSERIALNUMBER = "int_serialNumber";       
        /** Bundle data key @see MSG_EVENT_CONTROLS_whatVIDEOCOMMAND */
        public static final String MSG_EVENT_CONTROLS_VIDEOCOMMAND_PARAM_intSEQUENCENUMBER = "int_sequenceNumber";
        /** Bundle data key @see MSG_EVENT_CONTROLS_whatVIDEOCOMMAND */
        public static final String MSG_EVENT_CONTROLS_VIDEOCOMMAND_PARAM_intCOMMANDNUMBER = "int_commandNumber";
        /** Bundle data key @see MSG_EVENT_CONTROLS_whatVIDEOCOMMAND */
        public static final String MSG_EVENT_CONTROLS_VIDEOCOMMAND_PARAM_intCOMMANDDATA = "int_commandData";

        
        
		// PCC's outgoing message types
        /** [OUTGOING COMMAND] Used by plugin methods to send commands to the service. */
		public static final int MSG_CMD_CONTROLS_whatUPDATEGENERICCOMMANDSTATUS = 20001;
		/** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEGENERICCOMMANDSTATUS */
		public static final String MSG_CMD_CONTROLS_UPDATEGENERICCOMMANDSTATUS_PARAM_intSEQUENCENUMBER = "int_sequenceNumber";
	    /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEGENERICCOMMANDSTATUS */
		public static final String MSG_CMD_CONTROLS_UPDATEGENERICCOMMANDSTATUS_PARAM_intCOMMANDSTATUS = "int_commandStatus";
	    /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEGENERICCOMMANDSTATUS */
		public static final String MSG_CMD_CONTROLS_UPDATEGENERICCOMMANDSTATUS_PARAM_intCOMMANDNUMBER = "int_commandNumber";
		
		/** [OUTGOING COMMAND] Used by plugin methods to send commands to the service. */
        public static final int MSG_CMD_CONTROLS_whatUPDATEAUDIOCOMMANDSTATUS = 20002;
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEAUDIOCOMMANDSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEAUDIOCOMMANDSTATUS_PARAM_intSEQUENCENUMBER = "int_sequenceNumber";
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEAUDIOCOMMANDSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEAUDIOCOMMANDSTATUS_PARAM_intCOMMANDSTATUS = "int_commandStatus";
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEAUDIOCOMMANDSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEAUDIOCOMMANDSTATUS_PARAM_intCOMMANDNUMBER = "int_commandNumber";

        /** [OUTGOING COMMAND] Used by plugin methods to send commands to the service. */
        public static final int MSG_CMD_CONTROLS_whatUPDATEVIDEOCOMMANDSTATUS = 20003;
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEVIDEOCOMMANDSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEVIDEOCOMMANDSTATUS_PARAM_intSEQUENCENUMBER = "int_sequenceNumber";
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEVIDEOCOMMANDSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEVIDEOCOMMANDSTATUS_PARAM_intCOMMANDSTATUS = "int_commandStatus";
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEVIDEOCOMMANDSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEVIDEOCOMMANDSTATUS_PARAM_intCOMMANDNUMBER = "int_commandNumber";

        /** [OUTGOING COMMAND] Used by plugin methods to send commands to the service. */
        public static final int MSG_CMD_CONTROLS_whatSETAUDIOCAPABILITIES = 20004;
        /** Bundle data key @see MSG_CMD_CONTROLS_whatSETAUDIOCAPABILITIES */
        public static final String MSG_CMD_CONTROLS_SETAUDIOCAPABILITIES_PARAM_boolCUSTOMREPEATMODESUPPORT = "bool_customRepeatModeSupport";
        /** Bundle data key @see MSG_CMD_CONTROLS_whatSETAUDIOCAPABILITIES */
        public static final String MSG_CMD_CONTROLS_SETAUDIOCAPABILITIES_PARAM_boolCUSTOMSHUFFLEMODESUPPORT = "bool_customShuffleModeSupport";

        /** [OUTGOING COMMAND] Used by plugin methods to send commands to the service. */
        public static final int MSG_CMD_CONTROLS_whatUPDATEAUDIOSTATUS = 20005;
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEAUDIOSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEAUDIOSTATUS_PARAM_intVOLUME = "int_volume";
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEAUDIOSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEAUDIOSTATUS_PARAM_intTOTALTRACKTIME = "int_totalTrackTime";
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEAUDIOSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEAUDIOSTATUS_PARAM_intCURRENTTRACKTIME = "int_currentTrackTime";
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEAUDIOSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEAUDIOSTATUS_PARAM_intAUDIOSTATE = "int_audioState";
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEAUDIOSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEAUDIOSTATUS_PARAM_intREPEATSTATE = "int_repeatState";
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEAUDIOSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEAUDIOSTATUS_PARAM_intSHUFFLESTATE = "int_shuffleState";
        
        /** [OUTGOING COMMAND] Used by plugin methods to send commands to the service. */
        public static final int MSG_CMD_CONTROLS_whatSETVIDEOCAPABILITIES = 20006;
        /** Bundle data key @see MSG_CMD_CONTROLS_whatSETVIDEOCAPABILITIES */
        public static final String MSG_CMD_CONTROLS_SETVIDEOCAPABILITIES_PARAM_boolVIDEOPLAYBACKSUPPORT = "bool_videoPlaybackSupport";
        /** Bundle data key @see MSG_CMD_CONTROLS_whatSETVIDEOCAPABILITIES */
        public static final String MSG_CMD_CONTROLS_SETVIDEOCAPABILITIES_PARAM_boolVIDEORECORDERSUPPORT = "bool_videoRecorderSupport";
        
        /** [OUTGOING COMMAND] Used by plugin methods to send commands to the service. */
        public static final int MSG_CMD_CONTROLS_whatUPDATEVIDEOSTATUS = 20007;
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEVIDEOSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEVIDEOSTATUS_PARAM_intVOLUME = "int_volume";
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEVIDEOSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEVIDEOSTATUS_PARAM_boolMUTED = "bool_muted";
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEVIDEOSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEVIDEOSTATUS_PARAM_intTIMEREMAINING = "int_timeRemaining";
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEVIDEOSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEVIDEOSTATUS_PARAM_intTIMEPROGRESSED = "int_timeProgressed";
        /** Bundle data key @see MSG_CMD_CONTROLS_whatUPDATEVIDEOSTATUS */
        public static final String MSG_CMD_CONTROLS_UPDATEVIDEOSTATUS_PARAM_intVIDEOSTATE = "int_videoState";
        
	    /** Request access mode value for generic controls. */
		public final static int MSG_REQACC_PARAM_MODE_iGENERICCONTROLS = 302;

		/** Request access mode value for audio controls. */
		public final static int MSG_REQACC_PARAM_MODE_iAUDIOCONTROLS = 300;
        
        /** Request access mode value for video controls. */
        public final static int MSG_REQACC_PARAM_MODE_iVIDEOCONTROLS = 301;

        
	}

	/**
     * Public interface implemented by a client of AntPlusControlsPcc to receive generic commands (GC)
	 */
    public interface IGenericCommandReceiver
	{
	    /**
	     * Called when a command is received from a paired phone
	     * @param currentMessageCount Current message count reported by the plugin
	     * @param serialNumber Serial number of the paired Android-based phone
	     * @param manufacturerId Manufacturer provided ID of the phone product
	     * @param sequenceNumber Unique tracking number of the received command
	     * @param commandNumber Associates the command with one of the generic command types defined in GenericCommandNumber
	     * @return A value indicating the success state of the command. Recommend will be PASS or FAIL only
	     */
		int onNewGenericCommand(int currentMessageCount,
                int serialNumber,
                int manufacturerId,
                int sequenceNumber,
                int commandNumber
                );
	}

    /**
     * Public interface implemented by a client of AntPlusControlsPcc to receive audio commands (AC)
     */
    public interface IAudioCommandReceiver
    {
        /**
         * Called when a command is received from a paired phone
         * @param currentMessageCount Current message count reported by the plugin
         * @param serialNumber Serial number of the paired Android-based phone
         * @param sequenceNumber Unique tracking number of the received command
         * @param commandNumber Associates the command with the audio command number defined in AudioVideoCommandNumber
         * @param commandData Data associated with the command, defined by the audio command type. Possible versions of commandData include target volume, repeat state, or shuffle state.
         * @return A value indicating the success state of the command. Recommend will be PASS or FAIL only
         */
        int onNewAudioCommand(int currentMessageCount,
                int serialNumber,
                int sequenceNumber,
                int commandNumber,
                int commandData
                );

    }
    
    /**
     * Public interface implemented by a client of AntPlusControlsPcc to receive video commands (VC)
     */
    public interface IVideoCommandReceiver
    {
        /**
         * Called when a command is received from a paired phone
         * @param currentMessageCount Current message count reported by the plugin
         * @param serialNumber Serial number of the paired Android-based phone
         * @param sequenceNumber Unique tracking number of the received command
         * @param commandNumber Associates the command with the video command number defined in AudioVideoCommandNumber
         * @param commandData Data associated with the command, defined by the video command type.
         * @return A value indicating the success state of the command. Recommend will be PASS or FAIL only
         */
        int onNewVideoCommand(int currentMessageCount,
                int serialNumber,
                int sequenceNumber,
                int commandNumber,
                int commandData
                );

    }
	
	// AntPluginPcc abstract methods
    @Override
	protected String getPluginPrintableName()
	{
		// This string is what getPluginPrintableName returns.
		return "ANT+ Plugin: Controls";
	}

    @Override
	protected Intent getServiceBindIntent()
	{
		Intent startIntent = new Intent();
        // The explicit component binds to exactly this package and service class. Both strings
        // must match the installed plugin's component.
        startIntent.setComponent(new ComponentName(IpcDefines.PATH_ANTPLUS_CONTROLSPLUGIN_PKG, IpcDefines.PATH_ANTPLUS_CONTROLSPLUGIN_SERVICE));
		return startIntent;
	}
	
    /**
     * Request access to the ANT Device in GC mode
     * 
     * @param context
     *            The context of the application requesting access
     * @param resultReceiver
     *            Result callback to receive the initialization result and
     *            in-progress notifications.
     * @param deviceStateChangeReceiver
     *            Callback to receive notifications of state changes.
     * @param controlsReceiver
     *            Callback to receive incoming controls commands.
     * @param antDeviceToRequest
     *            Device ID to use for the channel
     * */
    public static void requestAccessGenericMode(Context context, 
        IPluginAccessResultReceiver<AntPlusControlsPcc> resultReceiver,
        IDeviceStateChangeReceiver deviceStateChangeReceiver,
        final IGenericCommandReceiver controlsReceiver,
        int antDeviceToRequest)
	{
		Bundle requestBundle = new Bundle();
		
		// The generic mode value is 302, while audio is 300 and video is 301. The mode constants
		// do not follow the order of the request methods.
		requestBundle.putInt("int_RequestAccessMode", IpcDefines.MSG_REQACC_PARAM_MODE_iGENERICCONTROLS);
		// antDeviceToRequest is passed through unchanged as the channel device id.
		requestBundle.putInt("int_ChannelDeviceId", antDeviceToRequest);
		
        // One instance is created per request. It is handed to requestAccess_Helper and is also
        // captured by the callback below, which subscribes it.
        final AntPlusControlsPcc controlsController = new AntPlusControlsPcc();
        
		AntPluginPcc.IPluginAccessResultReceiver<AntPlusControlsPcc> genericAccessResultReceiver = new AntPluginPcc.IPluginAccessResultReceiver<AntPlusControlsPcc>()
		{
			@Override
			public void onResultReceived(AntPlusControlsPcc result, int resultCode,
					DeviceState initialDeviceState)
			{
				// Subscription happens only on RESULT_SUCCESS. On any other code no receiver is
				// stored and no event is subscribed. The instance subscribed is the captured
				// controlsController, not the result argument.
				if (resultCode == AntPlusControlsPcc.RESULT_SUCCESS)
				{
					controlsController.subscribeGenericCommandEvent(controlsReceiver);
				}
			}
		};
		
		// genericAccessResultReceiver and the caller's resultReceiver are passed separately. The
		// first performs the mode-specific setup and the second receives the caller's result.
		requestAccess_Helper(context, requestBundle, controlsController, genericAccessResultReceiver, resultReceiver, deviceStateChangeReceiver);
	}

    /**
     * Request access to the ANT Device in AC mode
     * 
     * @param context
     *            The context of the application requesting access
     * @param resultReceiver
     *            Result callback to receive the initialization result and
     *            in-progress notifications.
     * @param deviceStateChangeReceiver
     *            Callback to receive notifications of state changes.
     * @param controlsReceiver
     *            Callback to receive incoming controls commands.
     * @param audioDeviceCapabilities
     *             Information about supported Audio operations
     * @param antDeviceToRequest
     *            Device ID to use for the channel
     * */
    public static void requestAccessAudioMode(Context context, 
        IPluginAccessResultReceiver<AntPlusControlsPcc> resultReceiver,
        IDeviceStateChangeReceiver deviceStateChangeReceiver,
        final IAudioCommandReceiver controlsReceiver,
        final AudioDeviceCapabilities audioDeviceCapabilities,
        int antDeviceToRequest)
    {
        Bundle requestBundle = new Bundle();
        
        // This requests audio mode, value 300, under the same key the generic request uses.
        requestBundle.putInt("int_RequestAccessMode", IpcDefines.MSG_REQACC_PARAM_MODE_iAUDIOCONTROLS);
        requestBundle.putInt("int_ChannelDeviceId", antDeviceToRequest);
        
        final AntPlusControlsPcc controlsController = new AntPlusControlsPcc();
        
        AntPluginPcc.IPluginAccessResultReceiver<AntPlusControlsPcc> audioAccessResultReceiver = new AntPluginPcc.IPluginAccessResultReceiver<AntPlusControlsPcc>()
        {
            @Override
            public void onResultReceived(AntPlusControlsPcc result, int resultCode,
                    DeviceState initialDeviceState)
            {
                // Capabilities are sent before the command subscription. If setAudioCapabilities
                // throws on a nonzero reply, subscribeAudioCommandEvent is never reached. If it
                // logs a null reply and returns, subscription still goes ahead.
                if (resultCode == AntPlusControlsPcc.RESULT_SUCCESS)
                {
                    // With null capabilities nothing is sent, and the subscription below still
                    // runs.
                    controlsController.setAudioCapabilities(audioDeviceCapabilities);
                    controlsController.subscribeAudioCommandEvent(controlsReceiver);
                }
            }
        };
        
        requestAccess_Helper(context, requestBundle, controlsController, audioAccessResultReceiver, resultReceiver, deviceStateChangeReceiver);
    }
    
    /**
     * Request access to the ANT Device in VC mode
     * 
     * @param context
     *            The context of the application requesting access
     * @param resultReceiver
     *            Result callback to receive the initialization result and
     *            in-progress notifications.
     * @param deviceStateChangeReceiver
     *            Callback to receive notifications of state changes.
     * @param controlsReceiver
     *            Callback to receive incoming controls commands.
     * @param videoDeviceCapabilities
     *             Information about supported Video operations
     * @param antDeviceToRequest
     *            Device ID to use for the channel
     * */
    public static void requestAccessVideoMode(Context context, 
        IPluginAccessResultReceiver<AntPlusControlsPcc> resultReceiver,
        IDeviceStateChangeReceiver deviceStateChangeReceiver,
        final IVideoCommandReceiver controlsReceiver,
        final VideoDeviceCapabilities videoDeviceCapabilities,
        int antDeviceToRequest)
    {
        Bundle requestBundle = new Bundle();
        
        // This requests video mode, value 301.
        requestBundle.putInt("int_RequestAccessMode", IpcDefines.MSG_REQACC_PARAM_MODE_iVIDEOCONTROLS);
        requestBundle.putInt("int_ChannelDeviceId", antDeviceToRequest);
        
        final AntPlusControlsPcc controlsController = new AntPlusControlsPcc();
        
        AntPluginPcc.IPluginAccessResultReceiver<AntPlusControlsPcc> videoAccessResultReceiver = new AntPluginPcc.IPluginAccessResultReceiver<AntPlusControlsPcc>()
        {
            @Override
            public void onResultReceived(AntPlusControlsPcc result, int resultCode,
                    DeviceState initialDeviceState)
            {
                if (resultCode == AntPlusControlsPcc.RESULT_SUCCESS)
                {
                    // This follows the same order as the audio mode, capabilities first and then
                    // subscription. A throw from setVideoCapabilities skips the subscription.
                    controlsController.setVideoCapabilities(videoDeviceCapabilities);
                    controlsController.subscribeVideoCommandEvent(controlsReceiver);
                }
            }
        };
        
        requestAccess_Helper(context, requestBundle, controlsController, videoAccessResultReceiver, resultReceiver, deviceStateChangeReceiver);
    }

    @Override
	protected void handlePluginEvent(Message msg)
	{
		// The event id is read from arg1, not from what, as the IpcDefines comments state. Values
		// other than 201, 202 and 203 fall through to the default log.
		switch (msg.arg1)
		{
			case IpcDefines.MSG_EVENT_CONTROLS_whatGENERICCOMMAND:
			    // With no receiver registered, the event is dropped and no status reply is sent
			    // for that sequence number.
			    if (mGenericCommandReceiver != null)
			    {
	                Bundle b = msg.getData();
	                
	                // This key has no IpcDefines constant, and the audio and video cases read it
	                // under the same literal. Bundle.getInt returns 0 for any key that is absent.
	                int messageCount = b.getInt("int_CurrentMessageCount");
	                // The generic, audio and video key constants share the same strings, for
	                // example "int_serialNumber". Renaming one changes the wire key for every mode
	                // that uses it.
	                int serialNumber = b.getInt(IpcDefines.MSG_EVENT_CONTROLS_GENERICCOMMAND_PARAM_intSERIALNUMBER);
	                int manufacturerID = b.getInt(IpcDefines.MSG_EVENT_CONTROLS_GENERICCOMMAND_PARAM_intMANUFACTURERID);
	                int sequenceNumber = b.getInt(IpcDefines.MSG_EVENT_CONTROLS_GENERICCOMMAND_PARAM_intSEQUENCENUMBER);
	                int commandNumber = b.getInt(IpcDefines.MSG_EVENT_CONTROLS_GENERICCOMMAND_PARAM_intCOMMANDNUMBER);
	                
	                int status = mGenericCommandReceiver.onNewGenericCommand(messageCount,
	                        serialNumber,
	                        manufacturerID,
	                        sequenceNumber,
	                        commandNumber);
	                
	                // The status reply goes out on a new thread, so handlePluginEvent returns
	                // without waiting on sendPluginCommand. The reply carries the same sequence
	                // and command number as the event it answers. A RuntimeException thrown by
	                // updateGenericCommandStatus ends that thread and never reaches
	                // handlePluginEvent.
	                (new Thread(new Runnable()
                    {
                        public void run()
                        {
                            updateGenericCommandStatus(sequenceNumber, status, commandNumber);
                        }
                    })).start();
			    }
				break;
				
			case IpcDefines.MSG_EVENT_CONTROLS_whatAUDIOCOMMAND:
			    if (mAudioCommandReceiver != null)
                {
                    Bundle b = msg.getData();
                    
                    // The audio event carries no manufacturer ID, unlike the generic event.
                    int messageCount = b.getInt("int_CurrentMessageCount");
                    int serialNumber = b.getInt(IpcDefines.MSG_EVENT_CONTROLS_AUDIOCOMMAND_PARAM_intSERIALNUMBER);
                    int sequenceNumber = b.getInt(IpcDefines.MSG_EVENT_CONTROLS_AUDIOCOMMAND_PARAM_intSEQUENCENUMBER);
                    int commandNumber = b.getInt(IpcDefines.MSG_EVENT_CONTROLS_AUDIOCOMMAND_PARAM_intCOMMANDNUMBER);
                    int data = b.getInt(IpcDefines.MSG_EVENT_CONTROLS_AUDIOCOMMAND_PARAM_intCOMMANDDATA);
                    
                    int status = mAudioCommandReceiver.onNewAudioCommand(messageCount,
                            serialNumber,
                            sequenceNumber,
                            commandNumber,
                            data);
                    
                    // This is the same reply pattern as the generic case. The status returned by
                    // onNewAudioCommand is forwarded unchanged, so the receiver must return a
                    // CommandStatus value. One thread is started for each received command, and
                    // several replies may be in flight at once.
                    (new Thread(new Runnable()
                    {
                        public void run()
                        {
                            updateAudioCommandStatus(sequenceNumber, status, commandNumber);
                        }
                    })).start();
                }
                break;
				
			case IpcDefines.MSG_EVENT_CONTROLS_whatVIDEOCOMMAND:
			    if (mVideoCommandReceiver != null)
                {
                    Bundle b = msg.getData();
                    
                    // The video event carries the same fields as the audio event, read under the
                    // same keys.
                    int messageCount = b.getInt("int_CurrentMessageCount");
                    int serialNumber = b.getInt(IpcDefines.MSG_EVENT_CONTROLS_VIDEOCOMMAND_PARAM_intSERIALNUMBER);
                    int sequenceNumber = b.getInt(IpcDefines.MSG_EVENT_CONTROLS_VIDEOCOMMAND_PARAM_intSEQUENCENUMBER);
                    int commandNumber = b.getInt(IpcDefines.MSG_EVENT_CONTROLS_VIDEOCOMMAND_PARAM_intCOMMANDNUMBER);
                    int data = b.getInt(IpcDefines.MSG_EVENT_CONTROLS_VIDEOCOMMAND_PARAM_intCOMMANDDATA);
                    
                    int status = mVideoCommandReceiver.onNewVideoCommand(messageCount,
                            serialNumber,
                            sequenceNumber,
                            commandNumber,
                            data);
                    
                    // This is the same reply pattern as the generic case. updateVideoCommandStatus
                    // runs off the handler thread, so the receiver callback and the reply are not
                    // on the same thread.
                    (new Thread(new Runnable()
                    {
                        public void run()
                        {
                            updateVideoCommandStatus(sequenceNumber, status, commandNumber);
                        }
                    })).start();
                }
                break;
				
			default:
			    // An unknown event id is only logged. Nothing is replied and nothing is thrown.
			    Log.d("AntPlusControlsPcc", "Unrecognized event received: " + msg.arg1);
				break;
		}
	}
	
	// Plugin-specific fields
	IGenericCommandReceiver mGenericCommandReceiver;
	/**
	 * These fields are package-private and written only through the subscribe methods.
	 * handlePluginEvent reads them to decide whether an event is delivered.
	 */
	IAudioCommandReceiver mAudioCommandReceiver;
	IVideoCommandReceiver mVideoCommandReceiver;
	
	// Plugin-specific constants
	public class GenericCommandNumber
	{
        /** Maps to the "Menu Up/Volume Up/Change Station" command on common remotes */
        public static final int MENU_UP = 0;
        /** Maps to the "Menu Down/Volume Down/Change Station" command on common remotes */
        public static final int MENU_DOWN = 1;
        /** Maps to the "OK/Enter" command on common remotes */
        public static final int MENU_SELECT = 2;
        /** Maps to the "Return/Back" command on common remotes */
        public static final int MENU_BACK = 3;
        /** Maps to the "Main Menu/Home" command on common remotes */
        public static final int HOME = 4;
        /** Maps to the "Start" command on common watch-type remotes */
        public static final int START = 32;
        /** Maps to the "Stop" command on common watch-type remotes */
        public static final int STOP = 33;
        /** Maps to the "Reset" command on common watch-type remotes */
        public static final int RESET = 34;
        /** Maps to the "Length" command on common watch-type remotes */
        public static final int LENGTH = 35;
        /** Maps to the "Lap" command on common watch-type remotes */
        public static final int LAP = 36;
        
        /** Indicates that no command is given */
        public static final int NO_COMMAND = 0xFFFF;
	}

	/**
	 * Audio and video commands share one numbering, with values starting at 1.
	 * GenericCommandNumber is a separate numbering that starts at 0 and uses NO_COMMAND for no
	 * command.
	 */
	public class AudioVideoCommandNumber
    {
    	/** Maps to the "Play/Resume" command on common remotes */
        public static final int PLAY = 1;
    	/** Maps to the "Pause" command on common remotes */
        public static final int PAUSE = 2;
        /** Maps to the "Stop" command on common remotes */
        public static final int STOP = 3;
    	/** Maps to the "Volume Up" command on common remotes */
        public static final int VOLUME_UP = 4;
    	/** Maps to the "Volume Down" command on common remotes */
        public static final int VOLUME_DOWN = 5;
    	/** Maps to the "Mute/Unmute" command on common remotes */
        public static final int MUTE_UNMUTE = 6;
    	/** Maps to the "Next/Ahead/Skip Forward" command on common remotes */
        public static final int AHEAD = 7;
    	/** Maps to the "Previous/Backward/Skip Back" command on common remotes */
        public static final int BACK = 8;
    	/**
    	 * Maps to the "Repeat Current Track" command on common remotes
    	 * Commands Data field is a boolean indicating whether repeat is on (1) or off (0)
    	 */
        public static final int REPEAT_CURRENT_TRACK = 9;
        /**
         * Maps to the "Repeat All Songs" command on common remotes
         * Commands Data field is a boolean indicating whether repeat is on (1) or off (0)
         */
        public static final int REPEAT_ALL = 10;
        /**
         * Maps to the "Repeat Off" command on common remotes
         * Commands Data field is a boolean indicating whether repeat is on (1) or off (0)
         */
       public static final int REPEAT_OFF = 11;
        /**
         * Maps to the "Start the Shuffle Tracks" command on common remotes
         * Commands Data field is a boolean indicating whether shuffle is on (1) or off (0)
         */
		public static final int SHUFFLE_TRACKS = 12;
		/**
		 * Maps to the "Start the Shuffle Albums" command on common remotes
         * Commands Data field is a boolean indicating whether shuffle is on (1) or off (0)
		 */
		public static final int SHUFFLE_ALBUMS = 13;
        /**
         * Maps to the "Shuffle Off" command on common remotes
         * Commands Data field is a boolean indicating whether shuffle is on (1) or off (0)
         */
		public static final int SHUFFLE_OFF = 14;
        /** Maps to the "Fast Forward" command on common remotes */
		public static final int FAST_FORWARD = 15;
        /** Maps to the "Rewind" command on common remotes */
		public static final int FAST_REWIND = 16;
		/**
		 * Maps to the "Repeat Custom" command on common remotes
		 * Commands Data field is interpreted based on the custom mode turned on
		 */
		public static final int CUSTOM_REPEAT = 17;
        /**
         * Maps to the "Shuffle Custom" command on common remotes
         * Commands Data field is interpreted based on the custom mode turned on
         */
		public static final int CUSTOM_SHUFFLE = 18;
		/** Maps to the "Record" command on common remotes */
		public static final int RECORD = 19;
    }

    /**
     * Receivers return one of these values, and handlePluginEvent forwards it as the command
     * status without checking it.
     */
    public class CommandStatus
    {
        /** Indicates that the command is executed with no errors */
        public static final int PASS = 0;
        /** Indicates that the command execution has failed */
        public static final int FAIL = 1;
        /** Indicates that the received command is not supported by the application */
        public static final int NOT_SUPPORTED = 2;
        /** Indicates that the received command is rejected by the application. Typically Fail is a preferable status report */
        public static final int REJECTED = 3;
        /** Indicates that the received command is accepted by the application, yet needs more time for execution before it could be rated as pass/fail/rejected */
        public static final int PENDING = 4;
        /** Indicates that the command status not yet assigned (primarily for internal use) */
        public static final int UNINITIALIZED = 5;
    }

	/**
	 * UNKNOWN here is 0xF, which is 15, while VideoDeviceState.UNKNOWN is 0xFF, which is 255. The
	 * audio and video state values are not interchangeable.
	 */
	public class AudioDeviceState
    {
		/** Denotes that the music playing is off or not otherwise in use */
        public static final int OFF = 0;
		/** Denotes that the music playing is currently playing */
        public static final int PLAY = 1;
		/** Denotes that the music playing is currently paused */
        public static final int PAUSE = 2;
		/** Denotes that the music playing is currently stopped */
        public static final int STOP = 3;
		/** Denotes that the music playing is currently busy buffering the media. */
        public static final int BUSY = 4;
		/** Denotes that the music playing is currently fast forwarding */
        public static final int FAST_FORWARD = 5;
		/** Denotes that the music playing is currently rewinding */
        public static final int REWIND = 6;
        /** Denotes that the current state of the music player is not known */
        public static final int UNKNOWN = 0xF;
    }

    /**
     * These values are the same as AudioDeviceState from 0 to 6. RECORD, 7, exists only here, and
     * UNKNOWN is 255, not 15.
     */
    public class VideoDeviceState
    {
		/** Denotes that the device is off or not otherwise in use */
        public static final int OFF = 0;
		/** Denotes that the device is currently playing */
        public static final int PLAY = 1;
		/** Denotes that the device is currently paused */
        public static final int PAUSE = 2;
		/** Denotes that the device is currently stopped */
        public static final int STOP = 3;
		/** Denotes that the device is currently busy buffering the media. */
        public static final int BUSY = 4;
		/** Denotes that the device is currently fast forwarding */
        public static final int FAST_FORWARD = 5;
		/** Denotes that the device is currently rewinding */
        public static final int REWIND = 6;
		/** Denotes that the device is currently recording */
        public static final int RECORD = 7;
        /** Denotes that the current state of the device is not known */
        public static final int UNKNOWN = 0xFF;
    }

    /**
     * These are meant for the repeatState argument of updateAudioStatus. They are a different
     * numbering from the REPEAT_* command numbers.
     */
    public class AudioRepeatState
    {
        /** Denotes that repeat is off or unsupported */
		public static final int OFF_UNSUPPORTED = 0;
		/** Denotes that the current track is playing from a playlist/folder and will start over on completion */
		public static final int CURRENT_TRACK = 1;
		/** Denotes that the current track is playing from a playlist/folder and will continue through the end of the list and then start over */
		public static final int ALL_SONGS = 2;
		/** Denotes that the repeat state is custom, which means that the custom state data is defined by a profile-specific extension */
		public static final int CUSTOM = 3;
    }

    /**
     * These are meant for the shuffleState argument of updateAudioStatus. They are a different
     * numbering from the SHUFFLE_* command numbers.
     */
    public class AudioShuffleState
    {
        /** Denotes that shuffle is off or unsupported */
		public static final int OFF_UNSUPPORTED = 0;
		/** Denotes that the song/track order is being shuffled */
		public static final int TRACK_LEVEL = 1;
		/** Denotes that the album order is preserved but the tracks inside are reordered */
		public static final int ALBUM_LEVEL = 2;
        /** Denotes that the shuffle state data is defined by a profile-specific extension */
		public static final int CUSTOM = 3;
    }
    
    /** Capabilities of the audio device to receive commands from the ANT+ Plugin */
    public static class AudioDeviceCapabilities
    {
        /**
         * The keys must match those read in readFromBundle. A field written under one key and read
         * under another comes back false.
         */
        public void writeToBundle(Bundle b)
        {
            b.putBoolean(IpcDefines.MSG_CMD_CONTROLS_SETAUDIOCAPABILITIES_PARAM_boolCUSTOMREPEATMODESUPPORT, customRepeatModeSupport);
            b.putBoolean(IpcDefines.MSG_CMD_CONTROLS_SETAUDIOCAPABILITIES_PARAM_boolCUSTOMSHUFFLEMODESUPPORT, customShuffleModeSupport);
        }
        
        /**
         * Bundle.getBoolean returns false for an absent key, which matches the field defaults. A
         * bundle without these keys therefore yields "not supported" for both.
         */
        public static AudioDeviceCapabilities readFromBundle(Bundle b)
        {
            AudioDeviceCapabilities result = new AudioDeviceCapabilities();
            
            result.customRepeatModeSupport = b.getBoolean(IpcDefines.MSG_CMD_CONTROLS_SETAUDIOCAPABILITIES_PARAM_boolCUSTOMREPEATMODESUPPORT);
            result.customShuffleModeSupport = b.getBoolean(IpcDefines.MSG_CMD_CONTROLS_SETAUDIOCAPABILITIES_PARAM_boolCUSTOMSHUFFLEMODESUPPORT);
            
            return result;
        }
        
        /**
         * Indicates whether the audio device in use supports custom repeat state handling.
         * If not, the ANT+ Plugin will receive only REPEAT_OFF, REPEAT_CURRENT_TRACK and REPEAT ALL.
         * If so, the ANT+ Plugin will receive CUSTOM_REPEAT using a uint16 bit vector in the data field for proprietary repeat modes.
         * The default is that custom mode is not supported (false)
         */
        public boolean customRepeatModeSupport = false;
        
        /**
         * Indicates whether the audio device in use supports custom shuffle state handling.
         * If not, the ANT+ Plugin will receive only SHUFFLE_OFF, SHUFFLE_TRACKS and SHUFFLE_ALBUMS.
         * If so, the ANT+ Plugin will receive CUSTOM_SHUFFLE using a uint16 bit vector in the data field for proprietary shuffle modes.
         * The default is that custom mode is not supported (false)
         */
        public boolean customShuffleModeSupport = false;
    }

    /** Capabilities of the video device to receive commands from the ANT+ Plugin */
    public static class VideoDeviceCapabilities
    {
        /**
         * The keys must match those read in readFromBundle.
         */
        public void writeToBundle(Bundle b)
        {
            b.putBoolean(IpcDefines.MSG_CMD_CONTROLS_SETVIDEOCAPABILITIES_PARAM_boolVIDEOPLAYBACKSUPPORT, videoPlaybackSupport);
            b.putBoolean(IpcDefines.MSG_CMD_CONTROLS_SETVIDEOCAPABILITIES_PARAM_boolVIDEORECORDERSUPPORT, videoRecorderSupport);
        }
        
        /**
         * Absent keys read as false, which is the same as the field defaults.
         */
        public static VideoDeviceCapabilities readFromBundle(Bundle b)
        {
            VideoDeviceCapabilities result = new VideoDeviceCapabilities();
            
            result.videoPlaybackSupport = b.getBoolean(IpcDefines.MSG_CMD_CONTROLS_SETVIDEOCAPABILITIES_PARAM_boolVIDEOPLAYBACKSUPPORT);
            result.videoRecorderSupport = b.getBoolean(IpcDefines.MSG_CMD_CONTROLS_SETVIDEOCAPABILITIES_PARAM_boolVIDEORECORDERSUPPORT);
            
            return result;
        }
        
        /**
         * Indicates whether the video device in use supports playback of video
         * The default is that video playback is not supported (false)
         */
        public boolean videoPlaybackSupport = false;
        
        /**
         * Indicates whether the video device in use supports recording of video
         * The default is that video recording is not supported (false)
         */
        public boolean videoRecorderSupport = false;
    }

    /**
     * The constructor is private, so instances exist only through the requestAccess* methods,
     * which also wire up the subscriptions.
     */
    private AntPlusControlsPcc()
    {
    }
    
    /**
     * Provides state information for the associated audio channel
     * @param volumePercentage Indicates the audio volume as a percentage of the phone's max volume
     * @param totalTrackTimeEstimate The estimated total track time
     * @param currentTrackTimeEstimate The estimated current track time
     * @param audioState The state of the audio currently being played
     * @param repeatState The state of repeat, if supported by the phone -- otherwise set to {@code AudioRepeatState.OFF_UNSUPPORTED}
     * @param shuffleState The state of shuffle, if supported by the phone -- otherwise set to {@code AudioShuffleState.OFF_UNSUPPORTED}
     */
    public void updateAudioStatus(int volumePercentage, int totalTrackTimeEstimate, int currentTrackTimeEstimate, int audioState, int repeatState, int shuffleState)
    {
        // Message.obtain takes the message from the shared pool. what carries the command id,
        // unlike events, which carry their id in arg1.
        Message sendM = Message.obtain();
        sendM.what = IpcDefines.MSG_CMD_CONTROLS_whatUPDATEAUDIOSTATUS;
        Bundle b = new Bundle();
        sendM.setData(b);
        // Values are sent as given, with no range check. A volume outside 0 to 100 or an
        // out-of-range state is passed on to the service unchanged.
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEAUDIOSTATUS_PARAM_intVOLUME, volumePercentage);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEAUDIOSTATUS_PARAM_intTOTALTRACKTIME, totalTrackTimeEstimate);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEAUDIOSTATUS_PARAM_intCURRENTTRACKTIME, currentTrackTimeEstimate);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEAUDIOSTATUS_PARAM_intAUDIOSTATE, audioState);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEAUDIOSTATUS_PARAM_intREPEATSTATE, repeatState);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEAUDIOSTATUS_PARAM_intSHUFFLESTATE, shuffleState);

        Message response = sendPluginCommand(sendM);
        
        // A null reply is only logged, and the method returns with the message unrecycled. A
        // nonzero arg1 is logged and then thrown as a RuntimeException. The reply is recycled only
        // when arg1 is 0.
        if(response == null)
        {
            Log.e("AntPlusControlsPcc", "Cmd updateAudioStatus died in sendPluginCommand()");
            return;
        }
        else if(response.arg1 != 0)
        {
            Log.e("AntPlusControlsPcc", "Cmd updateAudioStatus failed with code " + response.arg1);
            throw new RuntimeException("updateAudioStatus cmd failed internally");
        }
        response.recycle();
    }
    
    /**
     * Provides state information for the associated video channel
     * @param volumePercentage Indicates the audio volume as a percentage of the phone's max volume
     * @param isMuted Indicates the phone is overriding the normal indicated volume using the mute function
     * @param timeRemaining The time remaining of the current video
     * @param timeProgressed The time progressed of the current video
     * @param videoState The state of the video currently being played  
     */
    public void updateVideoStatus(int volumePercentage, boolean isMuted, int timeRemaining, int timeProgressed, int videoState)
    {
        Message sendM = Message.obtain();
        sendM.what = IpcDefines.MSG_CMD_CONTROLS_whatUPDATEVIDEOSTATUS;
        Bundle b = new Bundle();
        sendM.setData(b);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEVIDEOSTATUS_PARAM_intVOLUME, volumePercentage);
        // Muted is sent as a boolean, separate from volume, so the volume value still goes out
        // while muted.
        b.putBoolean(IpcDefines.MSG_CMD_CONTROLS_UPDATEVIDEOSTATUS_PARAM_boolMUTED, isMuted);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEVIDEOSTATUS_PARAM_intTIMEREMAINING, timeRemaining);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEVIDEOSTATUS_PARAM_intTIMEPROGRESSED, timeProgressed);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEVIDEOSTATUS_PARAM_intVIDEOSTATE, videoState);

        Message response = sendPluginCommand(sendM);

        // Failure handling matches updateAudioStatus. A null reply returns silently, and a nonzero
        // arg1 throws.
        if(response == null)
        {
            Log.e("AntPlusControlsPcc", "Cmd updateVideoStatus died in sendPluginCommand()");
            return;
        }
        else if(response.arg1 != 0)
        {
            Log.e("AntPlusControlsPcc", "Cmd updateVideoStatus failed with code " + response.arg1);
            throw new RuntimeException("updateVideoStatus cmd failed internally");
        }
        response.recycle();
    }
    
    /**
     * The field is assigned before subscribing, so an event that arrives right after
     * subscribeToEvent finds the receiver set. Passing null clears the receiver and unsubscribes
     * from the event.
     */
    final void subscribeGenericCommandEvent(IGenericCommandReceiver genericCommandReceiver)
    {
        mGenericCommandReceiver = genericCommandReceiver;
        
        if(genericCommandReceiver != null)
            subscribeToEvent(IpcDefines.MSG_EVENT_CONTROLS_whatGENERICCOMMAND);
        else
            unsubscribeFromEvent(IpcDefines.MSG_EVENT_CONTROLS_whatGENERICCOMMAND);
    }
    
    /**
     * This works the same way as the generic subscription. Null unsubscribes from event 202.
     */
    final void subscribeAudioCommandEvent(IAudioCommandReceiver audioCommandReceiver)
    {
        mAudioCommandReceiver = audioCommandReceiver;
        
        if(audioCommandReceiver != null)
            subscribeToEvent(IpcDefines.MSG_EVENT_CONTROLS_whatAUDIOCOMMAND);
        else
            unsubscribeFromEvent(IpcDefines.MSG_EVENT_CONTROLS_whatAUDIOCOMMAND);
    }
    
    /**
     * This works the same way as the generic subscription. Null unsubscribes from event 203.
     */
    final void subscribeVideoCommandEvent(IVideoCommandReceiver videoCommandReceiver)
    {
        mVideoCommandReceiver = videoCommandReceiver;
        
        if(videoCommandReceiver != null)
            subscribeToEvent(IpcDefines.MSG_EVENT_CONTROLS_whatVIDEOCOMMAND);
        else
            unsubscribeFromEvent(IpcDefines.MSG_EVENT_CONTROLS_whatVIDEOCOMMAND);
    }

    /**
     * A null argument sends nothing and does not fail. The service then keeps whatever
     * capabilities it already holds.
     */
    final void setAudioCapabilities(AudioDeviceCapabilities audioDeviceCapabilities)
    {
        if(audioDeviceCapabilities != null)
        {
            Message sendM = Message.obtain();
            sendM.what = IpcDefines.MSG_CMD_CONTROLS_whatSETAUDIOCAPABILITIES;
            Bundle b = new Bundle();
            sendM.setData(b);
            audioDeviceCapabilities.writeToBundle(b);
    
            Message response = sendPluginCommand(sendM);
            
            if(response == null)
            {
                Log.e("AntPlusControlsPcc", "Cmd setAudioCapabilities died in sendPluginCommand()");
                return;
            }
            else if(response.arg1 != 0)
            {
                // A nonzero reply throws here. Because this is called from the access result
                // callback, the throw skips the audio subscription that follows it.
                Log.e("AntPlusControlsPcc", "Cmd setAudioCapabilities failed with code " + response.arg1);
                throw new RuntimeException("setAudioCapabilities cmd failed internally");
            }
            response.recycle();
        }
    }

    /**
     * A null argument sends nothing. Failure handling matches setAudioCapabilities.
     */
    final void setVideoCapabilities(VideoDeviceCapabilities videoDeviceCapabilities)
    {
        if(videoDeviceCapabilities != null)
        {
            Message sendM = Message.obtain();
            sendM.what = IpcDefines.MSG_CMD_CONTROLS_whatSETVIDEOCAPABILITIES;
            Bundle b = new Bundle();
            sendM.setData(b);
            videoDeviceCapabilities.writeToBundle(b);
    
            Message response = sendPluginCommand(sendM);
            
            if(response == null)
            {
                Log.e("AntPlusControlsPcc", "Cmd setVideoCapabilities died in sendPluginCommand()");
                return;
            }
            else if(response.arg1 != 0)
            {
                Log.e("AntPlusControlsPcc", "Cmd setVideoCapabilities failed with code " + response.arg1);
                throw new RuntimeException("setVideoCapabilities cmd failed internally");
            }
            response.recycle();
        }
    }
    
    /**
     * This is called from the worker thread started in handlePluginEvent. Its RuntimeException is
     * raised on that thread.
     */
    final void updateGenericCommandStatus(int sequenceNumber, int commandStatus, int commandNumber)
    {
        Message sendM = Message.obtain();
        sendM.what = IpcDefines.MSG_CMD_CONTROLS_whatUPDATEGENERICCOMMANDSTATUS;
        Bundle b = new Bundle();
        sendM.setData(b);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEGENERICCOMMANDSTATUS_PARAM_intSEQUENCENUMBER, sequenceNumber);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEGENERICCOMMANDSTATUS_PARAM_intCOMMANDSTATUS, commandStatus);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEGENERICCOMMANDSTATUS_PARAM_intCOMMANDNUMBER, commandNumber);
        Message response = sendPluginCommand(sendM);
        
        if(response == null)
        {
            Log.e("AntPlusControlsPcc", "Cmd updateGenericCommandStatus died in sendPluginCommand()");
            return;
        }
        else if(response.arg1 != 0)
        {
            Log.e("AntPlusControlsPcc", "Cmd updateGenericCommandStatus failed with code " + response.arg1);
            throw new RuntimeException("updateGenericCommandStatus cmd failed internally");
        }
        response.recycle();
    }
    
    /**
     * This is the audio counterpart of updateGenericCommandStatus, with the same three fields
     * under the same key strings and a different command id.
     */
    final void updateAudioCommandStatus(int sequenceNumber, int commandStatus, int commandNumber)
    {
        Message sendM = Message.obtain();
        sendM.what = IpcDefines.MSG_CMD_CONTROLS_whatUPDATEAUDIOCOMMANDSTATUS;
        Bundle b = new Bundle();
        sendM.setData(b);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEAUDIOCOMMANDSTATUS_PARAM_intSEQUENCENUMBER, sequenceNumber);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEAUDIOCOMMANDSTATUS_PARAM_intCOMMANDSTATUS, commandStatus);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEAUDIOCOMMANDSTATUS_PARAM_intCOMMANDNUMBER, commandNumber);
        Message response = sendPluginCommand(sendM);
        
        if(response == null)
        {
            Log.e("AntPlusControlsPcc", "Cmd updateAudioCommandStatus died in sendPluginCommand()");
            return;
        }
        else if(response.arg1 != 0)
        {
            Log.e("AntPlusControlsPcc", "Cmd updateAudioCommandStatus failed with code " + response.arg1);
            throw new RuntimeException("updateAudioCommandStatus cmd failed internally");
        }
        response.recycle();
    }
    
    /**
     * This is the video counterpart of updateGenericCommandStatus, with a different command id,
     * 20003.
     */
    final void updateVideoCommandStatus(int sequenceNumber, int commandStatus, int commandNumber)
    {
        Message sendM = Message.obtain();
        sendM.what = IpcDefines.MSG_CMD_CONTROLS_whatUPDATEVIDEOCOMMANDSTATUS;
        Bundle b = new Bundle();
        sendM.setData(b);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEVIDEOCOMMANDSTATUS_PARAM_intSEQUENCENUMBER, sequenceNumber);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEVIDEOCOMMANDSTATUS_PARAM_intCOMMANDSTATUS, commandStatus);
        b.putInt(IpcDefines.MSG_CMD_CONTROLS_UPDATEVIDEOCOMMANDSTATUS_PARAM_intCOMMANDNUMBER, commandNumber);
        Message response = sendPluginCommand(sendM);
        
        if(response == null)
        {
            Log.e("AntPlusControlsPcc", "Cmd updateVideoCommandStatus died in sendPluginCommand()");
            return;
        }
        else if(response.arg1 != 0)
        {
            Log.e("AntPlusControlsPcc", "Cmd updateVideoCommandStatus failed with code " + response.arg1);
            throw new RuntimeException("updateVideoCommandStatus cmd failed internally");
        }
        response.recycle();
    }
}
