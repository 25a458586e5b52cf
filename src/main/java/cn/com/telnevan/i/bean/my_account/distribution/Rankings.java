/*
 * Holds a ranking list whose entries carry an account id, nick and a subordinate count.
 */
package cn.com.telnevan.i.bean.my_account.distribution;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class Rankings extends BaseBean {
  public List<RankBean> rank;

  public static class RankBean extends BaseBean {
    public int accountId;
    public String nick;
    /**
     * A String here, while MyTeam keeps the field of the same name as an int.
     */
    public String subordinateCount;
  }
}
