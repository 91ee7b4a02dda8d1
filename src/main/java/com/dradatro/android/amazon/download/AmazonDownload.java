/*
 * Runs as an Android service that downloads files from S3 one at a time. Intents carry the
 * credentials, bucket, endpoint, notification settings and a list of files. enqueueDownloads
 * filters these into a concurrent queue, and startDownloadTask runs a DownloadTask that polls one
 * file, downloads it through S3DownloadHelper, then renames and optionally unzips it. When a task
 * ends it starts the next one, until the queue is empty. Helper callbacks update the
 * ProgressBarNotification directly and reach the DownloadListener as Runnables posted to the
 * handler. The service stops itself after the queue drains, after a queue-wide error, or when
 * unbound while idle.
 */
package com.dradatro.android.amazon.download;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.dradatro.android.amazon.S3DownloadHelper;
import com.dradatro.android.amazon.exceptions.FileIoException;
import com.dradatro.android.amazon.exceptions.NetworkUnavailableException;
import com.dradatro.android.amazon.files.ZipDownloadFile;
import com.dradatro.android.amazon.files.ZipUtils;
import com.dradatro.android.amazon.notification.ProgressBarNotification;
import com.dradatro.android.interfaces.AmazonDownloadHelperInterface;
import com.dradatro.android.interfaces.DownloadFile;
import com.dradatro.android.interfaces.NotEnoughDiskSpaceException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AmazonDownload extends Service implements AmazonDownloadHelperInterface.Callbacks {
	private volatile ConcurrentLinkedQueue<DownloadFile> queue = new ConcurrentLinkedQueue<DownloadFile>();
	/**
	 * Set back to the no-op default on unbind, so posted runnables always have a listener to call.
	 */
	volatile DownloadListener listener;
	/**
	 * Filled by the worker thread, the transfer listener and the abort thread;
	 * onFileFailedAndSkipped synchronizes its own access to it.
	 */
	ArrayList<DownloadFile> failedFiles = new ArrayList<DownloadFile>();
	/**
	 * Files finished in the current run; finishQueue resets it to zero.
	 */
	private int completedCount = 0;
	/**
	 * True from onPreExecute until onDownloadFinished. While it is set, new intents can only add
	 * files.
	 */
	private volatile boolean downloading = false;
	/**
	 * Set by handleError so that finishQueue neither reports success nor stops the service a
	 * second time.
	 */
	private volatile boolean failed = false;
	private final DownloadListener defaultListener = new DefaultDownloadListener();
	private final IBinder binder = new DownloadBinder();
	/**
	 * Created in onCreate, so the runnables posted here run on the thread that created the
	 * service.
	 */
	Handler handler;
	private Context context;
	
	private DownloadTask downloadTask;
	/**
	 * Makes notification.start run once per run of the queue.
	 */
	private boolean notificationShown = false;
	AmazonDownloadHelperInterface downloader;
	private ProgressBarNotification notification;
	private int notificationIconId;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		downloader = new S3DownloadHelper();
		downloader.setCallbacks(this);
		listener = defaultListener;
		context = getApplicationContext();
		handler = new Handler();
	}

	/**
	 * For example, with 2 files completed, 3 queued and one downloading, the notification shows
	 * item 3 of 6.
	 */
	final void updateNotificationCounts() {
		if (notification == null) {
			return;
		}
		notification.setCurrentItem(completedCount + 1);
		int totalItems = completedCount + queue.size();
		if (downloading) totalItems++;
		notification.setTotalItems(totalItems);
	}
	
	/**
	 * Skips unavailable files and any file whose download URI is already queued or in progress.
	 * Each added file has its progress reset to 0.
	 */
	private void enqueueDownloads(Collection<? extends DownloadFile> downloadList) {
		for (DownloadFile file : downloadList) {
			if (file.isAvailable()) {
				if (!containsDownload(queue, file) && (downloader.currentFile == null || !downloader.currentFile.getDownloadUri().equals(file.getDownloadUri()))) {
					if (!queue.contains(file)) {
						file.setDownloadProgress(0);
						
						queue.add(file);
						updateNotificationCounts();
					}
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
	private void startDownloadTask() {
		if (!downloading) {
			if (notification != null && !notificationShown) {
				notificationShown = true;
				notification.start(notificationIconId);
			}
			
			if (downloadTask != null) {
				if (!downloadTask.isCancelled())
					downloadTask.cancelTask();
			}
				
			downloadTask = new DownloadTask();
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				downloadTask.execute();
			}
			
			notifyQueueChanged();
		}
	}
		
	/**
	 * Returns the file in progress first, unless its URI is also queued, followed by the queue in
	 * order.
	 */
	public ArrayList<DownloadFile> getPendingDownloads() {
		ArrayList<DownloadFile> downloads = new ArrayList<DownloadFile>();
		if (downloader.currentFile != null && !containsDownload(queue, downloader.currentFile)) {
			downloads.add(downloader.currentFile);
		}
		downloads.addAll(queue);
		return downloads;
	}
	
	/**
	 * Matches on download URI, not object identity. A null file or an empty or null collection
	 * gives false.
	 */
	private boolean containsDownload(Collection<DownloadFile> queue, DownloadFile comparisonFile) {
		if (comparisonFile == null || queue == null || queue.isEmpty()) {
			return false;
		}
		for (DownloadFile file : queue) {
			if (comparisonFile.getDownloadUri().equals(file.getDownloadUri()))
				return true;
		}
		return false;
	}
	
	/**
	 * Handles one queued file per instance. When a task finishes, onPostExecute starts a new task
	 * or ends the queue.
	 */
	private class DownloadTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The counts are updated before the poll, while the next file is still counted in the
			// queue size.
			updateNotificationCounts();
			downloading = true;
			// Returns null on an empty queue; doInBackground then skips the work and the queue is
			// finished.
			downloader.currentFile = queue.poll();
		}

		@Override
		protected Void doInBackground(String... params) {
			if (downloader.currentFile != null) {
				DownloadFile file = downloader.currentFile;
				try {
					if (!isNetworkAvailable(context)) {
						throw new NetworkUnavailableException();
					}
					// The data is written to "<local path>.tmp" and renamed afterwards, so an
					// incomplete file never has the final name.
					File localFile = new File(file.getLocalUri().toString() + ".tmp");
					File finalLocalFile = new File(file.getLocalUri().toString());
					
					downloader.download(localFile, file);

					if (localFile.renameTo(finalLocalFile) == false) {
						// if that fails delete the temp file
						localFile.delete();
						throw new FileIoException();
					}

					// A ZipDownloadFile extracts itself and any failure becomes FileIoException.
					// Other files are unzipped in place only if they require it. Each path ends in
					// updateFileUris, so onFileUriUpdated fires only after success.
					if (file instanceof ZipDownloadFile) {
						try {
							((ZipDownloadFile) file).extract();
							updateFileUris(file);
						} catch (Exception e) {
							throw new FileIoException();
						}
					} else if (file.mustUnzip()) {
						ZipUtils.unzip(finalLocalFile.getParent(), finalLocalFile.getName());
						updateFileUris(file);
					} else {
						updateFileUris(file);
					}
					
					// The counts are refreshed before the increment, so the current item still
					// points at this file.
					updateNotificationCounts();
					completedCount++;
				} catch (NotEnoughDiskSpaceException e) {
					handleError(e);
					e.printStackTrace();
				} catch (FileIoException e) {
					e.printStackTrace();
					onFileFailedAndSkipped(downloader.currentFile);
				} catch (CancellationException e) {
					// nothing
				} catch (NetworkUnavailableException e) {
					handleError(e);
					e.printStackTrace();
				} catch (Exception e) {
					// Other exceptions, such as a service error for a missing object, skip only
					// this file.
					e.printStackTrace();
					onFileFailedAndSkipped(downloader.currentFile);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onDownloadFinished(result);
		}

		/**
		 * Both fields are cleared before startDownloadTask, which does nothing while downloading
		 * is true.
		 */
		protected void onDownloadFinished(Void result) {
			super.onPostExecute(result);
			
			downloader.currentFile = null;
			downloading = false;
			
			if (queue != null && queue.size() > 0) {
				startDownloadTask();
			} else {
				finishQueue();
			}
		}

		/**
		 * cancel(true) also interrupts the worker thread, which can end waitForCompletion with
		 * InterruptedException.
		 */
		public void cancelTask() {
			try {
				this.cancel(true);
			} catch (Exception e) {
				// canceling might fail
				e.printStackTrace();
			}
		}
		
		/**
		 * No active network gives false; a network that is still connecting counts as available.
		 */
		private boolean isNetworkAvailable(Context context) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
		}
	}
	
	private final void notifyQueueChanged() {
		handler.post(new QueueChangedRunnable(this));
	}
	
	/**
	 * Called on the worker thread. The notification is updated at once, and the listener is
	 * reached through the handler.
	 */
	@Override
	public final void onDownloadStarted(DownloadFile file) {
		if (notification != null) {
			notification.onDownloadStarted(file);
		}
		handler.post(new FileStartedRunnable(this, file));
	}
	
	@Override
	public final void onProgressChanged(DownloadFile file) {
		if (notification != null) {
			notification.updateProgress(file.getDownloadProgress());
		}
		handler.post(new FileProgressRunnable(this, file));
	}
	
	private final void updateFileUris(DownloadFile file) {
		file.updateUris();
		handler.post(new FileUriUpdatedRunnable(this, file));
	}
	
	/**
	 * Synchronized because callers run on different threads.
	 */
	@Override
	public final synchronized void onFileFailedAndSkipped(DownloadFile file) {
		// A failed transfer is reported both by the worker and by the transfer's listener.
		if (file != null && !failedFiles.contains(file)) {
			failedFiles.add(file);
			handler.post(new FileFailedRunnable(this, file));
		}
	}
	
	/**
	 * This is called from doInBackground, so onDownloadsFailed runs on the worker thread. Because
	 * the queue is emptied, onPostExecute then calls finishQueue, which only resets the counts.
	 */
	private final void handleError(Exception e) {
		failedFiles.addAll(getPendingDownloads());
		listener.onDownloadsFailed(e);
		queue.clear();
		failed = true;
		
		if (notification != null) {
			notification.fail(e);
		}
		stopServiceAsync();
	}
	
	/**
	 * Runs on the main thread from onPostExecute at the end of every run.
	 */
	private final void finishQueue() {
		if (notification != null && !failed) {
			// With nothing completed, the notification shows failure with a null exception.
			if (completedCount == 0) {
				notification.fail(null);
			} else {
				notification.complete();
			}
		}
		
		completedCount = 0;
		notificationShown = false;
		
		// After handleError, the failure has already been reported and the service stopped.
		if (!failed) {
			listener.onDownloadsFinished();
			stopServiceAsync();
		}
		failed = false;
	}
	
	/**
	 * Posting keeps the stop behind listener runnables already on the handler, so those are
	 * delivered before onDownloadsStopped.
	 */
	private void stopServiceAsync() {
		handler.post(new StopServiceRunnable(this));
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Returning true asks Android to call onRebind for later binds.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		listener = defaultListener;
		if (!downloading) {
			stopServiceAsync();
		}
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (downloading) {
			// if downloads are running, we only allow to add new downloads to the queue, nothing else
			if (intent.hasExtra("currentDownloadList")) {
				enqueueDownloads(intent.<DownloadFile>getParcelableArrayListExtra("currentDownloadList"));
			}
		} else {
			if (intent != null) {
				// here we have to set all individual variables (like authentication etc.)
				
				String accessKey = intent.getStringExtra("accessKey");
				String secret = intent.getStringExtra("secret");
				String bucket = intent.getStringExtra("bucket");

				downloader.setAuthValues(accessKey, secret, bucket);
				// A null endpoint leaves the client on its default endpoint.
				downloader.endpoint = intent.getStringExtra("endpoint");
				
				// Notifications are on unless the intent turns them off. An existing notification
				// is reused and not rebuilt.
				boolean showNotification = intent.getBooleanExtra("notificationEnabled", true);
				
				if (showNotification) {
					if (notification == null) {
						ProgressBarNotification.ProgressBarNotificationTexts notificationTexts = intent.getParcelableExtra("notificationTexts");
						notificationIconId = intent.getIntExtra("notificationIconId", 0);
						
						// The activity is given by class name; a name that cannot be loaded leaves
						// it null.
						String activity = intent.getStringExtra("notificationStartActivity");
						Class<?> startActivity = null;
						if (activity != null) {
							try {
								startActivity = Class.forName(activity);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
						}
						notification = new ProgressBarNotification(this, 1033, startActivity, notificationTexts);
					}
				} else {
					// A null notification makes every notification call in this class a no-op.
					notification = null;
				}
				
				// Without a file list, an idle service stops.
				if (intent.hasExtra("currentDownloadList")) {
					enqueueDownloads(intent.<DownloadFile>getParcelableArrayListExtra("currentDownloadList"));
					
					startDownloadTask();
				} else if (!downloading) {
					// there should always be something in the Intent
					
					stopServiceAsync();
				}
			}
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * An empty Binder, so clients can bind but receive no methods through it.
	 */
	public class DownloadBinder extends Binder {}
}
