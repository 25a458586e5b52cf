/*
 * Nests itself: the top-level Data list holds groups, and each group carries a ClassifyName and
 * its lstAPPProject items of SelectExamItem.
 */
package cn.com.telnevan.i.bean.new_course;

import cn.com.telnevan.i.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SelectExamBean extends BaseBean {
  public List<SelectExamBean> Data;
  public List<SelectExamItem> lstAPPProject;
  public String ClassifyName;

  public class SelectExamItem implements Serializable {
    public Boolean IsSelf;
    public String Id;
    public String NewsClassify;
    public String ProjectName;
  }
}
