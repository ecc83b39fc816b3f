/*
 * Streams JSON tokens from a reader and builds an object graph by walking a JsonMappingNode tree
 * alongside them. Each container start looks up a child mapping node, creates an instance of its
 * class and attaches it to the current object. Scalar values go to setters through value-type
 * sub-nodes. A name stack tracks nesting and an object stack holds parents to return to, so both
 * must stay in step with the container tokens. Every handled failure makes the parse return null
 * instead of a partial graph.
 */
package net.daum.mf.common.data.json;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.Stack;

import javax.net.ssl.SSLException;

import net.daum.mf.common.data.json.impl.JsonReader;
import net.daum.mf.common.data.json.impl.JsonToken;
import net.daum.mf.common.data.xml.DataMapperUtils;
import net.daum.mf.common.io.CloseableUtils;
import net.daum.mf.common.lang.CompactStringUtils;
import net.daum.mf.common.net.WebClient;

/**
 * JsonMappingNode tree를 참조하여 Json reader를 실행, 동적인 object graph를 형성하는 객체
 */
public class JsonDataMapperParser {
    public JsonDataMapperParser(final JsonMappingNode rootNode) {
        this.rootNode = rootNode;
    }

    public Object parseWithUrl(String url, final String charset) {
        return parseWithUrl(url, charset, null, false);
    }

    /**
     * URL을 통해서 데이터를 읽어오고 JsonMapping node tree를 이용하여 데이터를 동적으로 
     * 데이터 객채로 맵핑한다.
     * 
     * @param url URL
     * @param charset charset name
     * @param userAgent use web client user agent
     * @param lenient parsing mode (true:lenient, false:strict)
     * @return Object
     */
    public Object parseWithUrl(String url, final String charset, final String userAgent, boolean lenient) {
        InputStream is = null;
        Object root = null;
        try {
            // An empty or null charset falls back to UTF-8 for decoding the response body.
            String encoding = TextUtils.isEmpty(charset) ? "UTF-8" : charset;
            WebClient client = new WebClient(); 
            client.setUserAgent(userAgent);
            // The body is parsed only when the GET reports success; otherwise root stays null.
            if (client.requestGet(url)) {
                is = client.openContentStream();
                root = parseWithJsonReader(new InputStreamReader(is, encoding), lenient);
            }
        } catch (SSLException e) {
            root = null;
        } catch (IllegalStateException e) {
            root = null;
        } catch (IOException e) {
            root = null;
        } finally {
            // Runs on every path, so the content stream is closed even when parsing throws.
            CloseableUtils.closeQuietly(is);
        }
        return root;
    }

