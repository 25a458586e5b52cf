/*
 * Holds a list of FlashCatalogItem entries and a separate list of FlashResource entries. Nothing
 * in this class links the two.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import java.util.List;

public class FlashCatalog {

    public List<FlashCatalogItem> flashCataItems;
    public List<FlashResource> flashRes;
}
