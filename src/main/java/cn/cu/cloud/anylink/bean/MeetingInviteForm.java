/*
 * Setter-only holder that Gson turns into the invite body. Gson takes the JSON keys from the field
 * names, so renaming a field changes the key the server receives.
 */
package cn.cu.cloud.anylink.bean;

import java.util.List;

/**
 * 会议邀请表单，Gson 序列化后作为 invite 请求的 JSON：
 * {"joinUrl","meetingId","real_name","invitees":[{"email","username"}]}
 */
public class MeetingInviteForm {
    private String joinUrl;
    private String meetingId;
    /**
     * The underscore is part of the name on purpose: Gson writes the key exactly as real_name.
     */
    private String real_name;
    /**
     * Stays null when setInvitees is never called, and Gson's default settings then leave the key
     * out.
     */
    private List<InviteesBean> invitees;

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setInvitees(List<InviteesBean> invitees) {
        this.invitees = invitees;
    }

    /**
     * 被邀请人
     */
    public static class InviteesBean {
        /**
         * Each invitee sends both keys. A key whose value is unset is null and is dropped by
         * Gson's defaults.
         */
        private String email;
        private String username;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
