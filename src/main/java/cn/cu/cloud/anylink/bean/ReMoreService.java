/*
 * Read-only Gson target for one page of users. A field stays null when the JSON lacks its key.
 */
package cn.cu.cloud.anylink.bean;

import java.util.List;

/**
 * 加载下一页（more）的返回：{"code", "users":[...]}
 */
public class ReMoreService {
    private Integer code;
    private List<UsersBean> users;

    public Integer getCode() {
        return code;
    }

    public List<UsersBean> getUsers() {
        return users;
    }
}
