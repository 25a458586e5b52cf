/*
 * Home-page news response. The article list sits two levels down, as Data.Data. Each item gives a
 * title, an add date and FileName, the address of the article.
 */
package cn.com.telnevan.i.bean;

import cn.com.telnevan.i.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页资讯 {Success, Data:{Data:[{Title, AddDate, FileName}]}}
 */
public class InformationBean extends BaseBean {

    public InformationD Data;

    public static class InformationD implements Serializable {
        public List<InformationData> Data;

        public static class InformationData implements Serializable {
            public String Title;
            public String AddDate;
            public String FileName;  //文章地址
        }
    }
}
