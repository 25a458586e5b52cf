/*
 * Holds the document catalogue as HtmlCatalogItem entries, plus a list of videoAuthInfo strings.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import java.util.List;

public class HtmlCwCatalog {

    public List<HtmlCatalogItem> coursewareCata;//文档课件的目录章节
    public List<String> videoAuthInfo;
}
