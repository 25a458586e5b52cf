/*
 * Describes one live session entry: name, watch address, start and end, teacher, button text, live
 * flag, message, and the GetChapter parameters for playback.
 */
package cn.com.telnevan.i.bean.my_study;

import cn.com.telnevan.i.base.BaseBean;

import com.edu.hxdd_player.bean.parameters.GetChapter;

/**
 * 描述：直播列表的bean
 */

public class LiveInfo  extends BaseBean {
    public String name;//"测试1"
    public String watchUrl;//观看直播的地址
    /**
     * endDate and startDate are plain longs, with no conversion done here.
     */
    public long endDate;//1541114040000
    public long startDate;//1541098800000
    public String teacherName;
    public String buttonTitle;//"进入直播"
    public boolean isLiving;//true 是否正在直播，正在直播的课程排在第一条，其他的按时间顺序排
    public String  message;//"课程未开始" 直播未开始或者直播结束用的标题，也用来判断直播能否点击
    public GetChapter cws_param;//播放课件需要用到的参数
}
