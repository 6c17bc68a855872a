/* Stand-in for the Appnext ads SDK's ad request (an ad service, not served): how many offers to load. */
package com.appnext.appnextsdk.API;

public class AppnextAdRequest {

	private int count;

	public AppnextAdRequest setCount(int count) {
		this.count = count;
		return this;
	}

	public int getCount() {
		return count;
	}
}
