/*
 * Mutable pair of strings, read and written only through its accessors. Both fields stay null
 * until their setters run.
 */
package cn.cu.cloud.anylink.bean;

/**
 * 入会历史记录：一条已加入的会议（会议号、主题）。
 * Stored by SQLiteUtils in the table HistoryRecordBean, so every field has a public setter and
 * there are no other fields.
 */
public class HistoryRecordBean {
    private String num;
    private String name;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
