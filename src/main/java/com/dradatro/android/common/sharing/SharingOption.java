/*
 * Lists where a share can be sent; OTHER covers any destination beyond the three named networks.
 */
package com.dradatro.android.common.sharing;

/**
 * A network a share can go to.
 */
public enum SharingOption {
	FACEBOOK, TWITTER, GOOGLE_PLUS, OTHER
}
