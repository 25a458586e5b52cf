package cn.com.telnevan.i.bean.my_study.cws;

import java.io.Serializable;

/**
 * 描述：文档课件目录的item
 */

public class HtmlCatalogItem implements Serializable {
    public String href;//"detail/1/split/6/imagemap_1.html"细节内容路径＋页面名称
    public String id;//"MC-CW-1-2-0" 文件ID,作缓存目录名称
    public String orderLabel = "";//"1.1" 文档内容序号
    public String title = "";//"选择题与随机变数" 文档内容名称
    public long startTime = 0;//0 暂无意义
    public long endTime = -1;//-1 暂无意义
    public String type;//"image" 文件类型：image[方案图、方程或推导式、表格], video[视频], doc[文档]
    public String assetType;//"image,table"
    public int downloadStatus = -1;//下载状态，-1不存在，0待下载、1下载中、2下载完成、3下载暂停、4下载失败
    public int level;//0，推一反三，章节内容
}
