/*
 * Stand-in for Android's legacy AndroidHttpClient (org.apache.http.legacy, not served):
 * only the gzip threshold that ReportManager reads.
 */
package android.net.http;

import android.content.ContentResolver;

public final class AndroidHttpClient {

	// Android's default smallest body worth compressing, in bytes.
	private static final long DEFAULT_SYNC_MIN_GZIP_BYTES = 256;

	public static long getMinGzipSize(ContentResolver resolver) {
		return DEFAULT_SYNC_MIN_GZIP_BYTES;
	}
}
