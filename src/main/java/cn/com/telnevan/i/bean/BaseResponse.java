/*
 * Generic response wrapper; the type argument T sets the type of the Data payload.
 */
package cn.com.telnevan.i.bean;

/**
 * 通用返回：{Success, Msg, Data}
 */
public class BaseResponse<T> {
    public boolean Success;
    public String Msg;
    public T Data;
}
