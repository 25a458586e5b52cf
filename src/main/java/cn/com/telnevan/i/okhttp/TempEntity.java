package cn.com.telnevan.i.okhttp;

/**
 * 辅助实体类，json解析时使用
 */
public class TempEntity {
    /**
     * These field names must match the name and value keys of each columns entry.
     */
    public String name;//字段
    public String value;//字段值

}
