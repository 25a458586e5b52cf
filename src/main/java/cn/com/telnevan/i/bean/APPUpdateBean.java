package cn.com.telnevan.i.bean;

import java.util.List;

/**
 * 版本更新信息
 */
public class APPUpdateBean {

    public int version;          //版本号，与 versionCode 比较
    public String versionLabel;  //版本名称
    public List<String> features;
    public boolean force;        //是否强制更新
    public String updateUrl;     //安装包地址
}
