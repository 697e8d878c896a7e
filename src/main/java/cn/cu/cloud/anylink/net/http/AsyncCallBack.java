/*
 * The type argument is what onSuccess receives: Object for FinalHttp posts and File for downloads.
 */
package cn.cu.cloud.anylink.net.http;

/**
 * Result of one FinalHttp request, called on the main thread: onStart first, onLoading while the
 * body is read (count is the body length, -1 if unknown), then onSuccess or onFailure.
 */
public interface AsyncCallBack<T> {

	void onStart();

	void onLoading(long count, long current);

	void onSuccess(T t);

	void onFailure(Throwable t, String strMsg);
}
