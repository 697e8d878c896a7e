/*
 * Gathers the service base address and the endpoint names used with it, pairing each endpoint name
 * with an int flag constant.
 */
package cn.cu.cloud.anylink.config;

public class CuUrls {

    /**
     * Ends in a slash while each endpoint name has none, so joining base and name by plain
     * concatenation yields a full address.
     */
    public static final String CU_BASEURL = "https://api.conference.example/jdMeeting/api/v3/";

    /**
     * 获取通讯录
     */
    public static final String TREE_URL = "tree";
    public static final int TREE_FLAG = 0;

    /**
     * 搜索通讯录
     */
    public static final String QUERY_KEYWORD_URL = "query";
    public static final int QUERY_KEYWORD_FLAG = 1;
    /**
     * 创建会议
     */
    public static final String CREATE_MEETING_URL = "createMeeting";
    public static final int CREATE_MEETING_FLAG = 2;

    /**
     * 邀请联系人参会
     */
    public static final String MEETING_INVITE_URL = "invite";
    public static final int MEETING_INVITE_FLAG = 3;
    /**
     * 获取更多项信息
     */
    public static final String CONTACT_MORE_URL = "more";
    public static final int CONTACT_MORE_FLAG = 4;

    /**
     * 获取视联网个人信息
     */
    public static final String CU_USER_INFO_URL = "getUserInfo";
    public static final int CU_USER_INFO_FLAG = 4;

    /**
     * 获取视联网配置信息
     */
    public static final String CU_CONFIG_INFO_URL = "load";

    public static final int CU_CONFIG_INFO_FLAG = 5;

}
