/*
 * Mutable holder of one level's name and code. Both fields stay null until set, and nothing checks
 * their values.
 */
package cn.cu.cloud.anylink.bean;

/**
 * 组织架构导航栏的一级：显示名称和组织编码。
 */
public class InviteColleaguesTitleItem {
    private String titleName;
    private String titleCode;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleCode() {
        return titleCode;
    }

    public void setTitleCode(String titleCode) {
        this.titleCode = titleCode;
    }
}
