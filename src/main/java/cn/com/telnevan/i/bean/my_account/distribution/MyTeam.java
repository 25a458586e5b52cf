/*
 * Holds a team page: a total member count plus a member list, each with account id, nick, income
 * count and subordinate count.
 */
package cn.com.telnevan.i.bean.my_account.distribution;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class MyTeam extends BaseBean {
  public int totalCount;
  public List<TeamMember> teamMember;

  public static class TeamMember extends BaseBean{
    public String accountId;
    public int incomeCount;
    public String nick;
    public int subordinateCount;

  }
}
