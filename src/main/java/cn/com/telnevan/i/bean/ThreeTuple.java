/*
 * Immutable menu entry with four final fields; b and b1 share type B, so the normal and grey icons
 * are the same kind of value.
 */
package cn.com.telnevan.i.bean;

/**
 * 菜单项：a 名称，b 图标，b1 灰色图标，c 跳转的 Activity
 */
public class ThreeTuple<A, B, C> {

    public final A a;
    public final B b;
    public final B b1;
    public final C c;

    public ThreeTuple(A a, B b, B b1, C c) {
        this.a = a;
        this.b = b;
        this.b1 = b1;
        this.c = c;
    }
}
