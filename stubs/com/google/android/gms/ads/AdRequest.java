/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms:play-services-ads,
 * Google's repository only). No ad is ever loaded here.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
