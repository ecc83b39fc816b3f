package net.daum.mf.common.data.xml;

import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * Xml Data Bean Mapper
 *
 */
public class XmlDataMapper {

    private XmlMappingNode rootNode;

    /**
     * constructor
     */
    public XmlDataMapper() {
        setMappingNode(null);
    }

    /**
     * constructor
     *
     * @param node
     *        mapping Tree's root Mapping Node
     */
    public XmlDataMapper(XmlMappingNode node) {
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
     * parsing XML from url to bean object
     *
     * @param url
     *        api url
     * @return new data object - used cast
     */
    public Object parseWithUrl(String url) {
        // Each call builds a new parser, so no parse state is shared between calls.
        return new XmlDataMapperParser(rootNode).parseWithUrl(url, null);
    }

    /**
     * parsing XML from url to bean object
     *
     * @param url
     *        api url
     * @param encoding
     *        charcter encoding name
     * @return new data object - used cast
     */
    public Object parseWithUrl(String url, String encoding) {
        return new XmlDataMapperParser(rootNode).parseWithUrl(url, encoding);
    }

    /**
     * parsing XML from url to bean object
     *
     * @param url
     *        api url
     * @param encoding
     *        charcter encoding name
     * @param userAgent
     *        user agent
     * @return new data object - used cast
     */
    public Object parseWithUrl(String url, String encoding, String userAgent) {
        return new XmlDataMapperParser(rootNode).parseWithUrl(url, encoding, userAgent);
    }

    /**
     * parsing XML string to bean object
     *
     * @param xml
     *        xml format string
     * @return new data object - used cast
     */
    public Object parseString(String xml) {
        // Any failure while reading or mapping gives null, never a partial object.
        Object ret = null;
        XmlPullParser xpp = Xml.newPullParser();
        XmlDataMapperParser parser = new XmlDataMapperParser(rootNode);

        try {
            xpp.setInput(new StringReader(xml));
            ret = parser.parseWithPullParser(xpp);
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * serializing bean object to xml format string
     *
     * @param obj
     *        target object
     * @return xml format string
     */
    public String serialize(Object obj) {
        return new XmlDataMapperSerializer(rootNode).serialize(obj);
    }

    /**
     * private value와 list value를 text로 파일 저장 시 private value와 list value를 올바르게 저장할수
     * 있도록 함.
     *
     * @param obj
     *        <pre>
     * value object
     * ex)
     * class Test {
     * private String id
     * List<String> list;
     * }
     * </pre>
     * @param file
     *        <pre>
     * 저장할 이름을 가진 빈 파일.
     * </pre>
     */
    public boolean serializeToFileAtomically(Object obj, File file) {
        // Returns false when an existing target is not writable, the temp file cannot be made,
        // writing or closing fails, or the rename fails.
        boolean isSucceed = false;

        if (file.exists() && !file.canWrite())
            return isSucceed;

        // 임시 파일을 write하고, rename한다.
        boolean isWriteDone = false;

        File backupFile;
        try {
            // The temp file sits in the target's own directory so the rename stays on one file
            // system and replaces the target in one step.
            backupFile = File.createTempFile("daum_", ".tmp", file.getParentFile());
        } catch (IOException e) {
            return isSucceed;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(backupFile);
            // getBytes uses the platform default charset, which is not necessarily the encoding
            // named in the XML declaration.
            fos.write(serialize(obj).getBytes());
            isWriteDone = true;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (IllegalStateException e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // close 실패 시에도 저장 실패로 처리
                    isWriteDone = false;
                }
            }
            if (!isWriteDone) {
                backupFile.delete();
            }
        }

        if (isWriteDone) {
            if (!backupFile.renameTo(file)) {
                backupFile.delete();
            } else {
                isSucceed = true;
            }
        }

        return isSucceed;
    }
}
