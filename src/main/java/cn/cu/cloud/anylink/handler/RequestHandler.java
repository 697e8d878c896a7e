/*
 * Builds request payloads for the app's HTTP calls. Most methods return ordered NameValuePair
 * lists of query parameters, and two serialize form beans with Gson into UTF-8 JSON entities.
 * Optional string parameters are added only when non-null and non-empty, while the index and size
 * paging values are always appended. Several builders also log what they add. One shared instance
 * comes from getHandlerInstance, and since no method reads or writes instance state, nothing
 * carries over between calls.
 */
package cn.cu.cloud.anylink.handler;

import cn.cu.cloud.anylink.bean.MeetingInviteForm;
import cn.cu.cloud.anylink.bean.ScheduleMeetingForm;
import cn.cu.cloud.anylink.utils.LogUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class RequestHandler {

    /**
     * Lazily created shared instance.
     */
    private static RequestHandler mRequestHandler;

    public static RequestHandler getHandlerInstance() {
        // Locking on the class stops two threads from each creating an instance on the first call.
        synchronized (RequestHandler.class) {
            if (mRequestHandler == null) {
                mRequestHandler = new RequestHandler();
            }
        }
        return mRequestHandler;
    }

    /**
     * Pairs come out in the order orgCode, type, index, size. For example, getTree("A1", 0, 20, 1)
     * gives orgCode=A1, index=0, size=20. Any type other than 2 adds no type pair, while type 2
     * adds type=2.
     */
    public List<NameValuePair> getTree(String code, int index, int size, int type) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (code != null && !code.equals("")) {
            params.add(new BasicNameValuePair("orgCode", code));
            LogUtils.e("MYTAG", "orgCode:" + code);
        }
        if (type == 2) {
            params.add(new BasicNameValuePair("type", String.valueOf(2)));
        }
        params.add(new BasicNameValuePair("index", String.valueOf(index)));
        params.add(new BasicNameValuePair("size", String.valueOf(size)));
        LogUtils.e("MYTAG", "index:" + String.valueOf(index));
        LogUtils.e("MYTAG", "size:" + String.valueOf(size));
        return params;
    }

    /**
     * Returns a one-entry map that holds obj serialized to a JSON string under the key objName,
     * using a new Gson for each call.
     */
    public Map<String, Object> getMapInfo(Object obj, String objName) {

        Map<String, Object> params = new HashMap<>();
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        params.put(objName, json);
        return params;
    }


    /**
     * Keyword search with an optional param and required paging. A null or "" keyword is left out,
     * leaving only index and size.
     */
    public List<NameValuePair> queryKeywords(String keywords, int index, int size) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (keywords != null && !keywords.equals("")) {
            params.add(new BasicNameValuePair("param", keywords));
            LogUtils.e("MYTAG", "param:" + keywords);
        }
        params.add(new BasicNameValuePair("index", String.valueOf(index)));
        params.add(new BasicNameValuePair("size", String.valueOf(size)));
        LogUtils.e("MYTAG", "index:" + String.valueOf(index));
        LogUtils.e("MYTAG", "size:" + String.valueOf(size));
        return params;
    }

    /**
     * Unlike the three-argument overload, this always appends type after index and size, whatever
     * its value.
     */
    public List<NameValuePair> queryKeywords(String keywords, int index, int size, int type) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (keywords != null && !keywords.equals("")) {
            params.add(new BasicNameValuePair("param", keywords));
            LogUtils.e("MYTAG", "param:" + keywords);
        }
        params.add(new BasicNameValuePair("index", String.valueOf(index)));
        params.add(new BasicNameValuePair("size", String.valueOf(size)));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        LogUtils.e("MYTAG", "index:" + String.valueOf(index));
        LogUtils.e("MYTAG", "size:" + String.valueOf(size));
        LogUtils.e("MYTAG", "type:" + String.valueOf(type));
        return params;
    }

    /**
     * Serializes the form to JSON and wraps it in a UTF-8 StringEntity. It returns null if the
     * UTF-8 charset is rejected, so callers must check for null before sending.
     */
    public HttpEntity createMeeting(ScheduleMeetingForm scheduleMeeting) {


        StringEntity stringEntity = null;

        try {
            Gson gson = new Gson();
            String str = gson.toJson(scheduleMeeting);
            LogUtils.e("MYTAG", "HttpEntity:" + str);
            stringEntity = new StringEntity(str, "UTF-8");
            stringEntity.setContentType("text/json");
            stringEntity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            stringEntity = null;
        }
        return stringEntity;
    }

    /**
     * Builds the entity the same way as createMeeting, but for an invite form, and also returns
     * null on an encoding failure.
     */
    public HttpEntity meetingInvite(MeetingInviteForm meetingInviteForm) {
        StringEntity stringEntity = null;
        try {
            Gson gson = new Gson();
            String str = gson.toJson(meetingInviteForm);
            LogUtils.e("MYTAG", "HttpEntity:" + str);
            stringEntity = new StringEntity(str, "UTF-8");
            stringEntity.setContentType("text/json");
            stringEntity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            stringEntity = null;
        }

        return stringEntity;
    }

    /**
     * Combines the org-tree and keyword builders. orgCode and param each appear only when
     * non-empty, type=2 only when type is 2, then index and size follow. Unlike code, key is not
     * logged.
     */
    public List<NameValuePair> getMore(String code, String key, int index, int size, int type) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (code != null && !code.equals("")) {
            params.add(new BasicNameValuePair("orgCode", code));
            LogUtils.e("MYTAG", "orgCode:" + code);
        }
        if (key != null && !key.equals("")) {
            params.add(new BasicNameValuePair("param", key));
        }
        if (type == 2) {
            params.add(new BasicNameValuePair("type", String.valueOf(2)));
        }
        params.add(new BasicNameValuePair("index", String.valueOf(index)));
        params.add(new BasicNameValuePair("size", String.valueOf(size)));
        LogUtils.e("MYTAG", "index:" + String.valueOf(index));
        LogUtils.e("MYTAG", "size:" + String.valueOf(size));
        return params;
    }

    /**
     * Single id pair. sign is added without the null or empty check that the other builders apply.
     */
    public List<NameValuePair> getUserInfo(String sign) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", sign));
        return params;
    }

    /**
     * Sends models under the key code and versionStr under version, both without checks.
     */
    public List<NameValuePair> getLoadConfigInfo(String models, String versionStr) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("code", models));
        params.add(new BasicNameValuePair("version", versionStr));
        return params;
    }

}
