/*
 * Contract for network request events: start, finish with a success flag, text and request id,
 * cancel, timeout, connection failure and failure.
 */
package cn.garreren.materialdesign.Utils.https;

public interface HttpCallback {
	
	/**
	 * 处理网络请求开始的任务;
	 */
	public void onStartRequest(String result);

	/**
	 * 处理网络请求结束后的任务;
	 */	
	public void onFinish(boolean result, String message, String urlId);
	
	/**
	 * 处理网络请求结果被取消的任务;
	 */
	public void onCancel(String result);
	

	/**
	 * 处理网络请求超时的任务;
	 */	
	public void onScokedTimeOut(boolean result);
	
	/**
	 * 处理网络请求连接服务器失败时的任务;
	 */	
	public void onScokedNo(boolean result);
	
	public void onFail();

}
