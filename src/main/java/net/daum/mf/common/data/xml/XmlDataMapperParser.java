package net.daum.mf.common.data.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.daum.mf.common.io.CloseableUtils;
import net.daum.mf.common.lang.CompactStringUtils;
import net.daum.mf.common.lang.reflect.BeanUtils;
import net.daum.mf.common.net.WebClient;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Xml Data Bean Mapper Parser
 *
 */
public class XmlDataMapperParser {

    private static final int STATE_READY = 0;
    private static final int STATE_STARTED = 1;
    private static final int STATE_DONE = 2;

    private XmlMappingNode rootNode;
    private StringBuilder currentStringValue = new StringBuilder();

    /**
     * constructor
     *
     * @param mappingNode
     *        root mapper node.
     */
    public XmlDataMapperParser(XmlMappingNode mappingNode) {
        rootNode = mappingNode;
    }

    /**
     * parsing xml data string to object.
     *
     * @param url
     *        request url
     * @param encoding
     *        charset encoding
     * @return parsed object data
     */
    public Object parseWithUrl(String url, String encoding) {
        return parseWithUrl(url, encoding, null);
    }

    /**
     * XML String을 해당 데이터로 파싱
     *
     * @param url
     *        api url
     * @param encoding
     *        charcter encoding name
     * @param userAgent
     *        user-agent
     * @return new data object - used cast
     */
    public Object parseWithUrl(String url, String encoding, String userAgent) {
        Object ret = null;

        // A null encoding defaults to UTF-8 for reading the response stream.
        if (encoding == null) {
            encoding = "UTF-8";
        }

        XmlPullParser xpp = Xml.newPullParser();

        // get xml data from requested url.
        WebClient client;
        try {
            client = new WebClient();
            client.setUserAgent(userAgent);
            // A failed request, or an exception while making it, returns null before the parser is
            // given any input.
            if (!client.requestGet(url)) {
                return ret;
            }
        } catch (Exception e) {
            return ret;
        }

        InputStream is = null;
        try {
            is = client.openContentStream();
            xpp.setInput(is, encoding);
            ret = parseWithPullParser(xpp);
        } catch (Exception e) {
        } finally {
            CloseableUtils.closeQuietly(is);
        }

        return ret;
    }

