/*
 * Describes how XML tags and attributes map onto data names, as a tree of nodes of three kinds:
 * custom nodes bound to a class, attribute properties and element properties. Each node keeps its
 * children twice, in an ordered list and in a map keyed by data name, and sets itself as parent of
 * each child it adds. setAttributeNode registers alternate nodes, and getNodeWithAttributes picks
 * one of them while parsing when the current element carries a matching attribute value. Children
 * added later through addSubNode are also pushed into every alternate already registered, so
 * alternates stay in step with their owner.
 */
package net.daum.mf.common.data.xml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.daum.mf.common.data.mapping.MappingNode;

import org.xmlpull.v1.XmlPullParser;

public class XmlMappingNode extends MappingNode {

	/**
	 * Node kind codes stored in type; setAttributeNode switches on them to decide how each child
	 * is carried over to an alternate.
	 */
	public static final int NODE_TYPE_CUSTOM = 1;
	public static final int NODE_TYPE_ATTRIBUTE = 2;
	public static final int NODE_TYPE_ELEMENT = 3;
	protected int type;
	
	protected XmlMappingNode parent;
	protected List<XmlMappingNode> subNodes;
	/**
	 * A second child with the same data name takes the map slot, while the list keeps both
	 * entries.
	 */
	protected Map<String, XmlMappingNode> subNodeMap;
	protected String textContentName;
	
	/**
	 * Alternates are checked in registration order, so the first one whose attribute matches wins.
	 */
	protected List<XmlAttributeNode> attributeNodes;
	
	public XmlMappingNode(String name, String dataName, Class<?> cls) {
		super(name, dataName, cls);
		this.type = NODE_TYPE_CUSTOM;
	}
    /**
     * Property nodes have no class; type is expected to be NODE_TYPE_ATTRIBUTE or
     * NODE_TYPE_ELEMENT.
     */
    public XmlMappingNode(String name, String dataName , int type) {
        super(name, dataName, null);
        this.type = type;
    }
    
	public List<XmlMappingNode> getSubNodes() {
		return subNodes;
	}
	
	public Map<String, XmlMappingNode> getSubNodeMap() {
		return subNodeMap;
	}

	XmlMappingNode getParent() {
		return parent;
	}

	void setParent(XmlMappingNode parent) {
		this.parent = parent;
	}

	public boolean hasSubNode() {
		return subNodes != null && subNodes.size() > 0;
	}

	public void addSubNode(XmlMappingNode subNode) {
		this.initSubNodeMapIfNeeded();
		
		subNode.setParent(this);
		this.subNodes.add(subNode);

		// An existing entry with the same data name is replaced without a check.
		this.subNodeMap.get(subNode.getDataName());
		
		this.subNodeMap.put(subNode.getDataName(), subNode);
		
		// Common Node Append
		if (this.attributeNodes != null) {
			Collection<XmlAttributeNode> attributeNodes = this.attributeNodes;
			Iterator<XmlAttributeNode> it = attributeNodes.iterator();
			while (it.hasNext()) {
				XmlAttributeNode xmlAttributeNode = it.next();
				XmlMappingNode attrNode = xmlAttributeNode.getAttrNode();
				// The alternate's list and map exist here because setAttributeNode initialised
				// them before registering it.
				attrNode.getSubNodes().add(subNode);
				attrNode.getSubNodeMap().put(subNode.getDataName(), subNode);
			}
		}
	}

	/**
	 * Both collections are created lazily, so any code that reads subNodes or subNodeMap directly
	 * must run this first.
	 */
	private void initSubNodeMapIfNeeded() {
		if (this.subNodes == null) {
			this.subNodes = new ArrayList<XmlMappingNode>();
		}

		if (this.subNodeMap == null) {
			this.subNodeMap = new HashMap<String, XmlMappingNode>();
		}
	}

	public XmlMappingNode getSubNodeWithDataName(String propName) {
		return this.subNodeMap == null ? null : this.subNodeMap.get(propName);
	}
	
	/**
	 * Needs at least one child added first, since the list is only created by addSubNode or
	 * setAttributeNode.
	 */
	public Iterator<XmlMappingNode> getSubNodeIterator() {
		return this.subNodes.iterator();
	}
	
	public boolean isRoot() {
		return "NAME$ROOT".equals(this.name);
	}
	
