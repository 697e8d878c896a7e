/*
 * Callback interface that WNHttpEngine forwards FinalHttp events to.
 */
package cn.cu.cloud.anylink.net.impl;

/**
 * Receives the progress and result of a WNHttpEngine task on the main thread. taskFlag is the
 * number the caller passed with the request.
 */
public interface INetTasksListener {

	void onTaskStart();

	/**
	 * count is -1 when the body length is unknown. current is the number of bytes read so far in
	 * this request.
	 */
	void onLoading(long count, long current);

	/**
	 * result is the response body as a String for posts, the written File for downloads.
	 */
	void onSuccess(Object result, int taskFlag);

	void onFailure(Throwable t, String strMsg, int taskFlag);
}
