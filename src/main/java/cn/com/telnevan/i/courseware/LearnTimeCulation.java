/*
 * Turns play records of the form "a-b" joined by "/" into totals or merged range strings.
 * getVideoPlayTime sums the length of each range as it stands. The getTimeSpan overloads parse one
 * or two sources into Interval objects and pass them to calc. calc merges them into the static
 * list value, keeping it sorted by left end, using getPosition and refresh. Each getTimeSpan reads
 * that list into a string such as "0-50/" and then clears it, so calc's result is only good until
 * that clear.
 */
package cn.com.telnevan.i.courseware;

import cn.com.telnevan.i.utils.StringUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Merges recorded play time ranges to calc the real play time.
 **/
public class LearnTimeCulation {
    /**
     * Working list shared by calc, refresh and getValue across all callers; calc returns this same
     * object, so reading it must come before the clear done in getTimeSpan.
     */
    private static List<Interval> value = new ArrayList<Interval>();

    /**
     * Sums each range on its own, with no merging, so "10-20/15-25" gives 20. Pieces failing
     * isRight are skipped, and a number beyond int range throws NumberFormatException to the
     * caller.
     */
    public static int getVideoPlayTime(String timeRanges){
        int result=0;
        String[] spit=timeRanges.split("/");
        for (int i = 0; i < spit.length; i++) {
            String string = spit[i];
            if (!StringUtils.isEmpty(string)&&isRight(string)) {
                String[] parts=string.split("-");
                if (parts!=null&&parts.length>1) {
                    // Math.abs lets a reversed piece such as "30-20" count as 10.
                    result+= Math.abs(Integer.valueOf(parts[1])-Integer.valueOf(parts[0]));
                }
            }
        }
        return result;
    }

    public static boolean isRight(String range){
        // Requires the whole string to be digits, one hyphen, digits, so signs, spaces and a
        // trailing "/" piece are rejected.
        Pattern pattern = Pattern.compile("[0-9]+-[0-9]+");
        Matcher isNum = pattern.matcher(range);
        return isNum.matches();
    }

