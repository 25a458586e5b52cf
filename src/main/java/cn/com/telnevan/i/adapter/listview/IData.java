/*
 * Sets out list operations: adding, clearing, membership checks, removing by index or item,
 * replacing everything, and setting by index or by old item.
 */
package cn.com.telnevan.i.adapter.listview;

import java.util.List;

public interface IData<T> {
    void add(T item);

    void addAll(List<T> items);

    void clear();

    boolean contains(T item);

    void remove(int index);

    void remove(T item);

    void replaceAll(List<T> items);

    void set(int index, T item);

    void set(T oldItem, T newItem);
}
