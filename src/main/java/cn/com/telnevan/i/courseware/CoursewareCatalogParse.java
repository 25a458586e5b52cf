/*
 * Turns courseware manifest XML streams into catalog objects using pull parsers, with one static
 * method for each manifest format. Each method walks the events in document order. Boolean flags
 * are set on a start tag and cleared on its end tag, so that the next text event goes into the
 * object currently being built. The catalog methods also keep a level counter, raised on each
 * opening item and lowered on each closing one, so that every entry records its nesting depth.
 * Four methods print parse and IO errors and return whatever they built so far; the video method
 * returns null on any error and is the only one that closes the stream.
 */
package cn.com.telnevan.i.courseware;

import android.util.Xml;

import cn.com.telnevan.i.bean.my_study.cws.CuePoint;
import cn.com.telnevan.i.bean.my_study.cws.FlashCatalog;
import cn.com.telnevan.i.bean.my_study.cws.FlashCatalogItem;
import cn.com.telnevan.i.bean.my_study.cws.FlashResource;
import cn.com.telnevan.i.bean.my_study.cws.FlvCoreCuePoint;
import cn.com.telnevan.i.bean.my_study.cws.HtmlCatalogItem;
import cn.com.telnevan.i.bean.my_study.cws.HtmlCwCatalog;
import cn.com.telnevan.i.bean.my_study.cws.VideoCwCatalogItem;
import cn.com.telnevan.i.bean.my_study.cws.VideoCwTag;
import cn.com.telnevan.i.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *
 * 课程目录解析类
 */

