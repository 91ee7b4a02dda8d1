/*
 * Drives the sharing screen through data binding: observables hold button captions and enabled or
 * visible flags, and bindable Commands share a server-prepared message on Twitter, Facebook,
 * Google+ or through a plain send intent. A share command first adopts the tapped view's Activity.
 * It then checks for stored credentials and opens the social network settings screen when there
 * are none; otherwise it fetches the message through the web service with wsHelper and posts it.
 * Results come back through WebServiceCallback and login listeners, so UI changes go through
 * runOnUiThread in setBooleanObservableUI, showInProgress and the error helpers.
 */
package com.dradatro.android.nutritionmyth.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.common.Logger;
import com.dradatro.android.common.facebook2.FacebookSharing;
import com.dradatro.android.common.googleplus.ShareIntents;
import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.common.sharing.provider.TwitterAppProvider;
import com.dradatro.android.common.ui.layout.DialogUtils;
import com.dradatro.android.common.util.AppLogger;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.TwDialogListener;
import com.dradatro.android.interfaces.TwitterAppInterface;
import com.dradatro.android.nutritionmyth.activities.SocialNetworkSettingsActivity;
import com.dradatro.android.nutritionmyth.layout.ChaletLayout;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.util.NetworkUtils;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.core.WebServiceCallback;

import gueei.binding.Command;
import gueei.binding.DependentObservable;
import gueei.binding.Observable;
import gueei.binding.observables.BooleanObservable;

/**
 * Every command, listener and UI helper reads one mutable activity field, and each command
 * overwrites it with the tapped view's Activity, so a late callback acts on whichever Activity was
 * stored last.
 */
public class SocialSharingViewModel {

	static final String TAG = SocialSharingViewModel.class.getSimpleName(); 

	//facebook button string (Connect/Disconnect)
	public final Observable<String> facebookButtonString;
	//twitter button string (Connect/Disconnect)
	public final Observable<String> twitterButtonString;
	//gPlus button string (Installed/Not installed)
	public final Observable<String> gPlusButtonString;
	Activity activity;
	/**
	 * Whether this client holds an access token decides the Twitter caption and whether
	 * shareOnTwitter posts or opens the settings screen.
	 */
	TwitterAppInterface twitter;
	/**
	 * Set to true when shareOnFacebook had to start authorization; facebookAuthorizeListener
	 * clears it and replays the share once login succeeds.
	 */
	boolean startFacebookSharingAfterConnect = false;
	public BooleanObservable isGooglePlusAvailable;
	/**
	 * Passed to every web service post; it is set through setWsHelper rather than the constructor.
	 */
	Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> wsHelper;
	/**
	 * Follows connectivity in initUI; it starts false in the constructor, so the container stays
	 * hidden until initUI runs.
	 */
	public BooleanObservable isContainerVisible;
	/**
	 * Upload flags go false while a post runs and after a success, and only the error paths set
	 * them back to true.
	 */
	public BooleanObservable isFbUploadEnabled;
	public BooleanObservable isTwitterUploadEnabled;
	/**
	 * Recomputed whenever the user's loginType observable changes, taking its value from
	 * isFacebookLogin.
	 */
	public DependentObservable<Boolean> isFacebookLoggedIn;

	public SocialSharingViewModel(Activity activity) {
		super();

		this.activity = activity;

		// The order matters: twitter and isGooglePlusAvailable must be assigned before the caption
		// getters below read them, or they would throw a NullPointerException.
		twitter = TwitterAppProvider.getTwitterApp(activity);
		isGooglePlusAvailable = new BooleanObservable(ShareIntents.isGooglePlusInstalled(activity));
		twitterButtonString = new Observable<String>(String.class, getTwitterButtonString(activity));
		facebookButtonString = new Observable<String>(String.class, getFacebookButtonString(activity));
		gPlusButtonString = new Observable<String>(String.class, getGplusButtonString(activity));

		isContainerVisible = new BooleanObservable(false); 
		isFbUploadEnabled = new BooleanObservable(true);
		isTwitterUploadEnabled = new BooleanObservable(true);

		//init dependent observables
		isFacebookLoggedIn = new DependentObservable<Boolean>(
				Boolean.class, 
				NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().loginType) {
			@Override
			public Boolean calculateValue(Object... args) throws Exception {
				return NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().isFacebookLogin();
			}
		};
	}

