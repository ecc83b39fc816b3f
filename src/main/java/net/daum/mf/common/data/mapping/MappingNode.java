package net.daum.mf.common.data.mapping;

/**
 * A node of a data mapping: the bean member (name: field or setter) that receives the data named
 * dataName in the document, and for a node that makes an object, the class it makes (cls).
 */
public class MappingNode {
    protected String name;
    protected String dataName;
    protected Class<?> cls;

    public MappingNode(String name, String dataName, Class<?> cls) {
        this.name = name;
        this.dataName = dataName;
        this.cls = cls;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    /** The node described on lines that start with prefix (for logging a mapping tree). */
    public String toString(String prefix) {
        return prefix + "Class Member:" + name + "\n" + prefix + "Class:" + cls + "\n" + prefix + "Key Name:" + dataName + "\n";
    }
}
