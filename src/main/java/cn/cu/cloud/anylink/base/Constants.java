/*
 * Shared compile-time constants: the server domain, the app key and secret, preference file names
 * for meeting join options, and the broadcast action names for the app moving to background or
 * foreground.
 */
package cn.cu.cloud.anylink.base;

public interface Constants {
    /**
     * 视频会议，电话呼叫服务器地址
     */
    String WEB_DOMAIN = "https://zoom.com.cn";

    /**
     * 应用key
     */
    String APP_KEY = "YOUR_APP_KEY";

    /**
     * 应用密钥
     */
    String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * 会议入会的参数的preference文件名
     */
    String PREFERENCES_VIDEO = "preferences_video";

    String PREFERENCES_AUDIO = "preferences_audio";
    String PREFERENCES_CONNECT_AUDIO = "preferences_connect_audio";


    /**
     * OA后台页面到前台页面，发送广播通知
     */
    String ACTION_ME_APP_BACKGROUND = "com.jd.oa.App_BACKGROUND";
    String ACTION_ME_APP_FOREGROUND = "com.jd.oa.App_FOREGROUND";
}