public class CoursewareCatalogParse {
    /**
     * 解析html 课程
     */
    public static HtmlCwCatalog parseHtmlCwCatalog(InputStream inputStream) {
        // The catalog is returned even if parsing fails. Its list fields are set only when a
        // closing config tag is reached, so a document without one returns a catalog whose lists
        // this method never assigned.
        HtmlCwCatalog htmlCwCatalog = new HtmlCwCatalog();
        List<HtmlCatalogItem> coursewareCatalogs = new ArrayList<>();
        List<String> videoAuthInfos = new ArrayList<>();

        try {
            // isManifest stays true from the first manifest start tag to the end of the document,
            // so item, orderLabel and title tags are handled only after that tag has been seen.
            boolean isManifest = false;
            boolean isOrderLabel = false;
            boolean isTitle = false;
            // isSecurity comes from the config tag and gates every later videoAuthInfo; a
            // videoAuthInfo that appears before config sees false.
            boolean isSecurity = false;

            // Depth of the next item. It starts at 1 for a top-level item, is raised at each item
            // start and lowered at each item end, so a child of a top-level item gets 2.
            int level = 1;
            HtmlCatalogItem htmlCatalogItem = null;

            //实例化一个XmlPullParserFactory对象
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            //设置要解析的输入流
            parser.setInput(inputStream, "utf-8");
            //获取目前的事件类型
            int type = parser.getEventType();

            //循环处理
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("manifest")) {
                        isManifest = true;
                    }

                    if (name.equals("config")) {
                        String security = parser.getAttributeValue(null, "security");
                        // Boolean.valueOf yields true only for the text true, in any case, so a
                        // missing or other value turns security off.
                        isSecurity = Boolean.valueOf(security);
                    }

                    if (name.equals("videoAuthInfo")) {
                        String auth = parser.getAttributeValue(null, "auth");
                        boolean isVideoAuth = Boolean.valueOf(auth);

                        // A domain is recorded only when both security and auth are true and the
                        // domain is neither empty nor the literal word null.
                        if (isSecurity && isVideoAuth) {
                            String domain = parser.getAttributeValue(null, "domain");
                            if (!StringUtils.isEmpty(domain) && !"null".equals(domain))
                                videoAuthInfos.add(domain);
                        }
                    }

                    if (isManifest) {

                        if (name.equals("item")) {

                            String type3 = parser.getAttributeValue(null, "type");

                            htmlCatalogItem = new HtmlCatalogItem();

                            htmlCatalogItem.id = parser.getAttributeValue(null, "id");
                            htmlCatalogItem.assetType = parser.getAttributeValue(null, "assetType");

                            // An href such as page.html?120&300 becomes href page.html, startTime
                            // 120 and endTime 300. page.html?120 gives only startTime 120, and an
                            // href without ? is kept whole.
                            String href = parser.getAttributeValue(null, "href");
                            if (!StringUtils.isEmpty(href)) {
                                htmlCatalogItem.href = href;
                                //parse video href
                                int index = href.indexOf("?");
                                int index2 = href.indexOf("&");
                                // index must be above 0, so a ? at the very first position is not
                                // treated as the start of the times.
                                if (index > 0) {
                                    htmlCatalogItem.href = href.substring(0, index);

                                    // A non-numeric part is printed and skipped. The href stays
                                    // shortened, and any time already parsed is kept.
                                    try {
                                    if (index2 > 0) {
                                        //开始
                                        String startTime = href.substring(index + 1, index2);
                                        if (!StringUtils.isEmpty(startTime))
                                            htmlCatalogItem.startTime = Long.parseLong(startTime);

                                        // 结束
                                        String endTime = href.substring(index2 + 1);
                                        if (!StringUtils.isEmpty(endTime))
                                            htmlCatalogItem.endTime = Long.parseLong(endTime);
                                    } else {
                                        //开始到结束
                                        String startTime = href.substring(index + 1);
                                        if (!StringUtils.isEmpty(startTime))
                                            htmlCatalogItem.startTime = Long.parseLong(startTime);
                                    }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Items whose type attribute is "3" are built but not listed. The
                            // level is still raised for them, so their children keep the same
                            // depth.
                            if (!"3".equals(type3)) {
                                htmlCatalogItem.level = level;

                                coursewareCatalogs.add(htmlCatalogItem);
                            }

                            ++level;
                        } else if (name.equals("orderLabel")) {
                            isOrderLabel = true;
                        } else if (name.equals("title")) {
                            isTitle = true;
                        }
                    }
                }

                if (type == XmlPullParser.END_TAG) {

                    String name = parser.getName();
                    if (name.equals("item") && isManifest) {
                        htmlCatalogItem = null;
                        // Lowering the level here pairs with the raise at each item start, so
                        // sibling items share one depth.
                        --level;
                    } else if (name.equals("orderLabel") && isManifest) {
                        isOrderLabel = false;
                    } else if (name.equals("title") && isManifest) {
                        isTitle = false;
                    } else if (name.equals("config")) {
                        //结束
                        htmlCwCatalog.coursewareCata = coursewareCatalogs;
                        htmlCwCatalog.videoAuthInfo = videoAuthInfos;
                    }
                }

                if (type == XmlPullParser.TEXT) {
                    String text = parser.getText();
                    // Empty text, or text that is the word null after trimming, is stored as an
                    // empty string; all other text is kept untrimmed.
                    if (StringUtils.isEmpty(text) || "null".equals(text.trim())) {
                        text = "";
                    }
                    // Only text between an orderLabel or title start tag and its end tag is
                    // stored, on the item most recently opened; whitespace between other tags
                    // falls through unused.
                    if (isOrderLabel) {
                        htmlCatalogItem.orderLabel = text;
                    } else if (isTitle) {
                        htmlCatalogItem.title = text;
                    }
                }

                //跳至下一个节点
                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return htmlCwCatalog;
    }


    /**
     * Reads a cue-point document. The root tag creates the result, Mode tags list the available
     * streams, and CuePoint blocks become entries. Returns null when no FLVCoreCuePoints start tag
     * appears.
     */
    public static FlvCoreCuePoint parseFLVCoreCuePoint(InputStream inputStream) {
        FlvCoreCuePoint flvCoreCuePoint = null;
        List<CuePoint> flvCuePoints = new ArrayList<>();

        boolean isTime = false;
        boolean isName = false;
        boolean isType = false;
        boolean isParameters = false;
        boolean isParametersName = false;
        boolean isCuePointName = false;
        boolean isParametersValue = false;

        CuePoint cuePoint = null;
        // One map for each Mode tag, holding its code and res attributes; these maps are used at
        // the end of Video to choose a stream.
        List<HashMap<String, String>> definitions = new ArrayList<>();

        // The default attribute of the Video tag, compared against each Mode's code and res
        // values.
        String def = null;
        try {
            //实例化一个XmlPullParserFactory对象
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            //设置要解析的输入流
            parser.setInput(inputStream, "utf-8");
            //获取目前的事件类型
            int type = parser.getEventType();

            //循环处理
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String name = parser.getName();

                    if (name.equals("FLVCoreCuePoints")) {
                        flvCoreCuePoint = new FlvCoreCuePoint();
                    } else if (name.equals("Video")) {
                        def = parser.getAttributeValue(null, "default");
                    } else if (name.equals("Mode")) {
                        HashMap<String, String> definition = new HashMap<>();

                        String code = parser.getAttributeValue(null, "code");
                        definition.put("code", code);
                        String res = parser.getAttributeValue(null, "res");
                        definition.put("res", res);
                        // A res ending in _a.flv is taken as the URL at once, which makes the
                        // selection at the end of Video skip its search.
                        if (res.endsWith("_a.flv")) flvCoreCuePoint.flvUrl = res;
                        definitions.add(definition);
                    } else if (name.equals("CuePoint")) {
                        cuePoint = new CuePoint();
                    } else if (name.equals("Time")) {
                        isTime = true;
                    } else if (name.equals("Name")) {
                        // A Name inside Parameters sets the parameter name; anywhere else it sets
                        // the cue point's own name.
                        isName = true;
                        if (isParameters) {
                            isParametersName = true;
                            isCuePointName = false;
                        } else {
                            isCuePointName = true;
                            isParametersName = false;
                        }
                    } else if (name.equals("Type")) {
                        isType = true;
                    } else if (name.equals("Parameters")) {
                        isParameters = true;
                    } else if (name.equals("Value")) {
                        isParametersValue = true;
                    }

                }

                if (type == XmlPullParser.END_TAG) {
                    String name = parser.getName();
                    if (name.equals("FLVCoreCuePoints")) {
                        flvCoreCuePoint.items = flvCuePoints;
                    } else if (name.equals("CuePoint")) {
                        // Only cue points whose parameter name is url or part are kept in the
                        // result.
                        if (cuePoint.parameterName.equals("url") || cuePoint.parameterName.equals("part"))
                            flvCuePoints.add(cuePoint);
                    } else if (name.equals("Time")) {
                        isTime = false;
                    } else if (name.equals("Name")) {
                        isName = false;
                    } else if (name.equals("Type")) {
                        isType = false;
                    } else if (name.equals("Parameters")) {
                        isParameters = false;
                    } else if (name.equals("Value")) {
                        isParametersValue = false;
                    } else if (name.equals("Video")) {
                        // Selection starts with the first Mode's res; any later Mode with a value
                        // equal to the default replaces it, and the last match wins. With default
                        // hd and Modes sd→a.flv and hd→b.flv the URL is b.flv; with no match it
                        // stays a.flv.
                        if (StringUtils.isEmpty(flvCoreCuePoint.flvUrl)) {
                            String flvUrl = null;
                            if (definitions != null && definitions.size() > 0) {
                                final int count = definitions.size();
                                for (int i = 0; i < count; i++) {
                                    HashMap<String, String> definition = definitions.get(i);
                                    if (i == 0) flvUrl = definition.get("res");
                                    if (definition.containsValue(def)) {
                                        flvUrl = definition.get("res");
                                    }
                                }
                                flvCoreCuePoint.flvUrl = flvUrl;
                            }
                        }
                    }
                }

                if (type == XmlPullParser.TEXT) {
                    String text = parser.getText();

                    if (isTime) {
                        // Time text is trimmed and read as an int in seconds or whatever unit the
                        // document uses, unchanged.
                        cuePoint.startTime = Integer.parseInt(text.trim());
                    } else if (isName) {
                        if (isCuePointName) {
                            cuePoint.name = text;
                        } else if (isParametersName) {
                            cuePoint.parameterName = text;
                        }
                    } else if (isType) {
                        cuePoint.type = text;
                    } else if (isParametersValue) {
                        cuePoint.parameterValue = text;
                    }
                }

                //跳至下一个节点
                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return flvCoreCuePoint;
    }

    /**
     * Collects item entries from the organizations part and resource entries from the resources
     * part. Each list is attached to the result only when its enclosing tag closes.
     */
    public static FlashCatalog parseFlashCatalog(InputStream inputStream) {
        FlashCatalog flashCatalog = new FlashCatalog();
        List<FlashCatalogItem> flashCataItems = new ArrayList<>();
        List<FlashResource> flashCataRes = new ArrayList<>();

        try {
            boolean isItem = false;
            boolean isTitle = false;
            int level = 1;
            FlashCatalogItem flashCata = null;
            FlashResource flashRes = null;

            //实例化一个XmlPullParserFactory对象
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            //设置要解析的输入流
            parser.setInput(inputStream, "utf-8");
            //获取目前的事件类型
            int type = parser.getEventType();

            //循环处理
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // Items are added to the list at their start tag, so the list follows document
                    // order with each parent before its children.
                    if (name.equals("item")) {
                        flashCata = new FlashCatalogItem();
                        flashCataItems.add(flashCata);
                        flashCata.level = level;
                        flashCata.id = parser.getAttributeValue(null, "identifier");
                        flashCata.refId = parser.getAttributeValue(null, "identifierref");
                        level++;
                        isItem = true;
                    } else if (name.equals("title")) {
                        isTitle = true;
                    } else if (name.equals("resource")) {
                        flashRes = new FlashResource();
                        flashCataRes.add(flashRes);
                        // The default factory does not process namespaces, so the prefixed
                        // attribute name is matched literally.
                        flashRes.scormType = parser.getAttributeValue(null, "adlcp:scormType");
                        flashRes.href = parser.getAttributeValue(null, "href");
                        flashRes.id = parser.getAttributeValue(null, "identifier");
                        flashRes.type = parser.getAttributeValue(null, "type");
                    } else if (name.equals("file")) {
                        // Each file tag overwrites fileHref on the most recent resource, so the
                        // last file listed wins.
                        flashRes.fileHref = parser.getAttributeValue(null, "href");
                    }
                }

                if (type == XmlPullParser.END_TAG) {
                    String name = parser.getName();
                    if (name.equals("organizations")) {
                        //结束
                        flashCatalog.flashCataItems = flashCataItems;
                    } else if (name.equals("item")) {
                        --level;
                        isItem = false;
                    } else if (name.equals("title")) {
                        isTitle = false;
                    } else if (name.equals("resources")) {
                        flashCatalog.flashRes = flashCataRes;
                    }
                }

                if (type == XmlPullParser.TEXT) {
                    String text = parser.getText();
                    //如果text不为空，则将text添加到对应的值中去
                    if (!StringUtils.isEmpty(text) && !"null".equals(text)) {
                        if (isTitle && isItem) {
                            flashCata.title = text;
                        }
                    }
                }

                //跳至下一个节点
                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flashCatalog;
    }

    /**
     * Returns the res attribute of the first Video tag with _a.flv appended. Returns null if no
     * Video tag is reached.
     */
    public static String parseFlashFlvUrl(InputStream inputStream) {
        String flvUrl = null;

        try {
            //实例化一个XmlPullParserFactory对象
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            //设置要解析的输入流
            parser.setInput(inputStream, "utf-8");
            //获取目前的事件类型
            int type = parser.getEventType();

            //循环处理
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("Video")) {
                        flvUrl = parser.getAttributeValue(null, "res");
                        flvUrl = flvUrl + "_a.flv";
                        // break leaves the loop at this first Video tag, so the rest of the
                        // document is never read.
                        break;
                    }
                }

                //跳至下一个节点
                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flvUrl;
    }

    /**
     * Builds a flat list of items in document order, each carrying its depth and its own tag
     * entries.
     */
    public static List<VideoCwCatalogItem> parseVideoCwCatalog(InputStream in) {
        List<VideoCwCatalogItem> catalogItems;
        try {
            // Uses Android's Xml parser with namespaces off; passing a null encoding lets the
            // parser detect the encoding from the stream.
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(in, null);

            catalogItems = new ArrayList<VideoCwCatalogItem>();
            VideoCwCatalogItem currentItem = null;
            int level = 1;
            VideoCwTag currentTag = null;
            int eventType = xmlPullParser.getEventType();
            // END_DOCUMENT is checked after each call to next(), so the initial START_DOCUMENT
            // event is simply passed over.
            while (true) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xmlPullParser.getName().equals("item")) {
                        currentItem = new VideoCwCatalogItem();
                        currentItem.id = xmlPullParser.getAttributeValue(null, "id");
                        String mediaId = xmlPullParser.getAttributeValue(null, "video-entry");
                        // video-entry is parsed as a long only when it is present and not the word
                        // null; otherwise mediaId keeps its field default.
                        if (!StringUtils.isEmpty(mediaId) && !"null".equals(mediaId)) {
                            currentItem.mediaId = Long.parseLong(mediaId);
                        }
                        currentItem.title = xmlPullParser.getAttributeValue(null, "title");
                        catalogItems.add(currentItem);
                        currentItem.level = level;
                        try {
                            // Boolean.parseBoolean treats any value other than true, in any case,
                            // as false, and that includes a missing attribute.
                            currentItem.experience = Boolean.parseBoolean(xmlPullParser.getAttributeValue(null, "experience"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        level++;
                    } else if (xmlPullParser.getName().equals("tag")) {
                        // Tag entries attach to the most recently opened item; that item's list is
                        // created when its first tag is found.
                        List<VideoCwTag> tags = currentItem.tags;
                        if (null == tags) {
                            currentItem.tags = new ArrayList<>();
                            tags = currentItem.tags;
                        }
                        currentTag = new VideoCwTag();
                        currentTag.id = xmlPullParser.getAttributeValue(null, "id");
                        String time = xmlPullParser.getAttributeValue(null, "time");
                        if (!StringUtils.isEmpty(time)) {
                            currentTag.time = Long.parseLong(time);
                        }
                        currentTag.title = xmlPullParser.getAttributeValue(null, "title");
                        currentTag.ctx = xmlPullParser.getAttributeValue(null, "ctx");
                        // visible and is-objective must be exactly the lowercase text true; any
                        // other value gives false.
                        currentTag.visible = "true".equals(xmlPullParser.getAttributeValue(null, "visible"));
                        currentTag.objective = "true".equals(xmlPullParser.getAttributeValue(null, "is-objective"));
                        String objScoreVal = xmlPullParser.getAttributeValue(null, "objScore");
                        // A missing, empty or null objScore becomes 0.
                        if (!StringUtils.isEmpty(objScoreVal) && !"null".equals(objScoreVal)) {
                            currentTag.objScore = Integer.valueOf(objScoreVal);
                        } else {
                            currentTag.objScore = 0;
                        }
                        currentTag.quizId = xmlPullParser.getAttributeValue(null, "quiz");
                        tags.add(currentTag);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (xmlPullParser.getName().equals("item")) {
                        level--;
                    }
                }

                eventType = xmlPullParser.next();
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    break;
                }
            }
        } catch (Exception e) {
            catalogItems = null;
        } finally {
            try {
                // The stream is closed here whether or not parsing succeeded, and a failure to
                // close is ignored.
                in.close();
            } catch (IOException e1) {

            }
        }
        return catalogItems;
    }
}
