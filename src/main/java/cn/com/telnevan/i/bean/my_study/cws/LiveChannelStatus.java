/*
 * Models a channel status reply: a code, a message, and a DataBean holding live status, ids, start
 * time, format, recording fields and a playback file.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

public class LiveChannelStatus extends BaseBean{

    public int code;
    public String message;
    public DataBean data;

    /**
     * Static nested, unlike the DataBean in LiveChannelData, so it can be built without an outer
     * instance.
     */
    public static class DataBean {

        public int status;//0直播空闲；1直播中；2录制空闲中；
        public String id;//直播id
        public int type;
        public String name;//视频名称
        public long ctime;//开始直播时间
        public String cid;//频道id
        public int uid;
        public int format;
        public int duration;
        public String filename;//回放视频地址。
        public int recordStatus;
        public int needRecord;//对应LiveChannelData接口中data下的needRecord
    }
}
