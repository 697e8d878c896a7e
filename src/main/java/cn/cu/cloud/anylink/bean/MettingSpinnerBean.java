/*
 * Immutable id and label pair, built once through the constructor.
 */
package cn.cu.cloud.anylink.bean;

/**
 * 下拉菜单的一项：取值 id 和显示名称。
 */
public class MettingSpinnerBean {
    /**
     * Boxed, but always set from an int, so getId never returns null.
     */
    private Integer id;
    private String name;

    public MettingSpinnerBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