	/**
	 * The argument's data name is the attribute to test and its name is the expected value: a node
	 * with name "news" and data name "kind" is chosen when the element has kind="news". It then
	 * takes this node's parent, name, data name and text content name so that it can stand in for
	 * this node. Attribute and element children are rebuilt as new property nodes, while custom
	 * children are shared and have their parent switched to the alternate.
	 */
	public void setAttributeNode(XmlMappingNode attributeNode) {
		if (this.attributeNodes == null){
			this.attributeNodes = new ArrayList<XmlAttributeNode>();
		}
		
		XmlAttributeNode xmlAttributeNode = new XmlAttributeNode();
		String attrDataName = attributeNode.getDataName();
		// Nulls become empty strings so that the equals call in getNodeWithAttributes always has a
		// non-null receiver.
		xmlAttributeNode.setAttrName(attrDataName == null ? "" : attrDataName);
		String attrName = attributeNode.getName();
		xmlAttributeNode.setAttrValue(attrName == null ? "" : attrName);
		
		attributeNode.setParent(this.getParent());
        attributeNode.setName(this.name);
        attributeNode.setDataName(this.dataName);
        attributeNode.setTextContentName(this.textContentName);
		this.initSubNodeMapIfNeeded();
		attributeNode.initSubNodeMapIfNeeded();
		Collection<XmlMappingNode> subNodes = this.subNodes;
		for (XmlMappingNode xmlMappingNode : subNodes) {
			switch (xmlMappingNode.type) {
			case NODE_TYPE_ATTRIBUTE:
				attributeNode.setAttributeProperty(xmlMappingNode.getName(), xmlMappingNode.getDataName());
				break;
			case NODE_TYPE_ELEMENT:
				attributeNode.setElementProperty(xmlMappingNode.getName(), xmlMappingNode.getDataName());
				break;
			case NODE_TYPE_CUSTOM:
				attributeNode.addSubNode(xmlMappingNode);
				break;
			}
		}
		
		xmlAttributeNode.setAttrNode(attributeNode);

		this.attributeNodes.add(xmlAttributeNode);
	}
	
	/**
	 * The parser must sit on a start tag for getAttributeValue to work; with no alternates, or
	 * none matching, this node is returned.
	 */
	XmlMappingNode getNodeWithAttributes(XmlPullParser xpp) {
		
        XmlMappingNode getNode = this;
		if(this.attributeNodes == null) return getNode;
		
		List<XmlAttributeNode> attributeNodes = this.attributeNodes;
		Iterator<XmlAttributeNode> it = attributeNodes.iterator();
		while(it.hasNext()) {
			XmlAttributeNode xmlAttributeNode = it.next();
			String attrName = xmlAttributeNode.getAttrName();
			String attrValue = xmlAttributeNode.getAttrValue();

			// Get attribute without namespace
			if (attrValue.equals(xpp.getAttributeValue(null, attrName))) {
				getNode = xmlAttributeNode.getAttrNode();
				return getNode;
			}
		}
		return getNode;
	}

	public String getTextContentName() {
		return this.textContentName;
	}

	public void setTextContentName(String textContentName) {
		this.textContentName = textContentName;
	}
	
	public boolean isAttributeProperty() {
		return this.type == NODE_TYPE_ATTRIBUTE;
	}
	/**
	 * Returns the XML attribute name mapped to a data name, or null when no child has that data
	 * name or the child is not an attribute property.
	 */
	public String getAttributePropertyName(String dataName){
		XmlMappingNode attrNode = getSubNodeWithDataName(dataName);
		if(attrNode != null && attrNode.isAttributeProperty()) {
			return attrNode.getName();
		}
		return null;
	}
	public void setAttributeProperty(String attributeName, String dataName) {
		XmlMappingNode propNode = new XmlMappingNode(attributeName, dataName, NODE_TYPE_ATTRIBUTE);
		this.addSubNode(propNode);
	}
	
	public boolean isElementProperty() {
		return this.type == NODE_TYPE_ELEMENT;
	}
	public String getElementPropertyName(String dataName){
		XmlMappingNode elemNode = getSubNodeWithDataName(dataName);
		if(elemNode != null && elemNode.isElementProperty()) {
			return elemNode.getName();
		}
		return null;
	}
	public void setElementProperty(String elementName, String dataName) {
		XmlMappingNode propNode = new XmlMappingNode(elementName, dataName, NODE_TYPE_ELEMENT);
		this.addSubNode(propNode);
	}

	/**
	 * Prints only this node's own fields, one per line after the indent; children and alternates
	 * are not included.
	 */
	public String toString(String indent) {
		final String n = "\n";
		
		StringBuilder sb = new StringBuilder();
		sb
		.append(indent).append("Class Member:").append(this.getName()).append(n)
		.append(indent).append("Class:").append(this.getCls()).append(n)
		.append(indent).append("Tag/Prop Name:").append(this.getDataName()).append(n)
		.append(indent).append("Type:").append(this.type).append(n)
		.append(indent).append("TextContentName:").append(this.textContentName).append(n)
		;
		
		return sb.toString();
	}
}
