/*
 * One type serves as both the material list response and each entry in it: the response's Data
 * holds the entries of one folder, and the status fields come from BaseBean.
 */
package cn.com.telnevan.i.document;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class DocumentBean extends BaseBean {
    public boolean IsFolder;
    public String Id;
    public int FileCount;
    public String Name;
    public String FileSizeName;
    public String Url;
    public String Format;
    public String ParentId;
    public List<DocumentBean> Data;

    public boolean isDownload;
}
