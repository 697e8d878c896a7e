package cn.cu.cloud.anylink.data.cache;

/**
 * 测试页面，作用：测试缓存模块是否能正常运作
 */
public class TestCacheSaveActivity {
}
