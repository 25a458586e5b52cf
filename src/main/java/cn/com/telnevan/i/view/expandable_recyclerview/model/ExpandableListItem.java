/*
 * Parent datum that gives the adapter its children and an expanded flag to read and toggle.
 */
package cn.com.telnevan.i.view.expandable_recyclerview.model;

import java.util.List;

/**
 * 可展开的父级数据
 */
public interface ExpandableListItem {

    List<?> getChildItemList();

    boolean isExpanded();

    void setExpanded(boolean isExpanded);
}