    /**
     * JsonReader를 이용하는 파서
     * 
     * @param reader the json source
     * @param lenient true : lenient mode, false : strict mode
     * @return the root object
     */
    public Object parseWithJsonReader(Reader reader, boolean lenient) {
        Object root = null;
        if (reader == null) {
            return root;
        }

        JsonReader jsonReader = null;
        try {
            jsonReader = new JsonReader(reader);
            jsonReader.setLenient(lenient);
            // The loop follows a peek-then-consume pattern: each branch consumes the peeked token,
            // and the next peek happens at the bottom or before a continue.
            JsonToken type = jsonReader.peek();
            String currentName = "NAME$ROOT";
            String objectName = null;
            Object currentOject = null;
            Stack<Object> objectStack = null;
            Stack<String> nameStack = new Stack<String>();
            // A holder node with no class wraps rootNode, so the first container is matched
            // against rootNode's data name like any other child.
            JsonMappingNode currentNode = new JsonMappingNode(null /*setMember*/, null /*setName*/, null);
            currentNode.addSubNode(rootNode);
            while (!type.equals(JsonToken.END_DOCUMENT)) {
                if (type.equals(JsonToken.BEGIN_OBJECT) || type.equals(JsonToken.BEGIN_ARRAY)) {
                    if (type.equals(JsonToken.BEGIN_OBJECT)) {
                        jsonReader.beginObject();
                        if (lenient) {
                            // In lenient mode the lookup key is the concatenated stack path; for
                            // {"a":{"b":1}} the outer object is "{" and the inner one "{a{".
                            nameStack.push("{");
                            objectName = buildStackName(nameStack);
                        } else {
                            // In strict mode the key is just the last name, so the top-level
                            // container must match a root node whose data name is "NAME$ROOT".
                            nameStack.push(currentName);
                            objectName = currentName;
                        }
                    }
                    else if (type.equals(JsonToken.BEGIN_ARRAY)) {
                        jsonReader.beginArray();
                        if (lenient) {
                            nameStack.push("[");
                            objectName = buildStackName(nameStack);
                        } else {
                            // Strict mode maps no object for a nested array; its elements are
                            // handled by the following tokens using the array's key name, so
                            // {"items":[{},{}]} creates one "items" object per element.
                            if (!currentName.equals("NAME$ROOT")) {
                                type = jsonReader.peek();
                                continue;
                            }
                            objectName = currentName;
                        }
                    }

                    // Containers with no mapping node are skipped here; only the begin token has
                    // been consumed.
                    JsonMappingNode child = currentNode.getSubNodeWithDataName(objectName);
                    if (child == null) {
                        type =jsonReader.peek();
                        continue;
                    }

                    // The mapped class needs an accessible no-argument constructor; failures
                    // surface as InstantiationException or IllegalAccessException and make the
                    // result null.
                    Object obj = child.getCls().newInstance();
                    if (root == null) {
                        root = obj;
                        objectStack = new Stack<Object>();
                    } else {
                        // Every later instance is handed to the current object through the child
                        // node's member name, once per occurrence.
                        DataMapperUtils.setProperty(currentOject, child.getName(), obj);
                    }

                    if (obj instanceof AbstractList<?>) {
                        // A list switches currentName to "NAME$ARRAY", so its element objects and
                        // bare values are looked up under that name; a list inside a list aborts
                        // the parse.
                        if (!currentName.equals("NAME$ARRAY")) {
                            if (!lenient) {
                                nameStack.push(currentName);
                            }
                            currentName = "NAME$ARRAY";
                        } else {
                            throw new UnsupportedEncodingException("an array cannot contain array.");
                        }
                    }
                    // The root instance has no parent to save, so only non-root switches push the
                    // previous object.
                    if (currentOject == null || currentOject.equals(obj)) {
                        // this is first root case
                    } else {
                        objectStack.push(currentOject);
                    }
                    child.setParent(currentNode);
                    currentNode = child;
                    currentOject = obj;
                }
                else if (type.equals(JsonToken.END_OBJECT)) { // end json object
                    jsonReader.endObject();
                    // An empty name stack means this object's start was never recorded, so there
                    // is nothing to unwind.
                    if (nameStack.isEmpty()) {
                        type = jsonReader.peek();
                        continue;
                    }
                    String name;
                    if (lenient) {
                        // The path is built before popping because the node's data name was
                        // matched against the full path, including this brace.
                        name = buildStackName(nameStack);
                        nameStack.pop();
                    } else {
                        name = nameStack.pop();
                    }

                    if (name == null || name.length() <= 0 || currentNode == null) {
                        name = currentName;
                    } else {
                        String dname = currentNode.getDataName();
                        // The object and node stacks unwind only when the closing name matches the
                        // current node's data name, so unmapped objects leave the current target
                        // unchanged.
                        if (dname != null && dname.equals(name)) {
                            currentOject = objectStack.isEmpty() ? null : objectStack.pop();
                            JsonMappingNode tmpNode = currentNode.getParent();
                            currentNode.setParent(null);
                            currentNode = tmpNode;
                        }
                    }
                    if (lenient) {
                        // Drops the key name pushed for this container, returning the path to the
                        // enclosing container.
                        removePreviouseStackNameIfNeeded(nameStack);
                    }
                    currentName = name;
                }
                else if (type.equals(JsonToken.END_ARRAY)) { // end json array
                    jsonReader.endArray();
                    if (lenient) {
                        nameStack.pop();
                        removePreviouseStackNameIfNeeded(nameStack);
                    }
                }
                else if (type.equals(JsonToken.NAME)) { // json name
                    String name = jsonReader.nextName();
                    type = jsonReader.peek();
                    if (type.equals(JsonToken.BOOLEAN)
                            || type.equals(JsonToken.NUMBER)
                            || type.equals(JsonToken.STRING)) {
                        // Booleans, numbers and strings are all read back as text and passed as
                        // strings to the setter.
                        String value = jsonReader.nextCharacters();
                        if (value != null) {
                            populateElementProperty(currentOject, currentNode, name, value);
                        }
                    }  else {
                        // Null values have no closing token, so pushing their name would leave the
                        // stack unbalanced.
                        if (lenient && !type.equals(JsonToken.NULL)) {
                            nameStack.push(name);
                        }
                        currentName = name;
                    }
                }
                else if (type.equals(JsonToken.NULL)) {
                    jsonReader.nextNull();
                }
                else if (type.equals(JsonToken.BOOLEAN)
                        || type.equals(JsonToken.NUMBER)
                        || type.equals(JsonToken.STRING)) { // json value
                    String value = jsonReader.nextCharacters();
                    if (value != null) {
                        // A bare value, such as an array element, is mapped under currentName, for
                        // example "NAME$ARRAY" inside a root list.
                        populateElementProperty(currentOject, currentNode, currentName, value);
                    }
                }
                type = jsonReader.peek();
            }
        } catch (UnsupportedEncodingException e) {
            root = null;
        } catch (IllegalStateException e) {
            root = null;
        } catch (IOException e) {
            root = null;
        } catch (NullPointerException e) {
            root = null;
        } catch (InstantiationException e) {
            root = null;
        } catch (IllegalAccessException e) {
            root = null;
        } finally {
            // Closes the JsonReader on success and on failure.
            CloseableUtils.closeQuietly(jsonReader);
        }
        return root;
    }

