/*
 * Adapts FinalHttp to one shared INetTasksListener. Each method builds a fresh FinalHttp, turns
 * its arguments into a request, and forwards every callback to the listener, adding the caller's
 * taskflag to success and failure so one listener can tell tasks apart. The listener is fetched
 * through getOnTasksListener each time a callback fires, not when the request starts, so whichever
 * listener is set at that moment receives the event, and it must be non-null by then. Form and
 * entity posts use a 10-second timeout, while uploads and downloads keep FinalHttp's default.
 */
package cn.cu.cloud.anylink.net;

import android.content.Context;
import android.util.Log;

import cn.cu.cloud.anylink.net.http.AsyncCallBack;
import cn.cu.cloud.anylink.net.http.RequestParams;
import cn.cu.cloud.anylink.net.impl.INetTasksListener;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

/**
 * A single instance, reached through InstanceNetEngine, holds the listener for all callers.
 */
public class WNHttpEngine {
	private static WNHttpEngine httpEngine;

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static WNHttpEngine InstanceNetEngine() {
		if (httpEngine == null) {
			httpEngine = new WNHttpEngine();
		}
		return httpEngine;
	}

	/**
	 * One listener serves all tasks, so setting a new one also redirects callbacks of requests
	 * still in flight.
	 */
	private INetTasksListener onTasksListener;

	public INetTasksListener getOnTasksListener() {
		return onTasksListener;
	}

	public void setOnTasksListener(INetTasksListener onTasksListener) {
		this.onTasksListener = onTasksListener;
	}

	/**
	 * Overwritten by every call, so it refers only to the most recently started request. Callers
	 * keep their own request through each method's return value.
	 */
	private static FinalHttp finalHttp;

	public FinalHttp postRequest(Map<String, Object> map, final int taskflag, String requestUrl) throws Exception{
		Log.d("MYTAG", "requestUrl:" + requestUrl);
		finalHttp = new FinalHttp();
		RequestParams rp = new RequestParams();
		// 10000 ms replaces FinalHttp's 30000 default for both connect and read.
		finalHttp.configTimeout(10000);
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object key = entry.getKey();
			Object val = entry.getValue();
			// String.valueOf turns a null value into the text null and any other object into its
			// toString, so every entry is sent as a string field.
			rp.put(String.valueOf(key), String.valueOf(val));
		}

		finalHttp.post(requestUrl, rp, new AsyncCallBack<Object>() {

			@Override
			public void onLoading(long count, long current) {
				// onLoading and onTaskStart carry no taskflag, so the listener cannot tell which
				// task these belong to.
				getOnTasksListener().onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				getOnTasksListener().onSuccess(t, taskflag);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				getOnTasksListener().onFailure(t, strMsg, taskflag);
			}

			@Override
			public void onStart() {
				getOnTasksListener().onTaskStart();
			}

		});
		return finalHttp;
	}


	/**
	 * Every map value must be a File: anything else throws ClassCastException here, before a
	 * request starts. Files make RequestParams build a multipart body, while an empty map posts an
	 * empty form. No timeout is set, so 30000 ms applies.
	 */
	public FinalHttp upFileTask(Map<String, Object> map, final int taskflag, String requestUrl) throws Exception {
		finalHttp = new FinalHttp();
		RequestParams rp = new RequestParams();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			rp.put(entry.getKey(), (File) entry.getValue());
		}

		finalHttp.post(requestUrl, rp, new AsyncCallBack<Object>() {

			@Override
			public void onLoading(long count, long current) {
				getOnTasksListener().onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				getOnTasksListener().onSuccess(t, taskflag);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				getOnTasksListener().onFailure(t, strMsg, taskflag);
			}

			@Override
			public void onStart() {
				getOnTasksListener().onTaskStart();
			}

		});
		return finalHttp;
	}

	public FinalHttp downloadFileTask(String requestUrl, String target, final int taskflag) throws Exception {
		finalHttp = new FinalHttp();
		// Resume is always on. An existing file at target is continued when the server answers
		// 206, and a 416 reports the file as already complete.
		finalHttp.download(requestUrl, target, true, new AsyncCallBack<File>() {
			@Override
			public void onLoading(long count, long current) {
				getOnTasksListener().onLoading(count, current);
			}

			@Override
			public void onSuccess(File t) {
				getOnTasksListener().onSuccess(t, taskflag);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				getOnTasksListener().onFailure(t, strMsg, taskflag);
			}

			@Override
			public void onStart() {
				getOnTasksListener().onTaskStart();
			}
		});
		return finalHttp;
	}

	/**
	 * A null name or value throws NullPointerException at toString before anything is sent. Pairs
	 * go out in list order, and a repeated name keeps its last value in its first position.
	 */
	public FinalHttp postRequest(List<NameValuePair> nameValuePairs, final int taskflag, String requestUrl) throws Exception{
		finalHttp = new FinalHttp();
		RequestParams rp = new RequestParams();
		finalHttp.configTimeout(10000);
		for (int i = 0; i < nameValuePairs.size(); i++) {
			Object key = nameValuePairs.get(i).getName();
			Object val = nameValuePairs.get(i).getValue();
			rp.put(key.toString(), val.toString());
		}

		finalHttp.post(requestUrl, rp, new AsyncCallBack<Object>() {

			@Override
			public void onLoading(long count, long current) {
				getOnTasksListener().onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				getOnTasksListener().onSuccess(t, taskflag);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				getOnTasksListener().onFailure(t, strMsg, taskflag);
			}

			@Override
			public void onStart() {
				getOnTasksListener().onTaskStart();
			}

		});
		return finalHttp;
	}

	/**
	 * Posts a ready body, such as the JSON entity RequestHandler builds. The context is not needed.
	 */
	public FinalHttp postRequest(Context context, HttpEntity entity, final int taskflag, String requestUrl) throws Exception {
		// The entity is sent as given, so its content type and encoding are the caller's.
		finalHttp = new FinalHttp();
		finalHttp.configTimeout(10000);
		finalHttp.post(requestUrl, entity, new AsyncCallBack<Object>() {

			@Override
			public void onLoading(long count, long current) {
				getOnTasksListener().onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				getOnTasksListener().onSuccess(t, taskflag);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				getOnTasksListener().onFailure(t, strMsg, taskflag);
			}

			@Override
			public void onStart() {
				getOnTasksListener().onTaskStart();
			}

		});
		return finalHttp;
	}

	/**
	 * The configuration-code form post; it goes out like postRequest(List, ...).
	 */
	public FinalHttp postRequestAutoConfig(List<NameValuePair> nameValuePairs, int taskflag, String requestUrl) throws Exception {
		return postRequest(nameValuePairs, taskflag, requestUrl);
	}

}
