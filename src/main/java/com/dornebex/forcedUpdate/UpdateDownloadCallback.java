/*
 * Receives download progress and the final result from UpdateDownloader, always on the main
 * thread.
 */
package com.dornebex.forcedUpdate;

public interface UpdateDownloadCallback {
	void onDownloadResult(boolean success);

	/** percent 为 0 到 100 */
	void onProgress(int percent);
}
