package cn.com.telnevan.i.courseware;

/**
 *
 * 清晰度标识
 */

public class Definition {
    /**
     * 级别
     */
    public int    number;
    /**
     * 请求接口之后拼接的后缀
     */
    public String urlSuffix;
    /**
     * 清晰度名
     */
    public String name;
}
