package net.daum.mf.common.data.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.daum.mf.common.data.mapping.MappingNode;

import org.xmlpull.v1.XmlPullParser;

/**
 * json data 계층적 맵핑 단위 노드. 이 노드는 2가지 타입(NODE_TYPE_CUSTOM: json object node, NODE_TYPE_VALUE: json value node)이 있다.
 * json object node 는 변수명 속성을 가지고 있기 때문에 밸류 셋터 메소드 명이 필요하다. json value node 는 변수명을 가지고 있지 않아
 * 밸류가 셋팅 되는 메소드는 항상 상위 json object node 의 셋터 메소드로 고정된다.
 */
public class JsonMappingNode extends MappingNode {

    /**
     * 커스텀 노드 타입.
     */
    public static final int NODE_TYPE_CUSTOM = 1;

    /**
     * 일반 element 타입. deprecated.
     */
    @Deprecated
    public static final int NODE_TYPE_ELEMENT = 3;

    /**
     * 밸류 노드 타입.
     */
    public static final int NODE_TYPE_VALUE = 3;

    /**
     * 일반 attribute 타입. deprecated.
     */
    @Deprecated
    public static final int NODE_TYPE_ATTRIBUTE = 2;

    /**
     * 맵핑 노드 타입. only 'NODE_TYPE_VALUE' or 'NODE_TYPE_CUSTOM'.
     */
    protected int type;

    /**
     * 하위 맵핑노드.
     */
    protected List<JsonMappingNode> subNodes = null;

    /**
     * 하위 맵핑노드 맵.
     */
    protected Map<String, JsonMappingNode> subNodeMap = null;

    /**
     * 하위 어트리브트 노드 정보. deprecated.
     */
    protected List<JsonObjectNode> attributeNodes = null;

    /**
     * 부모 노드. 자식->부모 탐색에 사용한다.
     */
    protected JsonMappingNode parent = null;

    /**
     * 생성자.
     * 
     * @param method field or method
     * @param dataName data name
     * @param cls target bean class
     */
    public JsonMappingNode(final String method, final String dataName, final Class<?> cls) {
        // A node with a class is an object node, and the parser instantiates its class when its
        // data name opens an object or array.
        super(method, dataName, cls);
        type = NODE_TYPE_CUSTOM;
    }

    /**
     * 생성자.
     * 
     * @param method field or method
     * @param dataName data name
     * @param type attribute type
     */
    public JsonMappingNode(final String method, final String dataName, final int type) {
        // Value nodes have no class, so their data name must not be one the parser meets at an
        // object or array start. Otherwise newInstance is called on a null class and the parse
        // returns null.
        super(method, dataName, null);
        this.type = type;
    }

    /**
     * 하위 맵핑노드 리스트를 반환한다.
     * 
     * @return List&lt;JsonMappingNode> the sub node list
     */
    public List<JsonMappingNode> getSubNodes() {
        return subNodes;
    }

    /**
     * 하위 맵핑노드 맵을 반환한다.
     * 
     * @return Map<String, JsonMappingNode> the sub node map
     */
    public Map<String, JsonMappingNode> getSubNodeMap() {
        return subNodeMap;
    }

    /**
     * 부모 노드 참조 반환.
     * 
     * @return JsonMappingNode
     */
    JsonMappingNode getParent() {
        return parent;
    }

    /**
     * 자식 노드에 부모 노드 참조를 설정한다.
     * 
     * @param parent the parent object node
     */
    void setParent(JsonMappingNode parent) {
        this.parent = parent;
    }

    /**
     * 하위 맵핑노드가 있는지 여부.
     * 
     * @return true if there is sub node
     */
    public boolean hasSubNode() {
        // Also false when no sub node has ever been added.
        return subNodes == null ? false : !subNodes.isEmpty();
    }

    /**
     * 하위 맵핑 노드를 추가한다.
     * 
     * @param node
     * @return JsonMappingNode
     */
    public JsonMappingNode addSubNode(final JsonMappingNode node) {
        initSubNodeMapIfNeeded();
        // A node added to several parents keeps only the last one as its parent.
        node.setParent(this);
        subNodes.add(node);
        subNodeMap.get(node.getDataName());
        // With a repeated data name, both nodes stay in the list but lookups return the last one
        // added. A null data name is accepted as a map key.
        subNodeMap.put(node.getDataName(), node);

        // Sub nodes added after setAttributeNode are also copied into every attribute variant,
        // without re-parenting, so the variants keep the same children.
        if (attributeNodes != null) {
            for (JsonObjectNode an : attributeNodes) {
                JsonMappingNode tmp = an.getObjectNode();
                tmp.getSubNodes().add(node);
                tmp.getSubNodeMap().put(node.getDataName(), node);
            }
        }

        return this;
    }

    /**
     * subnode 리스트와 맵이 아직 없으면 생성한다.
     */
    private void initSubNodeMapIfNeeded() {
        if (subNodes == null) {
            subNodes = new ArrayList<JsonMappingNode>();
        }
        if (subNodeMap == null) {
            subNodeMap = new HashMap<String, JsonMappingNode>();
        }
    }

    /**
     * 데이터이름에 해당하는 subnode를 리턴한다. 없으면 null.
     * 
     * @param name the data name
     * @return JsonMappingNode
     */
    public JsonMappingNode getSubNodeWithDataName(final String name) {
        // Returns null until the first sub node is added.
        return subNodeMap == null ? null : subNodeMap.get(name);
    }

