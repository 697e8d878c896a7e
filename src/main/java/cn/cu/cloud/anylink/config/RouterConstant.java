/*
 * Defines route addresses, all on the jdme scheme, each paired with a title string.
 */
package cn.cu.cloud.anylink.config;

/**路由URL常量类**/
public class RouterConstant {
    /**
     * For most pairs the title equals the part after the scheme, but the invite pair's address
     * ends in invite while its title is inviteColleagues, so a title cannot be derived from an
     * address.
     */
    public static final String ROUNTER_CONTACTS_URI="jdme://contacts";
    public static final String ROUNTER_CONTACTS_TITLE="contacts";
    public static final String ROUNTER_INVITE_COLLEAGUES_URI="jdme://invite";
    public static final String ROUNTER_INVITE_COLLEAGUES_TITLE="inviteColleagues";
    public static final String ROUNTER_SCHEDULE_MEETING_URI="jdme://reservation";
    public static final String ROUNTER_SCHEDULE_MEETING_TITLE="reservation";
    public static final String ROUNTER_CALL_CONTACTS_URI="jdme://callcontacts";
    public static final String ROUNTER_CALL_CONTACTS_TITLE="callcontacts";
    public static final String ROUNTER_FUNCTION_URI="jdme://joyLink";
    public static final String ROUNTER_FUNCTION_TITLE="joyLink";
    public static final String ROUNTER_SETTING_URI="jdme://setting";
    public static final String ROUNTER_SETTING_TITLE="setting";
    public static final String ROUNTER_PARTICIPATING_URI="jdme://participating";
    public static final String ROUNTER_PARTICIPATING_TITLE="participating";
}
