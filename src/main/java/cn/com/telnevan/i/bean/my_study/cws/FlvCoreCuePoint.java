/*
 * Groups a list of CuePoint entries under one video address held in flvUrl.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import java.util.List;

/**
 * 描述：视频cue相关内容
 */

public class FlvCoreCuePoint {
    public String flvUrl;//"mediaUrl":"source",//对应配置codeVideoJPlayerData中的mediaUrl
    public List<CuePoint> items;

}
