// Stand-in for the Google Mobile Ads SDK's AdMob mediation adapter (com.google.ads.mediation.admob): only its class is named as a network-extras key.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
