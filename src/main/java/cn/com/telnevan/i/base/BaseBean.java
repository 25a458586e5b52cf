/*
 * Common response fields: success flag, error code, message, numeric code and id.
 */
package cn.com.telnevan.i.base;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public boolean Success = false;
    public int ErrorCode;
    public String Msg;
    public int code;
    public String id;
}
