package cn.cu.cloud.anylink.bean;

/**
 * 进会的基础类
 */
public class MettingBaseBean {
}
