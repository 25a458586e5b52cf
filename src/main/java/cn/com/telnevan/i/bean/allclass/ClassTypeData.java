/*
 * Holds a titled list of ClassType entries, each either a header row or an item row with an image
 * string, a text label and an optional code; ItemData is a separate name and code pair. All state
 * lives in public mutable fields with no checks, and the nested classes are static, so they can be
 * built without an outer instance.
 */
package cn.com.telnevan.i.bean.allclass;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassTypeData implements Serializable {

    public ArrayList<ClassType> list;

    public String title;

    public static class ClassType implements Serializable {
        /**
         * 是否是头部View
         */
        public boolean isHeader = false;
        public String img;//图片的路径或者资源id
        public String text;//文字标题
        /**
         * Stays 0 when the no-argument constructor is used; the other constructors store whatever
         * value they are given.
         */
        public int sectionManager = 0;
        public int sectionFirstPosition;
        public String code;
        public ClassType() {
        }

        /**
         * Leaves code null; only the six-argument constructor below sets it.
         */
        public ClassType(String text, String img, boolean isHeader, int sectionManager, int sectionFirstPosition) {
            this.isHeader = isHeader;
            this.img = img;
            this.text = text;
            this.sectionManager = sectionManager;
            this.sectionFirstPosition = sectionFirstPosition;
        }

        public ClassType(String text, String img, boolean isHeader, int sectionManager, int sectionFirstPosition,String code) {
            this.isHeader = isHeader;
            this.img = img;
            this.text = text;
            this.sectionManager = sectionManager;
            this.sectionFirstPosition = sectionFirstPosition;
            this.code=code;
        }
    }

    public static class ItemData implements Serializable {

        public String name;
        public String code;
    }

}