    /**
     * Concatenates the names from the bottom of the stack to the top, so the path reads outermost
     * first; an empty stack yields null.
     */
    private String buildStackName(Stack<String> stack) {
        if (stack.isEmpty())
            return null;
        Iterator<String> iter = stack.iterator();
        StringBuilder buffer = new StringBuilder(stack.size() * 16);
        while (iter.hasNext()) {
            buffer.append(iter.next());
        }
        return buffer.toString();
     }

    /**
     * 스택의 마지막 항목이 "[" 나 "{" 구분자가 아니면 (이전 name이면) 제거한다.
     */
    private void removePreviouseStackNameIfNeeded(Stack<String> stack) {
        if (stack.isEmpty()) {
            return;
        }
        // lastElement is the top of the stack, the most recently pushed entry.
        String name = stack.lastElement();
        if (!(name.equals("[") || name.equals("{"))) {
            stack.pop();
        }
    }

    /**
     * parser 에서 읽어들인 문자열 값을 해당 노드의 대상 맵핑노드를 이용하여 kvps 인스턴스에 매핑한다.
     * @param kvps 파서가 참조하는 대상 셋터 오브젝트 인스턴스
     * @param node 계층적 맵핑 단위 노드
     * @param dataname 데이터 명
     * @param value 데이터 값
     * @return 성의 값이 성공적으로 삽입되었는지 확인(true면 삽입되었고 false면 미삽입되었음을 알려줌)
     */
    private boolean populateElementProperty(Object kvps, JsonMappingNode node, String dataname, String value) {
        // Only a value-type sub-node yields a setter name; a missing or object-type node gives
        // null, and the value is skipped.
        String valueProperty = node.getValuePropertyName(dataname);
        if (CompactStringUtils.isBlank(valueProperty)) {
            return false; // not defined property
        }
        DataMapperUtils.setProperty(kvps, valueProperty, value);
        return true;
    }

    /**
     * root 매핑 노드.
     */
    private JsonMappingNode rootNode = null;
}
