/*
 * Describes an attached file. It is Serializable, so it can be passed with Java serialization.
 */
package cn.com.telnevan.i.bean.my_study.qa;

import cn.com.telnevan.i.utils.SizeFormatUtils;

import java.io.Serializable;

public class AttachedFile implements Serializable {
    public long Size;
    public String Ext;
    public String Path;
    public String Title;
    public String Id;

    /**
     * Returns Size as text formatted by SizeFormatUtils rather than as the raw long.
     */
    public String getSize() {
        return SizeFormatUtils.sizeFormat(Size);
    }
}
