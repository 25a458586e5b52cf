/*
 * Closed interval of study time in seconds. left is fixed after construction, while right can be
 * extended with setRight. isContain includes both ends, so [10, 20] contains 10 and 20 but not 21.
 * The copy constructor gives an independent interval, so setRight on the copy leaves the source
 * unchanged.
 */
package cn.com.telnevan.i.courseware;

/**
 * 学习时间区间 [left, right]（秒）
 */
public class Interval {

    private int left;
    private int right;

    public Interval(int left, int right) {
        this.left = left;
        this.right = right;
    }

    public Interval(Interval other) {
        this(other.left, other.right);
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public boolean isContain(int point) {
        return point >= left && point <= right;
    }
}
