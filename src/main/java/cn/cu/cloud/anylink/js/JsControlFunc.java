package cn.cu.cloud.anylink.js;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.ui.activity.MeetingFunctionActivity;
import cn.cu.cloud.anylink.ui.activity.WebViewActivity;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

public class JsControlFunc {
    private WebView mWebView = null;
    private WebViewActivity mContext;
    public JsControlFunc(WebViewActivity context, WebView webView){
        mWebView = webView;
        mContext = context;
    }

    /**
     * Returns zoomId and pwd to the caller of WebViewActivity as the "id" and "pwd" extras, then
     * finishes the activity. It returns early with no result when the SDK is not initialized,
     * there is no meeting service, or a meeting is already going (with a toast).
     */
    @JavascriptInterface
    public void startMeet(String zoomId, String pwd){
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (!zoomSDK.isInitialized()) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.sdk_init_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        MeetingService meetingService = zoomSDK.getMeetingService();
        if(meetingService == null)
            return;

        if(meetingService.getMeetingStatus() == MeetingStatus.MEETING_STATUS_IDLE) {
            Intent joinIntent = new Intent(mContext, MeetingFunctionActivity.class);
            joinIntent.putExtra("id", zoomId);
            joinIntent.putExtra("pwd",pwd);
            mContext.setResult(Activity.RESULT_OK,joinIntent);
            mContext.finish();
        }else{
            Toast.makeText(mContext, mContext.getResources().getString(R.string.cu_err_enter_meeting), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * A script call with one argument reaches this overload. It only shows the id in toasts, sets
     * no result and leaves the activity open.
     */
    @JavascriptInterface
    public void startMeet(String zoomId){
        Toast.makeText(mContext, "id:"+zoomId, Toast.LENGTH_SHORT).show();

        Toast.makeText(mContext, zoomId, Toast.LENGTH_SHORT).show();
    }
    /**
     * Shows msg from page script as a long toast.
     */
    @JavascriptInterface
    public void hello(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }
}
