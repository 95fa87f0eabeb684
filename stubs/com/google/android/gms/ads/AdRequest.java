// Stand-in for the mobile ad service's ad request; no ad server is reachable from here.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
