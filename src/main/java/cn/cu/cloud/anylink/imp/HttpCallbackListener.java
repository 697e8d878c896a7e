package cn.cu.cloud.anylink.imp;

/**
 * Callback for a network request. It receives either the response text or the exception.
 */
public interface HttpCallbackListener {
	/**
	 * 网络请求完成后的回调接口，用于接收返回的数据
	 * @param response 服务器返回的数据
	 */
	void onFinish(String response);

	/**
	 * 网络请求异常的回调接口
	 */
	void onError(Exception e);
}
