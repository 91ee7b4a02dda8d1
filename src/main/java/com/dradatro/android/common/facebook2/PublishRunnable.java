/*
 * Deferred step of publishWithCheck: when run, it requests the publish permission with the
 * activity, sharer, request and callback captured at construction.
 */
package com.dradatro.android.common.facebook2;

import android.app.Activity;

import com.dradatro.android.common.util.BaseSharing;
import com.dradatro.android.webservice.Marshaller;

class PublishRunnable implements Runnable {
	final FacebookSharing owner;
	final Activity activity;
	final BaseSharing sharer;
	final Marshaller request;
	final BaseSharing.SharingCallback callback;
	
	PublishRunnable(FacebookSharing owner, Activity activity, BaseSharing sharer, Marshaller request, BaseSharing.SharingCallback callback) {
		this.owner = owner;
		this.activity = activity;
		this.sharer = sharer;
		this.request = request;
		this.callback = callback;
	}
	
	/**
	 * Runs wherever the sharer invokes it, so the activity captured earlier must still be usable
	 * then.
	 */
	public void run(){
		owner.requestPublishPermission(activity, sharer, request, callback);
	}
}
