/*
 * Models a live channel reply with a code, a message and a DataBean. The DataBean carries channel
 * times, status, recording flags, stream addresses, a repeat schedule, an author, a class and a
 * list of recordings, each in its own nested type. Every nested type is a non-static inner class,
 * so with new each one needs an enclosing instance: a RecordBean needs a DataBean, which needs a
 * LiveChannelData.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class LiveChannelData extends BaseBean {
    public int code;
    public String message;
    public DataBean data;

    public class DataBean extends BaseBean {
        public boolean isfee;

        public String clazzId;
        public int fee;
        public String cid;

        /**
         * startTime and endTime are Strings here, not longs as in LiveInfo.
         */
        public String startTime;
        public String endTime;

        public String chatroom;
        public String updatedTime;
        public int status;
        public String filename;
        public int format;
        public String createdTime;
        public RepeatDateBean repeatDate;
        public int needRecord;
        public String name;
        public boolean repeatable;
        /**
         * These are three pull addresses for the stream, one for each protocol. Nothing in this
         * class chooses which one is used.
         */
        public String httpPullUrl;
        public String rtmpPullUrl;
        public String hlsPullUrl;
        public AuthorBean author;
        public int type;
        public boolean showRecord;
        public int duration;
        public List<RecordBean> records;
        public ClazzBean clazz;

        public class RecordBean extends BaseBean {
            public boolean usePlayer;
            public String title;
            public String url;
            /**
             * _id keeps its leading underscore, spelled the same as LivePeopleDataBean._id.
             */
            public String _id;
            public String cover;
        }

        public class RepeatDateBean extends BaseBean {
            public String end;
            public int frequency;
            public String start;
            /**
             * tillday is untyped Object, while times is a list of Integer values.
             */
            public Object tillday;
            public String type;
            public List<Integer> times;
            public int tilltype;
        }

        public class AuthorBean extends BaseBean {
            public String avatar;
            public String createdTime;
            public String id;
            public boolean zhubo;
            public String nick;
        }

        public class ClazzBean extends BaseBean {
            public String type;
            public String code;
            public String title;
            public String description;
        }
    }
}