    /**
     * parsing with xml pull parser.
     *
     * @param xpp
     *        target xml pull parser
     * @return parsed object data
     * @throws IOException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws XmlPullParserException
     */
    public Object parseWithPullParser(XmlPullParser xpp) throws IOException, IllegalAccessException,
            InstantiationException, XmlPullParserException {

        int eventType = xpp.getEventType();
        int status = STATE_READY;

        // Sentinel parent that holds rootNode, so the document element is matched by the same
        // sub-node lookup as every nested element.
        XmlMappingNode currentSubNode = new XmlMappingNode(null, null, null);
        currentSubNode.addSubNode(rootNode);
        Object currentSub = null; // 현재 매핑 중인 객체
        ArrayList<Object> sublist = null;
        Object data = null; // 파싱 결과 최상위 객체

        while (eventType != XmlPullParser.END_DOCUMENT && status != STATE_DONE) {

            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                this.currentStringValue = new StringBuilder();
                eventType = xpp.next();
                continue;
            case XmlPullParser.START_TAG: {

                XmlMappingNode node = null;
                String currentDataName = xpp.getName();
                this.currentStringValue = new StringBuilder();
                node = currentSubNode.getSubNodeWithDataName(currentDataName);
                if (node != null) {
                    // start tag의 attribute에 맞는 mapping node 선택
                    node = node.getNodeWithAttributes(xpp);
                }

                // Unmapped elements are skipped, but their children are still read while the
                // current object and node stay unchanged.
                if (node == null || node.isAttributeProperty()) {
                    break;
                }
                if (node.isElementProperty()) {

                    if (!CompactStringUtils.isEmpty(node.getName())) {

                        // text 값 파싱.
                        String value = xpp.nextText();

                        int etype = xpp.getEventType();
                        // 아직 TEXT 위치이면 한 번 더 진행
                        if (etype == XmlPullParser.TEXT) {
                            xpp.next();
                            etype = xpp.getEventType();
                        }

                        if (etype == XmlPullParser.END_TAG) {
                            if (currentDataName.equals(xpp.getName())) {
                                // The property name is resolved on the enclosing node
                                // currentSubNode, not on the element's own node.
                                populateElementProperty(currentSub, currentSubNode, currentDataName, value);
                            }
                        }
                    }

                    break;
                }

                // The mapped class needs a public no-argument constructor. The first object
                // created becomes the result; later ones are attached to the current object under
                // the node's name.
                Object newSub = node.getCls().newInstance();
                if (data == null) {
                    data = newSub;
                    status = STATE_STARTED;
                    sublist = new ArrayList<Object>();
                } else {
                    DataMapperUtils.setProperty(currentSub, node.getName(), newSub);
                }

                // sublist is a stack of enclosing objects. It is pushed when descending and popped
                // at the matching end tag.
                if (currentSub != null && !currentSub.equals(newSub)) {
                    sublist.add(currentSub);
                }

                currentSub = newSub;

                // Mapping nodes belong to the shared tree, so the parent link is set on the way
                // down and cleared on the way up.
                node.setParent(currentSubNode);
                currentSubNode = node;
                // attribute 있을시에 현재의 mappingnode 에 대한 attribute 들 초기화
                // 하위 노드에 대한 초기화를 아닌 현재 활성화된 노드에 대한 초기화시에 사용
                int attcount = xpp.getAttributeCount();
                if (attcount > 0) {
                    for (int i = 0; i < attcount; i++) {
                        populateAttributeProperty(currentSub, currentSubNode, xpp.getAttributeName(i),
                                        xpp.getAttributeValue(i));
                    }
                }
                break;
            }
            case XmlPullParser.END_TAG: {

                String currentEndTag = xpp.getName();

                // End tags before the first mapped object are ignored.
                if (status != STATE_STARTED) {
                    break;
                }

                if (currentSubNode.getDataName().equals(currentEndTag)) {
                    // 노드명과 end tag가 같으니까 list에서 꺼내서 매핑하고 current노드를 바꾼다.
                    String value = getCurrentStringValue();
                    // Text is gathered since the last start tag and includes whitespace between
                    // tags, hence the blank check.
                    if (CompactStringUtils.isNotBlank(value)) {
                        // set text content, current stream과 같은 레벨인 text content 값을 object 에
                        // 매핑
                        BeanUtils.setProperty(currentSub, currentSubNode.getTextContentName(), value);
                    } else {
                        // 하나의 태그안에 여러개의 속성이 존재할시에는 마지막의 end tag 시점에 모든 속성 값에 대하여
                        // 매핑 작업을 수행한다.
                        int attcount = xpp.getAttributeCount();
                        if (attcount > 0) {
                            for (int i = 0; i < attcount; i++) {
                                populateAttributeProperty(currentSub, currentSubNode, xpp.getAttributeName(i),
                                                xpp.getAttributeValue(i));
                            }
                        }
                    }

                    if (sublist.size() > 0) {
                        int lastItemIdx = sublist.size() - 1;
                        currentSub = sublist.get(lastItemIdx);
                        sublist.remove(lastItemIdx);
                    } else {
                        currentSub = null;
                    }

                    XmlMappingNode parent = currentSubNode.getParent();

                    // current node 초기화
                    currentSubNode.setParent(null);
                    currentSubNode = parent;
                } else {
                    // Other end tags inside the current object map their text through the node's
                    // attribute-property names.
                    populateAttributeProperty(currentSub, currentSubNode, currentEndTag, getCurrentStringValue());
                }

                break;
            }
            case XmlPullParser.TEXT:
                String text = xpp.getText();
                currentStringValue.append(text);
                break;
            case XmlPullParser.CDSECT:
                break;
            }

            eventType = xpp.next();
        }

        return data;
    }

    /**
     * start tag 을 읽어가는 도중에 text value 와 end tag 처리시 element property 로 정의된 field 에 대해
     * 멤버 변수의 값을 초기화 한다.
     *
     * @param obj
     *        set target
     * @param mappingNode
     *        current mapping node
     * @param currentDataName
     *        start tag name
     * @param value
     *        set value
     * @return 매핑 여부
     */
    private boolean populateElementProperty(Object obj, XmlMappingNode mappingNode, String currentDataName,
                    String value) {
        String elementPropName = mappingNode.getElementPropertyName(currentDataName);
        if (CompactStringUtils.isBlank(elementPropName)) {
            return false;
        }

        // element property의 경우 property이름이 xml의 dataname이 아닌 element prop name을 따름.
        DataMapperUtils.setProperty(obj, elementPropName, value);
        return true;
    }

    /**
     * start tag 을 읽어가는 도중에 현재 mapping node 에 매핑된 attribute 들에 대해 멤버 변수의 값을 초기화
     * 한다.
     *
     * @param obj
     *        set target
     * @param node
     *        current mapping node
     * @param attrname
     *        attribute name
     * @param value
     *        set value
     * @return 매핑 여부
     */
    private boolean populateAttributeProperty(Object obj, XmlMappingNode node, String attrname, String value) {
        String attrPropName = node.getAttributePropertyName(attrname);
        if (CompactStringUtils.isBlank(attrPropName)) {
            return false;
        }

        // attribute property의 경우 property이름이 xml의 attribute가 아닌 attribute prop name을 따름.
        DataMapperUtils.setProperty(obj, attrPropName, value);
        return true;
    }

    private String getCurrentStringValue() {
        return currentStringValue.toString();
    }
}
