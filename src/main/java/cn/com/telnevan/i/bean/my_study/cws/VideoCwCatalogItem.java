/*
 * Holds one video catalogue entry with id, title, level, media id, a VideoCwTag list, a
 * LearnSCORecord and an experience flag.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import java.util.List;

/**
 * 描述：视频课件目录附带的信息
 */

public class VideoCwCatalogItem {

    public String id;
    public String title;
    public int level;
    public long mediaId;
    public List<VideoCwTag> tags;
    public LearnSCORecord record;
    public boolean experience;
    /**
     * Starts at -1, the same starting value as in FlashCatalogRes.
     */
    public int downloadStatus = -1;//下载状态，-1表示资源文件不存在

}
