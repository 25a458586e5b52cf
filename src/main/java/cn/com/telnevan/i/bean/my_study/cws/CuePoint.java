/*
 * Describes one timed point in a courseware catalogue: its name, start time, type and one named
 * parameter.
 */
package cn.com.telnevan.i.bean.my_study.cws;

/**
 * 描述：课件目录CuePoint
 */

public class CuePoint {
    //"cuePoints":[{//课件点集合,可选节点
    public String name;//"name":"资料",//语音起始点名称
    public long startTime;//"startTime":264558,//语音起始点时间
    public String type;//"type":"document",//语音起始点类型，单前只有document:文档起始点
    public String parameterName;//"parameterName":"documentIds",//语音起始点参数名称
    /**
     * Kept as a raw JSON array string, so callers must parse it to reach its entries.
     */
    public String parameterValue;//"parameterValue":"[]"//语音起始点参数值，JSON数组格式
}
