/*
 * Keeps one lazily created instance and fills its inherited tree, code, msg and hasNext fields
 * from a JSON string parsed by Gson; each call overwrites all four.
 */
package cn.cu.cloud.anylink.utils;

import cn.cu.cloud.anylink.bean.ReTreeService;

import com.google.gson.Gson;

public class JsonAnalysisUtils extends ReTreeService {
    private static JsonAnalysisUtils mJsonAnalysisUtils;

    public static JsonAnalysisUtils getInstance() {
        synchronized (JsonAnalysisUtils.class) {
            if (mJsonAnalysisUtils == null) {
                mJsonAnalysisUtils = new JsonAnalysisUtils();
            }
            return mJsonAnalysisUtils;
        }
    }

    public void analysisNetData(String netData) {
        Gson gson = new Gson();
        // Gson returns null for null or empty input, so the next line would then throw
        // NullPointerException.
        ReTreeService parsed = gson.fromJson(netData, ReTreeService.class);
        setTree(parsed.getTree());
        setCode(parsed.getCode());
        setMsg(parsed.getMsg());
        setHasNext(parsed.getHasNext());
    }

}