	/**
	 * Stores the given activity, then shows the sharing container only while NetworkUtils reports
	 * the device online.
	 */
	public void initUI(Activity activity) {
		//set new activity (reference)
		if (this.activity != null) this.activity = activity;


		if (NetworkUtils.isOnline(this.activity)) {
			setBooleanObservableUI(isContainerVisible, true);
		} else {
			setBooleanObservableUI(isContainerVisible, false);
		}
	}

	public void setWsHelper(Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> wsHelper) {
		this.wsHelper = wsHelper;
	}

	//--------------------------------------
	//compuware stuff
	//--------------------------------------
	final void endReportCompuwareTwitter() {
		// Closes the timing report opened in shareOnTwitter; it is called on both the success and
		// the error paths of a post.
		Logger.endReport("Share.Twitter");
	}


	//--------------------------------------
	//twitter
	//--------------------------------------

	//twitter dialog listener 
	final TwDialogListener twitterSharingDialogListener = new TwDialogListener() {

		// Handles an authorization started from a share: it shows the Twitter error dialog and
		// closes the open report.
		public void onError(boolean isUserCanceled, String description) {
			AppLogger.debug(TAG, "Twitter connection failed: " + description);

			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showTwitterError(activity);
				}
			});

			endReportCompuwareTwitter();
		}

		// After authorizing, it refreshes the caption and posts at once, so the share the user
		// asked for carries on without a second tap.
		public void onComplete(String response) {
			twitterButtonString.set(getTwitterButtonString(activity));

			String userSCreenName = twitter.getUsername();
			// An empty username is replaced only for this log line.
			if (userSCreenName.equals("")) {
				userSCreenName = "No Name";
			}
			AppLogger.info(TAG, "Connected to Twitter as " + userSCreenName + ". " + response);			

			postOnTwitter(activity);
		}
	};

	//share on twitter
	public Command shareOnTwitter = new Command() {
		@Override
		public void Invoke(View view, Object... args) {
			// A null view, such as from a programmatic Invoke, keeps the previously stored
			// activity.
			if (view != null && view.getContext() != null && view.getContext() instanceof Activity) {
				activity = (Activity) view.getContext();
			}

			//Has token?
			if (twitter.hasAccessToken()) {
				if (NetworkUtils.isOnline(activity)) {
					Logger.startReport("Share.Twitter");

					//is already logged in?
					if (twitter.hasAccessToken()) {
						// Disabling upload before posting stops a second tap from starting a
						// parallel post.
						setBooleanObservableUI(isTwitterUploadEnabled, false);

						showInProgress(activity, SharingTool.TWITTER, SharingState.IN_PROGRESS);
						AppLogger.info(TAG, "Already logged in with twitter user " + twitter.getUsername());
						postOnTwitter(activity, args);
					} else {
						twitter.setListener(twitterSharingDialogListener);
						twitter.authorize(activity);
					}
				} else {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ChaletLayout.showDialog(activity, ChaletLayout.createDialog(activity, R.string.error_share_twitter_title, R.string.network_error, R.string.ok));			
						}
					});					
				}
			} else {
				Intent intent = new Intent(activity, SocialNetworkSettingsActivity.class);
				activity.startActivity(intent);
			}
		}
	};

	//login logout twitter button
	public Command twitterLoginLogout = new Command() {
		@Override
		public void Invoke(View view, Object... args) {
			if (view != null && view.getContext() != null && view.getContext() instanceof Activity) {
				activity = (Activity) view.getContext();
			}


			// Acts as a toggle. With a token it disconnects and the caption flips to connect;
			// without one it authorizes with the login listener, which only updates the caption
			// and does not share.
			if (twitter.hasAccessToken()) {
				twitter.resetAccessToken();
				twitterButtonString.set(getTwitterButtonString(activity));
			} else {
				//login
				twitter.setListener(twitterLoginDialogListener);
				twitter.authorize(activity);
			}
		}
	};

	//Twitter login dialog listener
	final TwDialogListener twitterLoginDialogListener = new TwDialogListener() {

		// No report is closed here because twitterLoginLogout never opens one.
		public void onError(boolean isUserCanceled, String description) {
			AppLogger.debug(TAG, "Twitter connection failed: " + description);
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showTwitterError(activity);

				}
			});
		}

		// The caption is set on the UI thread because the bound button text must change there.
		public void onComplete(String response) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					twitterButtonString.set(getTwitterButtonString(activity));					
				}
			});

		}
	};	

	/**
	 * Runs the request on a new background thread. The server returns the tweet text inside
	 * SocialMediaPostResponse, and onSuccess posts it through twitter.updateStatus.
	 */
	final void postOnTwitter(final Context context, final Object... args) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				WebService.postSocialMediaTwitter(wsHelper,	new WebServiceCallback() {			

					// Rolls the UI back: it hides the spinner, shows the error dialog, re-enables
					// upload, closes the report and records the error.
					public void onError(int statusCode, Exception e, String message) {
						AppLogger.info(TAG, "error while posting on twitter! " + e);
						showInProgress(activity, SharingTool.TWITTER, SharingState.OUTSTANDING);
						showTwitterError(activity);
						setBooleanObservableUI(isTwitterUploadEnabled, true);
						endReportCompuwareTwitter();
						Logger.reportError("Share.Twitter.Error", e);						
					}

					public void onSuccess(int resultCode, java.lang.Object response) {
						AppLogger.debug(TAG, "twitter got message from server successfull!");

						Exception e = null;

						try {
							// Any exception here, from the cast or from updateStatus, lands in the
							// catch block and is handled like a failed post.
							twitter.updateStatus(((SocialMediaPostResponse)response).getMessage());
							showInProgress(activity, SharingTool.TWITTER, SharingState.SHARED);

							if ((args != null) && (args.length > 0) && (args[0] != null) && (args[0] instanceof Boolean)) {
							}

							// Upload stays disabled after a success so the same message is not
							// tweeted twice.
							setBooleanObservableUI(isTwitterUploadEnabled, false);

						} catch (Exception ex) {
							e = ex;
							AppLogger.error(TAG, "Creation of bit.ly URL for tweet failed.", e);

							showInProgress(activity, SharingTool.TWITTER, SharingState.OUTSTANDING);
							showTwitterError(activity);
							setBooleanObservableUI(isTwitterUploadEnabled, true);
						}

						// The report is closed on both branches, and the caught exception is
						// reported only after that.
						endReportCompuwareTwitter();
						if (e != null) {
							Logger.reportError("Share.Twitter.Error", e);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Builds the general sharing error text with the Twitter name filled in and posts the dialog
	 * to the UI thread, so background callbacks can call it.
	 */
	final void showTwitterError(Activity activity){
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String msg = activity.getString(R.string.error_share_social_networks_general, activity.getString(R.string.twitter));
				ChaletLayout.showDialog(activity, ChaletLayout.createDialog(activity, activity.getString(R.string.error_share_twitter_title), msg, activity.getString(R.string.ok)));
			}
		});
	}

	//share the server message with a send intent
	public Command shareByIntent = new Command() {
		@Override
		public void Invoke(View view, Object... args) {
			if (view != null && view.getContext() != null && view.getContext() instanceof Activity) {
				activity = (Activity) view.getContext();
			}

			// Fetches the same message the Twitter post uses and hands it to any app that handles
			// ACTION_SEND for text/plain; errors are only logged and no dialog is shown.
			WebService.postSocialMediaTwitter(wsHelper, new WebServiceCallback() {

				public void onError(int statusCode, Exception e, String message) {
					AppLogger.info(TAG, "error while getting message (tw msg for intent)! " + e);
				}

				public void onSuccess(int resultCode, java.lang.Object response) {
					AppLogger.debug(TAG, "got message from server(tw msg for intent) successfull!");

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_TEXT, ((SocialMediaPostResponse)response).getMessage());
					intent.setType("text/plain");
					activity.startActivity(intent);
				}
			});
		}
	};
	//--------------------------------------

	//--------------------------------------
	//facebook
	//--------------------------------------

	//share on facebook
	public Command shareOnFacebook = new Command() {
		@Override
		public void Invoke(View view, Object... args) {
			if (view != null && view.getContext() != null && view.getContext() instanceof Activity) {
				activity = (Activity) view.getContext();
			}

			// The settings screen opens only when the user has neither a Facebook login nor a
			// stored access token; either one is enough to go on.
			if (!NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().isFacebookLogin() && 
					!NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().hasFacebookAccessToken()) {

				Intent intent = new Intent(activity, SocialNetworkSettingsActivity.class);
				activity.startActivity(intent);
			} else {
				//log in if there is no session
				if (!SharingManager.getFacebookApp(activity).hasValidSession(activity)) {
					startFacebookSharingAfterConnect = true;
					SharingManager.getFacebookApp(activity).authorize(activity, facebookAuthorizeListener);
				} else {
					// The flag is cleared so that a later login through facebookLoginLogout does
					// not start a share.
					startFacebookSharingAfterConnect = false;

					//share on facebook
					Logger.startReport("Share.Facebook");

					setBooleanObservableUI(isFbUploadEnabled, false);

					showInProgress(activity, SharingTool.FACEBOOK, SharingState.IN_PROGRESS);
					FacebookSharing.getInstance(activity).publish(activity, wsHelper,
							new WebServiceCallback() {

						public void onError(int statusCode, Exception e, String message) {
							endReportCompuware();
							Logger.reportError("Share.Facebook.Error", e);

							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Status -500 shows the network error dialog and -8 offers a
									// reconnect that reuses facebookAuthorizeListener. 1000 and
									// 1001 show nothing, and any other code, for example 403,
									// falls to the server error dialog.
									switch (statusCode) {
									case -500:
										ChaletLayout.showDialog(activity, ChaletLayout.createDialog(activity, R.string.error_share_facebook_title, R.string.network_error, R.string.ok));			
										break;
									case -8:
										String msg = activity.getString(R.string.error_share_social_networks_general, activity.getString(R.string.facebook));
										DialogUtils.showFacebookReconnectDialog(activity, msg, R.string.error_share_facebook_title, facebookAuthorizeListener, ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn());
										break;
									case 1000:
										//do nothing
										break;
									case 1001:
										//do nothing
										break;
									default:
										ChaletLayout.showDialog(activity, ChaletLayout.createDialog(activity, R.string.error_share_facebook_title, R.string.network_error_server, R.string.ok));			
										break;
									}
								}
							});

							// Whatever the status, upload is re-enabled and the spinner hidden, so
							// the user can retry.
							setBooleanObservableUI(isFbUploadEnabled, true);
							showInProgress(activity, SharingTool.FACEBOOK, SharingState.OUTSTANDING);
							AppLogger.error(TAG,"error while posting!", e);
						}

						public void onSuccess(int resultCode, java.lang.Object response) {
							endReportCompuware();
							// Upload stays disabled after a success, and showInProgress also greys
							// out the Facebook button.
							setBooleanObservableUI(isFbUploadEnabled, false);

							showInProgress(activity, SharingTool.FACEBOOK, SharingState.SHARED);
							AppLogger.verbose(TAG, "posted successfully!");

							if ((args != null) && (args.length > 0) && (args[0] != null) && (args[0] instanceof Boolean)) {
							}
						}

					});
				}
			}
		}
	};

	//login logout facebook button
	public Command facebookLoginLogout = new Command() {
		@Override
		public void Invoke(View view, Object... args) {
			if (view != null && view.getContext() != null && view.getContext() instanceof Activity) {
				activity = (Activity) view.getContext();
			}

			// This settings object also backs getFacebookButtonString, so clearing fbAccessToken
			// before the caption refresh makes the caption read connect.
			User user = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();

			//is logged in
			if (user.hasFacebookAccessToken()) {
				user.fbAccessToken.set(null);

				SharingManager.getFacebookApp(activity).logout();
				facebookButtonString.set(getFacebookButtonString(activity));
			} else {
				//login
				if (!activity.isFinishing()) {
					SharingManager.getFacebookApp(activity).authorize(activity, facebookAuthorizeListener);
				}
			}
		}
	};

	//Facebook login authentication listener
	final FacebookLoginListener facebookAuthorizeListener = new FacebookLoginListener() {

		@Override
		public void onLoginSucceeded(String token, long expires) {

			// Moved to the UI thread because it updates a bound caption and may rerun
			// shareOnFacebook.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					facebookButtonString.set(getFacebookButtonString(activity));

					if (startFacebookSharingAfterConnect) {
						startFacebookSharingAfterConnect = false;
						// The flag is cleared before the replay so it runs only once; the null
						// view keeps the stored activity.
						shareOnFacebook.Invoke(null);
					}
				}
			});
		}

		@Override
		public void onLoginFailed(boolean cancelled, Exception exception) {
			// A cancelled login and a failed login show the same dialog.
			showFacebookError();
		}
	};

	final void endReportCompuware() {
		Logger.endReport("Share.Facebook");
	} 

	//--------------------------------------


	//--------------------------------------
	//gplus
	//--------------------------------------
	final void endReportCompuwareGplus() {
		// Closes the report opened by shareOnGplus on both callback paths.
		Logger.endReport("Share.Gplus");
	} 

	// share on Google+ 
	public Command shareOnGplus = new Command() {

		@Override
		public void Invoke(View view, Object... args) {
			if (view != null && view.getContext() != null && view.getContext() instanceof Activity) {
				activity = (Activity) view.getContext();
			}

			// The settings screen opens only when the user has neither a Google login nor the
			// Google+ app installed.
			if (!NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().isGoogleLogin() && !isGooglePlusAvailable.get()) {
				Intent intent = new Intent(activity, SocialNetworkSettingsActivity.class);
				activity.startActivity(intent);
			} else {
				Logger.startReport("Share.Gplus");
				showInProgress(activity, SharingTool.GPLUS, SharingState.IN_PROGRESS);
				WebService.postSocialMediaGooglePlus(wsHelper, new WebServiceCallback() {

					public void onError(int statusCode, Exception e,String message) {
						endReportCompuwareGplus();
						Logger.reportError("Share.Gplus.Error", e);

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								switch (statusCode) {
								case -500:
									ChaletLayout.showDialog(activity, ChaletLayout.createDialog(activity, R.string.error_share_gplus_title, R.string.network_error, R.string.ok));			
									break;
								default:
									ChaletLayout.showDialog(activity, ChaletLayout.createDialog(activity, R.string.error_share_gplus_title, R.string.network_error_server, R.string.ok));			
									break;
								}	
							}
						});					

						showInProgress(activity, SharingTool.GPLUS, SharingState.OUTSTANDING);
						AppLogger.error(TAG, "error while posting on gplus! status: " + statusCode + ", message: " + message, e);				
					}

					// The button is marked shared as soon as the message arrives, before
					// ShareIntents.shareToGooglePlus passes it on.
					public void onSuccess(int resultCode, java.lang.Object response) {
						endReportCompuwareGplus();
						showInProgress(activity, SharingTool.GPLUS, SharingState.SHARED);
						ShareIntents.shareToGooglePlus(activity, ((SocialMediaPostResponse)response));
					}
				});
			}
		}
	};	

	/**
	 * RESULT_OK marks Google+ as shared. Any other code only hides the spinner, because
	 * OUTSTANDING neither restyles nor re-enables the button.
	 */
	public void onActivityResultGplus(int resultCode) {				
		if (resultCode == Activity.RESULT_OK) {
			showInProgress(activity, SharingTool.GPLUS, SharingState.SHARED);
		} else {
			showInProgress(activity, SharingTool.GPLUS, SharingState.OUTSTANDING);
		}
	}	
	//--------------------------------------

	enum SharingTool {
		DRADATRO,
		FACEBOOK,
		TWITTER,
		GPLUS
	}

	/**
	 * IN_PROGRESS shows the spinner. The other two states hide it, and only SHARED restyles and
	 * disables the tool's button.
	 */
	enum SharingState {
		OUTSTANDING,
		IN_PROGRESS,
		SHARED
	}

	//--------------------------------------
	//ui access methods
	//--------------------------------------
	final void showInProgress(Activity activity, final SharingTool tool, final SharingState state) {
		final int progressVisibility;

		switch (state) {
		case IN_PROGRESS:
			progressVisibility = View.VISIBLE;
			break;
		default:
			progressVisibility = View.GONE;
			break;
		}

		// At most one flag is true, since tool has one value. For example, (TWITTER, SHARED) hides
		// the spinner and disables the Twitter button with its pressed drawable, while (TWITTER,
		// OUTSTANDING) only hides the spinner.
		final boolean facebookShared = 	 tool.equals(SharingTool.FACEBOOK) && state.equals(SharingState.SHARED);
		final boolean twitterShared = 	 tool.equals(SharingTool.TWITTER)  && state.equals(SharingState.SHARED);
		final boolean gplusShared = 	 tool.equals(SharingTool.GPLUS) 	  && state.equals(SharingState.SHARED);

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (activity != null) {
					// A layout without the spinner view is allowed; the visibility change is then
					// skipped.
					if (activity.findViewById(R.id.pbSharing) != null) {
						activity.findViewById(R.id.pbSharing).setVisibility(progressVisibility);
					}

					Button btnShared = null;

					int id = R.drawable.ic_launcher;

					if (facebookShared) {
						btnShared = (Button) activity.findViewById(R.id.btnShareFb);
						id = R.drawable.button_share_fb_pressed;
					}
					if (twitterShared) {
						btnShared = (Button) activity.findViewById(R.id.btnShareTwitter);
						id = R.drawable.button_share_twitter_pressed;
					}
					if (gplusShared) {
						btnShared = (Button) activity.findViewById(R.id.btnShareGplus);
						id = R.drawable.button_share_gplus_pressed;
					}

					// Nothing in this class re-enables a button once it is marked shared.
					if (btnShared != null) {
						btnShared.setBackgroundResource(id);
						btnShared.setEnabled(false);
					}
				}
			}
		});		
	} 

	/**
	 * Reads the token live, so calling this right after authorize or resetAccessToken gives the
	 * current caption.
	 */
	final String getTwitterButtonString(Context context) {
		String disconnect = context.getString(R.string.disconnect);
		String connect = context.getString(R.string.connect);

		return twitter.hasAccessToken() ? disconnect : connect;
	}

	final String getFacebookButtonString(Context context) {
		String disconnect = context.getString(R.string.disconnect);
		String connect = context.getString(R.string.connect);

		return NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().hasFacebookAccessToken() ? disconnect : connect;
	}

	private String getGplusButtonString(Context context) {
		String installed = context.getString(R.string.installed);
		String notInstalled = context.getString(R.string.not_installed);

		// Reflects the install state captured in the constructor; isGooglePlusAvailable is not
		// refreshed afterwards.
		return isGooglePlusAvailable.get() ? installed : notInstalled;
	}

	/**
	 * Used when Facebook login fails; it shows the login error dialog on the UI thread of the
	 * stored activity.
	 */
	final void showFacebookError() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DialogUtils.showFacebookLoginErrorDialog(activity);
			}
		});
	}
	//--------------------------------------

	//force ui update (ui threade)
	final void setBooleanObservableUI(final BooleanObservable booleanObseravle, final boolean enabled) {
		// Posts the set to the UI thread of the activity stored at call time, so bound views
		// update there even when the call comes from a web service callback.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				booleanObseravle.set(enabled);
			}
		});
	}

	//login is only valid if you log in directly to facebook
	public static boolean isFacebookLogIn() {
		// Returns true only when a non-empty token is stored and the login type is Facebook; a
		// null or empty token gives false.
		String facebookAccessToken = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().fbAccessToken.get();

		if (facebookAccessToken != null && !facebookAccessToken.equals("")) {
			return NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().isFacebookLogin();
		}

		return false;
	}
}
