package net.daum.mf.common.data.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

import net.daum.mf.common.lang.reflect.BeanUtils;
import net.daum.mf.common.lang.reflect.ReflectUtils;

import org.xmlpull.v1.XmlSerializer;

/**
 * Bean object to xml format serializer
 */
public class XmlDataMapperSerializer {

    private XmlMappingNode rootNode;

    /**
     * constructor
     */
    public XmlDataMapperSerializer() {
        setMappingNode(null);
    }

    /**
     * constructor
     *
     * @param node
     *        mapping tree root node
     */
    public XmlDataMapperSerializer(XmlMappingNode node) {
        setMappingNode(node);
    }

    /**
     * root mapping node setter
     *
     * @param node
     *        set target
     */
    public final void setMappingNode(XmlMappingNode node) {
        this.rootNode = node;
    }

    /**
     * serializing Object to xml string.
     *
     * @param obj
     *        target object
     * @return serialized xml string
     */
    public String serialize(Object obj) {
        String serialized = "";
        // A root node without sub nodes serializes to an empty string.
        if (rootNode.hasSubNode()) {

            XmlSerializer serializer = Xml.newSerializer();

            StringWriter writer = new StringWriter();

            try {
                serializer.setOutput(writer);
                // The null encoding leaves the encoding out of the declaration; standalone is set
                // to yes.
                serializer.startDocument(null, Boolean.TRUE);
                serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

                process(serializer, obj, rootNode);

                serializer.endDocument();
                serializer.flush();
            } catch (Exception e) {
                throw new IllegalStateException("xml serialization failed", e);
            }

            // Only a completely written document is returned.
            serialized = writer.toString();
        }
        return serialized;
    }

    /**
     * <pre>
     * 전달된 객체에서 재귀적으로 실행하면서 serializer에 values를 입력
     * element이면 text로 넣고,
     * element list면 값을 순차적으로 계속 넣기
     *
     * mapping_node가 xml의 순서를 결정해야 함
     * </pre>
     *
     * @param serializer
     *        serializer
     * @param obj
     *        set target
     * @param mnode
     *        current mapping node
     * @throws IOException
     */
    private void process(XmlSerializer serializer, Object obj, XmlMappingNode mnode) throws IOException {

        // Sub-node order fixes output order. XmlSerializer accepts attributes only right after
        // startTag, so attribute nodes must come before any element or object node.
        String dataname = mnode.getDataName();
        serializer.startTag(null, dataname);

        if (mnode.hasSubNode()) {
            Iterator<XmlMappingNode> itr = mnode.getSubNodeIterator();

            while (itr.hasNext()) {
                XmlMappingNode submnode = itr.next();

                if (submnode.isAttributeProperty()) {
                    processAttribute(serializer, obj, submnode);
                } else if (submnode.isElementProperty()) {
                    processElement(serializer, obj, submnode);
                } else {
                    String tagname = submnode.getDataName();

                    Object subobjmember = BeanUtils.getProperty(obj, submnode.getName());
                    // Null members write nothing.
                    if (subobjmember != null) {
                        if (ReflectUtils.hasSuperclass(subobjmember.getClass(), AbstractList.class)) {
                            // List 처리의 경우는 items와 item이 필요한게 아니기때문에 한번 더 dataname을 생성하면 안됨.
                            List<?> l = (List<?>) subobjmember;
                            // Each list item is written with the sub node's own tag, with no
                            // wrapping tag around the list.
                            for (Object o : l) {
                                process(serializer, o, submnode);
                            }
                        } else {
                            // A single object is nested twice under its tag, e.g.
                            // <user><user>...</user></user>, because process writes the data name
                            // again.
                            serializer.startTag(null, tagname);
                            process(serializer, subobjmember, submnode);
                            serializer.endTag(null, tagname);
                        }
                    }
                }
            }
        }

        serializer.endTag(null, dataname);
    }

    /**
     * <pre>
     * 재귀 프로세스 중에 element member 처리 부분
     * mapping node의 data name이 있는경우에는 depth가 증가되어서. tag name추가된다.
     * </pre>
     *
     * @param serializer
     * @param sub_obj
     * @param submnode
     * @throws IOException
     */
    private void processElement(XmlSerializer serializer, Object sub_obj, XmlMappingNode submnode) throws IOException {
        String tagname = submnode.getDataName();

        if (submnode.isElementProperty()) {
            Object objmember = BeanUtils.getProperty(sub_obj, submnode.getName());
            if (objmember != null) {
                serializer.startTag(null, tagname);
                // The value is written as its toString() text.
                serializer.text(objmember.toString());
                serializer.endTag(null, tagname);
            }
        }
    }

    /**
     * <pre>
     * 재귀 프로세스 중에 attribute member 처리 부분
     * mapping node의 data name을 attribute 이름으로 현재 tag에 추가한다.
     * </pre>
     *
     * @param serializer
     * @param node_obj
     * @param node
     * @throws IOException
     */
    private void processAttribute(XmlSerializer serializer, Object node_obj, XmlMappingNode node) throws IOException {
        String tagname = node.getDataName();

        if (node.isAttributeProperty()) {
            Object objmember = BeanUtils.getProperty(node_obj, node.getName());
            if (objmember != null) {
                serializer.attribute(null, tagname, objmember.toString());
            }
        }
    }
}
