/*
 * Immutable time zone entry, set only through its constructor.
 */
package cn.cu.cloud.anylink.bean;

/**
 * 时区：id（如 Asia/Shanghai）、显示名称、相对 UTC 的偏移（毫秒）。
 */
public class TimeZoneBean {
    private String id;
    private String name;
    /**
     * In milliseconds as an int. For example, eight hours ahead of UTC is 8 × 3600 × 1000 =
     * 28800000, well inside the int range.
     */
    private int offset;

    public TimeZoneBean(String id, String name, int offset) {
        this.id = id;
        this.name = name;
        this.offset = offset;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOffset() {
        return offset;
    }
}