    /**
     *
     * @param formString    服务器返回的已拖拽的time字段
     * @param startPoints   播放时所在时间点
     * @param stopPoints    停止时所在时间点
     * @return  返回处理后的time字段
     */
    public static String getTimeSpan(String formString,ArrayList<Integer> startPoints,ArrayList<Integer> stopPoints){
        // Parse errors on a single piece are logged and skipped; any other failure, such as null
        // stopPoints with start points present, falls to the outer catch and returns "".
        ArrayList<Interval> list=new ArrayList<>();
        try {
            if (!StringUtils.isEmpty(formString)&&!"null".equals(formString)) {
                String[] timesArray=formString.split("/");
                for (int i = 0; i < timesArray.length; i++) {
                    if (isRight(timesArray[i])) {
                        String[] strings=timesArray[i].split("-");
                        try {
                            // A reversed piece such as "30-20" is stored as 20-30 rather than
                            // dropped.
                            if (Integer.valueOf(strings[0])>Integer.valueOf(strings[1])) {
                                Interval it=new Interval(Integer.valueOf(strings[1]), Integer.valueOf(strings[0]));
                                list.add(it);
                            }else if(Integer.valueOf(strings[0]).intValue()==Integer.valueOf(strings[1]).intValue()){
                                // Equal endpoints such as "5-5" become 5-6, so a single point
                                // still keeps a one-unit range.
                                Interval it=new Interval(Integer.valueOf(strings[0]), Integer.valueOf(strings[1])+1);
                                list.add(it);
                            }else{
                                list.add(new Interval(Integer.valueOf(strings[0]), Integer.valueOf(strings[1])));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            if (startPoints!=null&&startPoints.size()>0) {
                // Pairs the i-th kept start with the i-th stop. With fewer starts than stops, only
                // the first startPoints.size() stops are used. These pairs are not reordered, so a
                // reversed one is dropped later by check.
                ArrayList<Integer> list1 = checkArray(startPoints, stopPoints.size());
                for (int i = 0; i < list1.size(); i++) {
                        Interval it = new Interval(list1.get(i), stopPoints.get(i));
                        list.add(it);
                }
            }

            // Returns null when no valid interval remains, leaving sb empty.
            List<Interval> calcList = calc(list);

            StringBuilder sb=new StringBuilder();
            if (calcList!=null) {
                for (int i = 0; i < calcList.size(); i++) {
                    Interval it = calcList.get(i);
                    // Every range gets a trailing "/", e.g. [0-10, 20-30] gives "0-10/20-30/".
                    sb.append(it.getLeft()+"-"+it.getRight()+"/");
                }
            }

            // calc seeds value only when it is empty, so clearing here lets the next call start
            // fresh.
            value.clear();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 播放个数多于暂停个数时去掉最早的多余播放时间点，使其与暂停时间点一一对应
     * @param startPoints   播放时所在时间点
     * @param size          停止时间点的个数
     * @return  与停止时间点对应的播放时间点
     */
    private static ArrayList<Integer> checkArray(ArrayList<Integer> startPoints, int size) {
        // Keeps the latest starts when there are too many: starts [1,5,9] with size 2 gives des=1
        // and returns [5,9].
        ArrayList<Integer> list;
        int startSize = startPoints.size();

        if (startSize > size) {
            int des = startSize - size;
            list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                list.add(startPoints.get(i + des));
            }
        } else {
            // Returns the caller's own list unchanged when starts do not outnumber stops.
            list = startPoints;
        }
        return list;
    }

    /**
     *
     * @param formString    将要进行添加的源字符串
     * @param toString	     用来更新的字符串
     * @return    更新后的字符串
     */
    public static String getTimeSpan(String formString,String toString){
        // Unlike the list-based overload, reversed pieces are not swapped and equal ends are not
        // widened, so check drops reversed ones.
        ArrayList<Interval> list=new ArrayList<Interval>();
        if (!StringUtils.isEmpty(formString)&&!"null".equals(formString)) {

            String[] fromSplit = formString.split("/");

            for (int i = 0; i < fromSplit.length; i++) {
                if (isRight(fromSplit[i])) {
                    String[] parts = fromSplit[i].split("-");
                    if (parts != null && parts.length > 0) {
                        try {
                            Interval it = new Interval(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]));
                            list.add(it);
                        }catch (Exception e){
                            // A parse failure in the first string is logged and that piece
                            // skipped.
                            Logger.e(parts.toString());
                        }
                    }
                }
            }
        }

        if (!StringUtils.isEmpty(toString)&&!"null".equals(toString)) {

            String[] toSplit = toString.split("/");

            for (int i = 0; i < toSplit.length; i++) {
                if (isRight(toSplit[i])) {
                    String[] parts = toSplit[i].split("-");
                    if (parts != null && parts.length > 0) {
                        // No try here: an out-of-range number in the second string throws out of
                        // this method.
                        Interval it = new Interval(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]));
                        list.add(it);
                    }
                }
            }
        }

        if (list.size()==0) {
            return "";
        }else{
            List<Interval> calcList = calc(list);
            String timesString="";
            if (calcList!=null) {
                for (int i = 0; i < calcList.size(); i++) {
                    Interval it = calcList.get(i);
                    timesString+=it.getLeft()+"-"+it.getRight()+"/";
                }
            }

            value.clear();
            return timesString;
        }

    }

    /**
     * Each remaining interval goes where its left end falls. If the left end is inside a stored
     * interval, that interval is stretched to the right end and any intervals it now covers are
     * removed. Otherwise the new interval is inserted and refresh merges its right side. Returns
     * null for no valid input.
     */
    public static List<Interval> calc(ArrayList<Interval> interval) {
        Interval[] tmp = check(interval);

        if (tmp == null || tmp.length == 0)
            return null;

        // Relies on value being empty on entry, which the getTimeSpan overloads ensure by clearing
        // it.
        if (value.size() == 0 && tmp.length >= 1)
            value.add(tmp[0]);// 将第一个时间区间添加进容器中
        for (int i = 1; i < tmp.length; i++) {
            // 从存储的时间段中寻找是否有时间段包含该时间点
            int[] left_position = getPosition(value, 0, tmp[i].getLeft());
            // Flag 1 means the left end lies in stored interval left_position[1]; flag 0 means
            // that index is where it would be inserted.
            if (left_position[0] == 1) {
                int[] right_position = getPosition(value,
                        left_position[1], tmp[i].getRight());
                if (right_position[0] == 1) {
                    // Example: value [0-10, 20-30, 40-50] and new 5-45 finds the left in index 0
                    // and the right in index 2. Index 0 becomes 0-50 and indices 1 and 2 are
                    // removed.
                    if (left_position[1] != right_position[1]) { // 如果左右端点都在某一个区间中那么清除之间的区间
                        value.get(left_position[1])
                                .setRight(
                                        value.get(
                                                right_position[1]).getRight());
                        for (int j = left_position[1] + 1; j <= right_position[1]; j++) {
                            if (value.size() > left_position[1] + 1)
                                value.remove(left_position[1] + 1);
                        }
                    }
                    // Both ends in the same stored interval means the new range is already
                    // covered.
                    continue;
                } else {
                    value.get(left_position[1]).setRight(tmp[i].getRight());
                    // right_position[1] is an insertion index here, so only the intervals strictly
                    // between are swallowed. The size guard stops removal past the end.
                    for (int j = left_position[1] + 1; j < right_position[1]; j++) {
                        if (value.size() > left_position[1] + 1)
                            value.remove(left_position[1] + 1);
                    }
                    continue;
                }
            } else {
                // Inserting at the returned index keeps value sorted by left end.
                value.add(left_position[1], tmp[i]);
                refresh(left_position[1]);
                continue;
            }
        }

        return value;
    }

    /**
     * The search starts after index because the inserted interval's left end is already placed.
     * Stored intervals its right end covers are merged or removed.
     */
    public static void refresh(int index) {
        Interval temp = value.get(index);// 被左端点添加的区间
        int[] index_right_position = getPosition(value, index + 1,
                temp.getRight());// 被直接添加的时间区间，寻找处于右端点的时间点处于哪个区间中
        if (index_right_position[0] == 1) {// 如果被直接添加的时间区间有某一个已存储的区间包含右端点，则清除被直接添加的时间区间
            Interval include_right = value.get(index_right_position[1]);
            temp.setRight(include_right.getRight());
            for (int i = index + 1; i <= index_right_position[1]; i++) {
                if (value.size() > index + 1)
                    value.remove(index + 1);
            }
        } else if (index_right_position[0] == 0) {// 如果不存在，清除之间的区间
            // Removes the intervals lying wholly before the insertion point of the right end,
            // which the inserted interval now spans.
            for (int i = index + 1; i < index_right_position[1]; i++) {
                if (value.size() > index + 1)
                    value.remove(index + 1);
            }
        }
    }

    /**
     * Returns {1, i} when interval i holds point, else {0, i} with i the insertion index. It
     * assumes value is sorted and scans only from from. Example: [0-10, 20-30] gives {0,1} for 15
     * and {0,2} for 35.
     */
    public static int[] getPosition(List<Interval> value, int from,
                                    int point) {
        // An empty list or a start past the end reports insertion at the end.
        if (from >= value.size())
            return new int[]{0, value.size()};

        if (point < value.get(from).getLeft())
            return new int[]{0, from};

        for (int i = from; i < value.size() - 1; i++) {
            Interval tmp = value.get(i);
            if (tmp.isContain(point))
                return new int[]{1, i};
            // 如果不在当前区间，判断是否在两个区间之间
            Interval tmp_later = value.get(i + 1);
            // Point falls in the gap after interval i, so it would be inserted at i + 1.
            if (point > tmp.getRight() && point < tmp_later.getLeft()) {// 如果点落在这个区域，那么应该添加在此区间后
                return new int[]{0, i + 1};
            }
        }

        // The loop stops before the last interval, so that one is checked separately.
        Interval last = value.get(value.size() - 1);
        if (last.isContain(point)) { // 如果点落在最后一个区间，那么返回最后一个区间的下标
            return new int[]{1, value.size() - 1};
        } else {
            // 如果点不在任何一个区间中，那么他处在所有区间的后面，直接返回
            return new int[]{0, value.size()};
        }

    }

    /**
     * Builds a new Interval from each input and drops those whose right end is below their left,
     * keeping order. Equal ends are kept, and an empty result makes calc return null.
     */
    public static Interval[] check(ArrayList<Interval> temp) {
        Interval[] interval = new Interval[temp.size()];
        int count = interval.length;
        for (int i = 0; i < interval.length; i++)
            interval[i] = new Interval(temp.get(i));
        for (int i = 0; i < interval.length; i++) {

            if (interval[i].getRight() < interval[i].getLeft()) {
                interval[i] = null;
                count--;
            }
        }
        Interval[] result = new Interval[count];
        int ptr = 0;
        for (int i = 0; i < interval.length; i++)
            if (interval[i] != null)
                result[ptr++] = interval[i];
        return result;
    }

    /**
     * Returns the shared static list, which is empty after any getTimeSpan call completes.
     */
    public List<Interval> getValue() {
        return value;
    }

}
