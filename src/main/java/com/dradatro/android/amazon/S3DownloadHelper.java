/*
 * Downloads one S3 object to a local file for AmazonDownload, using a TransferManager that is
 * built for each call from the credentials stored by setAuthValues. Before starting, it checks the
 * object's size against free external storage. Progress events from the transfer go to a single
 * TransferProgressListener, which reads the download field and the current file. The abort methods
 * are called from another thread and stop the stream and the transfer.
 */
package com.dradatro.android.amazon;

import android.os.Environment;
import android.os.StatFs;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.GetObjectMetadataRequest;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.amazonaws.services.s3.transfer.Download;
import com.amazonaws.services.s3.transfer.TransferManager;
import com.dradatro.android.interfaces.AmazonDownloadHelperInterface;
import com.dradatro.android.interfaces.DownloadFile;
import com.dradatro.android.interfaces.NotEnoughDiskSpaceException;

import java.io.File;
import java.io.IOException;

public class S3DownloadHelper extends AmazonDownloadHelperInterface {
	private String bucket;
	private String accessKey;
	private String secretKey;
	private S3ObjectInputStream objectStream;
	AmazonDownloadHelperInterface.Callbacks callbacks;
	/**
	 * Volatile because the transfer's progress thread and the abort thread read it while
	 * download() runs on the worker thread.
	 */
	volatile Download download;
	private TransferManager transferManager;
	
	@Override
	public void setCallbacks(Callbacks callbacks) {
		this.callbacks = callbacks;
	}
	
	/**
	 * Does nothing before the first download has opened a stream.
	 */
	@Override
	public void inputStreamAbort() {
		if (objectStream != null) {
			objectStream.abort();
		}
	}

	/**
	 * Clearing the field makes the progress listener drop any events that arrive after the abort.
	 */
	@Override
	public void downloadAbort() throws IOException {
		download.abort();
		download = null;
	}
	
	/**
	 * One listener serves every download, which is why download() resets the transfer field before
	 * each new file.
	 */
	private final ProgressListener progressListener = new TransferProgressListener(this);
	
	@Override
	public void download(File localFile, DownloadFile file) throws NotEnoughDiskSpaceException, InterruptedException {
		// setAuthValues must have been called first; otherwise the credentials are null.
		ClientConfiguration configuration = new ClientConfiguration();
		configuration.getApacheHttpClientConfig().setSslSocketFactory(new TlsSocketFactory());
		transferManager = new TransferManager(new AmazonS3Client(new BasicAWSCredentials(accessKey, secretKey), configuration));
		// With a custom endpoint, path-style addressing puts the bucket in the URL path instead of
		// the host name.
		if (endpoint != null) {
			transferManager.getAmazonS3Client().setEndpoint(endpoint);
			transferManager.getAmazonS3Client().setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
		}

		// The previous file's transfer must not answer this file's progress events.
		download = null;
		callbacks.onDownloadStarted(file);

		// abort if less than 10MB would stay free after reserving 3.1 times the file size
		GetObjectMetadataRequest metaRequest = new GetObjectMetadataRequest(bucket, file.getDownloadUri().toString());
		long size = transferManager.getAmazonS3Client().getObjectMetadata(metaRequest).getContentLength();
		// For example, a 100 MB object reserves 310 MB; with 315 MB available, 5 MB would remain,
		// which is under 10 MB, so the download is refused.
		long freeSpace = (long) (getAvailableStorageBytes() - size * 3.1);
		if (freeSpace < 1024*1024*10) {
			throw new NotEnoughDiskSpaceException(freeSpace);
		}

		GetObjectRequest objectRequest = new GetObjectRequest(bucket, file.getDownloadUri().toString());
		// The transfer fetches the object itself, so this content stream is never read: it is
		// aborted at once, which releases its connection.
		objectStream = transferManager.getAmazonS3Client().getObject(objectRequest).getObjectContent();
		objectStream.abort();
		
		// The listener is attached only now, so the aborted getObject call above produces no
		// progress events.
		objectRequest.setProgressListener(progressListener);
		
		download = transferManager.download(objectRequest, localFile);
		// Blocks the worker thread until the transfer ends. Interruption raises
		// InterruptedException, and transfer errors propagate to the caller.
		download.waitForCompletion();
	}
	
	@Override
	public void setAuthValues(String accessKey, String secretKey, String bucket) {
		this.accessKey = accessKey;
		this.secretKey = secretKey;
		this.bucket = bucket;
	}
	
	/**
	 * Returns the number of free storage bytes on the primary shared/external storage.
	 * 
	 * @return the number of free bytes on the primary shared/external storage
	 */
	private long getAvailableStorageBytes() {
		
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		
		// The deprecated getters return int; storing them in long variables makes the product
		// below use long arithmetic.
		@SuppressWarnings("deprecation")
		long availableBlocks = stat.getAvailableBlocks();
		@SuppressWarnings("deprecation")
		long blockSize = stat.getBlockSize();
		
		// For example, 1,000 free blocks of 4,096 bytes give 4,096,000 bytes.
		return availableBlocks * blockSize;
	}
}
