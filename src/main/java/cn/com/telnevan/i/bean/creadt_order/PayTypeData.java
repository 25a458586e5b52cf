/*
 * Pairs a success flag with a list of PaySetting entries; the list is null until it is assigned.
 */
package cn.com.telnevan.i.bean.creadt_order;

import java.io.Serializable;
import java.util.List;

public class PayTypeData implements Serializable {

    private static final long serialVersionUID = 1998828039L;
    public boolean success;
    public List<PaySetting> paySetting;

}
