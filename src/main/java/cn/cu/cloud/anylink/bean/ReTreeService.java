/*
 * Gson target for a tree response. code, msg, hasNext and tree also have setters, while allSelect
 * can only be read.
 */
package cn.cu.cloud.anylink.bean;

import java.util.List;

/**
 * 组织架构 / 查询的返回：{"code","msg","hasNext","allSelect","tree":[TreeData...]}
 * Not final: utils.JsonAnalysisUtils extends it.
 */
public class ReTreeService {
    private Integer code;
    private String msg;
    /**
     * Boxed, so a response without hasNext leaves null here. Unboxing getHasNext() in a condition
     * then throws NullPointerException.
     */
    private Boolean hasNext;
    /**
     * Has no setter, so only the parsed JSON can fill it.
     */
    private Boolean allSelect;
    private List<TreeData> tree;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getHasNext() {
        return hasNext;
    }

    public void setHasNext(Boolean hasNext) {
        this.hasNext = hasNext;
    }

    public Boolean getAllSelect() {
        return allSelect;
    }

    public List<TreeData> getTree() {
        return tree;
    }

    public void setTree(List<TreeData> tree) {
        this.tree = tree;
    }
}
