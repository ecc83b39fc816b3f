package net.daum.mf.common.data.json;

/** A variant of an object's mapping, used when the object's member objectName has the value objectValue. */
public class JsonObjectNode {
    private String objectName;
    private String objectValue;
    private JsonMappingNode objectNode;

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectValue() {
        return objectValue;
    }

    public void setObjectValue(String objectValue) {
        this.objectValue = objectValue;
    }

    public JsonMappingNode getObjectNode() {
        return objectNode;
    }

    public void setAttrNode(JsonMappingNode objectNode) {
        this.objectNode = objectNode;
    }
}
