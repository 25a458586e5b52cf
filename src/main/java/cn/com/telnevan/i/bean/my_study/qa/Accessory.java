/*
 * Describes one attachment by address, name, type and size, and can also hold a list of nested
 * attachments in Data.
 */
package cn.com.telnevan.i.bean.my_study.qa;

import cn.com.telnevan.i.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class Accessory extends BaseBean {

    public List<Accessory> Data;
    public String url;
    public String name;
    public String type;
    public long size;

    // 收集 Data 中各附件的地址
    public ArrayList<String> getFiles() {
        ArrayList<String> list = new ArrayList<>();
        // A null Data yields an empty list, never null. Only one level is read, so Data inside
        // each item is skipped, and a null url is added as null.
        if (Data != null) {
            for (Accessory accessory : Data) {
                list.add(accessory.url);
            }
        }
        return list;
    }
}
