/*
 * Read-only Gson target for one user. The underscore names must equal the JSON keys, because Gson
 * maps keys by field name.
 */
package cn.cu.cloud.anylink.bean;

/**
 * more 返回中的一个用户，字段名与 TreeData 相同。
 */
public class UsersBean {
    private String email;
    private String encryption;
    private String ip;
    private String mobile;
    private String organization_code;
    private String organization_name;
    private String real_name;
    /**
     * type and protocol are boxed, so a user lacking either reads back null. Assigning that to an
     * int throws NullPointerException.
     */
    private Integer type;
    private String username;
    private Integer protocol;
    private String position_name;

    public String getEmail() {
        return email;
    }

    public String getEncryption() {
        return encryption;
    }

    public String getIp() {
        return ip;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrganization_code() {
        return organization_code;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public Integer getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public Integer getProtocol() {
        return protocol;
    }

    public String getPosition_name() {
        return position_name;
    }
}
