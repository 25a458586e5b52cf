/*
 * Serializable record of one comment: ids, type, target, author id and nick, text and a long time
 * value.
 */
package cn.com.telnevan.i.bean.products;

import java.io.Serializable;

public class Comment implements Serializable {

    public int id;
    public int type;
    public String target;     // 评论图片的先忽略
    public int accountId;
    public String nick;
    public String content;
    public long time;
}
