// Stand-in for the Facebook Audience Network mediation adapter (com.google.ads.mediation.facebook): only its class is named as a network-extras key.
package com.google.ads.mediation.facebook;

public final class FacebookAdapter {
}
