// Stand-in for the ad service's error codes: the ad service is not rebuilt here.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL, NETWORK_FAILURE
}
