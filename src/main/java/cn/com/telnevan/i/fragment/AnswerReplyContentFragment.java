/*
 * Shows one reply as HTML in a page with a title bar: a first paragraph with author, the optional
 * reply target and the time, followed by the reply body.
 */
package cn.com.telnevan.i.fragment;

import cn.com.telnevan.i.bean.my_study.qa.Reply;

/**
 * 查看一条回复的完整内容
 */
public class AnswerReplyContentFragment extends WebViewFragment {

    public static AnswerReplyContentFragment newInstance(Reply reply) {
        String html = "<p>" + reply.creatorAlias + (reply.replyAccountAlias == null ? "" : " 回复 " + reply.replyAccountAlias)
                + "　" + reply.createTime + "</p>" + reply.content;
        // The base URL is null, so the content is loaded with no base for relative links.
        return withArgs(new AnswerReplyContentFragment(), null, html);
    }

    @Override
    protected String getToolbarTitle() {
        return "回复内容";
    }
}
