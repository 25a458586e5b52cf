/*
 * Holds one tag with context, ids, time, quiz id and score points. visible starts as true and
 * objective starts as false until they are reassigned.
 */
package cn.com.telnevan.i.bean.my_study.cws;

        public class VideoCwTag {

            public String ctx;
            public String id;
            public String title;
            public long time;
            public String quizId;
            public boolean visible = true;
            public boolean objective = false;
            public int objScore; //得分点分数


        }