    /**
     * 하위 맵핑 노드들을 순환하는 반복자 객체를 반환한다.
     * 
     * @return Iterator&lt;JsonMappingNode>
     */
    public Iterator<JsonMappingNode> getSubNodeIterator() {
        // Requires at least one added sub node, because subNodes is null until then.
        return subNodes.iterator();
    }

    /**
     * this node is root ? 
     * 
     * @return root node
     */
    public boolean isRoot() {
        // Tests name, not the data name the parser matches.
        return "NAME$ROOT".equals(name);
    }

    /**
     * 현재 노드에 대해서 Attribute Node를 설정한다. deprecated.
     * 전달된 노드의 데이터명/이름을 속성 이름/값으로 저장하고, 전달된 노드에 현재 노드의 부모, 이름, 데이터명과
     * 하위 노드들을 연결한다.
     * 
     * @param pnode the attribute node
     * @return this node
     */
    public JsonMappingNode setAttributeNode(final JsonMappingNode pnode) {
        if (attributeNodes == null) {
            attributeNodes = new ArrayList<JsonObjectNode>();
        }

        JsonObjectNode obj = new JsonObjectNode();
        String dataName = pnode.getDataName();
        // Null names are stored as empty strings so getNodeWithAttributes never calls equals on
        // null.
        obj.setObjectName(dataName == null ? "" : dataName);
        String propertyName = pnode.getName();
        obj.setObjectValue(propertyName == null ? "" : propertyName);
        // pnode takes this node's parent, name and data name so it can stand in for this node at
        // the same position.
        pnode.setParent(this.getParent());
        pnode.setName(this.name);
        pnode.setDataName(this.dataName);
        // Object sub nodes are shared and re-parented to pnode, value sub nodes are recreated on
        // pnode, and other types are skipped.
        initSubNodeMapIfNeeded();
        pnode.initSubNodeMapIfNeeded();
        for (JsonMappingNode node : subNodes) {
            switch(node.type) {
            case JsonMappingNode.NODE_TYPE_CUSTOM:
                pnode.addSubNode(node);
                break;
            case JsonMappingNode.NODE_TYPE_VALUE:
                pnode.setNodeValue(node.getName(), node.getDataName());
                break;
            }
        }
        obj.setAttrNode(pnode);
        attributeNodes.add(obj);
        return this;
    }

    /**
     * xml pull parser 를 이용한 특정 태그의 속성(String key, value) 와 대상 노드 포임여부를 판별. (deprecated)
     * 
     * @param parser the xml parser
     * @return target node
     */
    JsonMappingNode getNodeWithAttributes(XmlPullParser parser) {
        JsonMappingNode result = this;

        // The first variant whose stored value equals the XML attribute wins; if none matches,
        // this node is returned. A missing attribute never matches.
        if (attributeNodes != null) {
            for (JsonObjectNode o : attributeNodes) {
                String name = o.getObjectName();
                String value = o.getObjectValue();
                JsonMappingNode node = o.getObjectNode();
                //해당 노드에 설정되어 있는 키-밸류 속성 값을 xml 에서 검사하여 두 값이 같은 경우 attr에 해당하는 설정값을 가진 객체의 하위 객체 노드들 및 해당 객체를 검색하여 반환한다.
                if (value.equals(parser.getAttributeValue(null, name))) {
                    result = node;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 타입 요소 노드에 해당하는 element 타입인지 검사.
     * 
     * @return true if element node
     */
    @Deprecated
    public boolean isElementProperty() {
        // NODE_TYPE_ELEMENT and NODE_TYPE_VALUE are both 3, so this is true exactly when
        // isValueProperty is.
        return type == NODE_TYPE_ELEMENT;
    }

    /**
     * 타입 요소 노드에 해당하는 elementName 반환.
     * 
     * @param name the data name
     * @return String
     */
    @Deprecated
    public String getElementPropertyName(String name) {
        JsonMappingNode child = getSubNodeWithDataName(name);
        return child != null && child.isElementProperty() ? child.getName() : null;
    }

    /**
     * 타입 요소 노드에 해당하는 value 타입인지 검사.
     * 
     * @return true if value property
     */
    public boolean isValueProperty() {
        return type == NODE_TYPE_VALUE;
    }

    /**
     * 타입 요소 노드에 해당하는 값 속성명 반환 (셋터 메소드 명). 
     * 
     * @param name data name
     * @return String
     */
    public String getValuePropertyName(String name) {
        JsonMappingNode child = getSubNodeWithDataName(name);
        // Returns null for an object-type child, so a primitive is never set on a key that maps to
        // an object.
        return child != null && child.isValueProperty() ? child.getName() : null;
    }

    /**
     * 멤버-네임과 데이터-네임으로 value 타입 하위 노드를 생성하여 추가한다.
     * 
     * @param methodName the value setter method name
     * @param name data name
     * @return JsonMappingNode
     */
    public JsonMappingNode setNodeValue(String methodName, String name) {
        // methodName is the member the parser sets the text value on, and name is the JSON key it
        // is matched by.
        JsonMappingNode node = new JsonMappingNode(methodName, name, NODE_TYPE_VALUE);
        addSubNode(node);
        return this;
    }

    @Override
    public String toString(String prefix) {
        StringBuilder value = new StringBuilder();
        value.append(prefix).append("Class Member:").append(getName()).append("\n");
        value.append(prefix).append("Class:").append(getCls()).append("\n");
        value.append(prefix).append("Key Name:").append(getDataName()).append("\n");
        value.append(prefix).append("Type:").append(type).append("\n");
        return value.toString();
    }
}
