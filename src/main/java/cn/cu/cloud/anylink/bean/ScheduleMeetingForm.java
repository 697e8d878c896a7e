/*
 * Write-mostly request body, filled by setters and turned into JSON by Gson, which takes key names
 * from field names. The outer object holds a username, the attendee list and one MeetingBean. The
 * nested classes are static, so Gson can build and serialize them without an outer instance.
 * Fields that are never set stay null and are left out under Gson's default settings.
 */
package cn.cu.cloud.anylink.bean;

import java.util.List;

/**
 * 预约会议表单，Gson 序列化后作为 createMeeting 请求的 JSON：
 * {"username","attendees":[{"email","ip","realName","type","username"}],
 *  "meeting":{"duration","password","rType","startTime","type","topic"}}
 */
public class ScheduleMeetingForm {
    private String username;
    /**
     * Stored as given without a copy, so changes the caller makes to the list before serialization
     * show up in the request.
     */
    private List<AttendeesBean> attendees;
    private MeetingBean meeting;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAttendees(List<AttendeesBean> attendees) {
        this.attendees = attendees;
    }

    public void setMeeting(MeetingBean meeting) {
        this.meeting = meeting;
    }

    /**
     * 参会人
     */
    public static class AttendeesBean {
        private String email;
        private String ip;
        private String realName;
        /**
         * Boxed, so an attendee without a type omits the key instead of sending 0.
         */
        private Integer type;
        private String username;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * 会议信息；startTime 为 "yyyy-MM-dd HH:mm"，rType 为重复周期
     */
    public static class MeetingBean {
        private Integer duration;
        private String password;
        /**
         * Only setRType writes it. Gson reads the field directly, so the key is rType whatever the
         * setter is called.
         */
        private Integer rType;
        /**
         * Kept as plain text. Nothing here checks that the caller used the documented pattern.
         */
        private String startTime;
        private Integer type;
        private String topic;

        /**
         * Only duration, password and topic have getters, so only those can be read back from a
         * built form.
         */
        public Integer getDuration() {
            return duration;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setRType(Integer rType) {
            this.rType = rType;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }
    }
}
