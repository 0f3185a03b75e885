/*
 * Keeps a local record of saved login accounts in an XML file on external storage, where each
 * account is a string element whose name attribute holds the encrypted username, whose text holds
 * the encrypted password, and whose timeSort attribute holds the last write time in milliseconds.
 * saveData reads the current list through getAllUsers, then either adds a new entry through toXml
 * and appendToNode, or updates an existing one through updateUserInfo, updateData and updateNode.
 * deleteData removes entries by encrypted key. Each change parses the whole file with DOM and
 * writes it all back through doc2XmlFile.
 */
package app.device.info;

import android.os.Environment;
import android.text.TextUtils;

import com.torvenix.chongya.basecommons.bean.SimpleUser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.common.util.CryptoUtils;
import app.common.util.FileUtils2;

/**
 * @功能描述: 用户信息本地缓存
 */
public class UserXmlStore {

    /**
     * File name prefix: every path built in this class is the external storage root, a separator,
     * this value and "9.xml".
     */
    public static final String USER_NAME = "com.torvenix.sdk.bmsdk_users";

    /**
     * 在一个xml文件里面追加一个节点和节点属性
     *
     * @param file xml路径
     * @param key 键
     * @param value 值
     */
    public static void appendToNode(String file, String key, String value) {
        // Parses the file at the given path. If a string element already has this name, only its
        // timeSort is refreshed and its text is kept; otherwise a new element is appended. Any
        // failure, including a missing file, is printed and ignored.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db = factory.newDocumentBuilder();
            Document document = db.parse(new File(file));

            // 获取根节点
            NodeList elementsByTagName = document.getElementsByTagName("map");
            // The first map element is taken as the root; new entries are appended under it.
            Node node = elementsByTagName.item(0);
            boolean isHaveNote = false;
            NodeList nodeList = document.getElementsByTagName("string");
            int length = nodeList.getLength();
            for (int i = 0; i < length; i++) {
                Element item = (Element) nodeList.item(i);
                String nodeKey = item.getAttributeNode("name").getValue();
                if (key.equals(nodeKey)) {
                    // A matching entry keeps its old text and only gets the current time, so
                    // calling this with a new value for a known key does not change the stored
                    // password.
                    if (item.hasAttribute("timeSort")) {
                        item.getAttributeNode("timeSort").setValue(String.valueOf(System.currentTimeMillis()));
                    } else {
                        Attr attr = document.createAttribute("timeSort");
                        attr.setValue(String.valueOf(System.currentTimeMillis()));
                        item.setAttributeNode(attr);
                    }
                    // The document is saved as soon as the match is handled, and the loop stops at
                    // the first matching name.
                    doc2XmlFile(document, file);
                    isHaveNote = true;
                    break;
                }
            }
            // No element had this name, so a new one is built with name, text and timeSort,
            // appended to the root, and then saved.
            if (!isHaveNote) {
                // 创建子节点
                Element createElement = document.createElement("string");
                // 创建属性
                Attr attr = document.createAttribute("name");
                // 设置属性值
                attr.setValue(key);
                Node text = document.createTextNode(value);
                createElement.appendChild(text);
                createElement.setAttributeNode(attr);
                Attr timeSortAttr = document.createAttribute("timeSort");
                timeSortAttr.setValue(String.valueOf(System.currentTimeMillis()));
                createElement.setAttributeNode(timeSortAttr);
                node.appendChild(createElement);
                doc2XmlFile(document, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @功能描述: 根据key删除指定数据
     */
    public static void deleteData(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Stored names are encrypted, so the key must go through the same encryption before it is
        // compared.
        String  data = CryptoUtils.encrypt(key);
        File xmlFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator +USER_NAME+"9.xml" );
        if (xmlFile.exists()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                DocumentBuilder db = factory.newDocumentBuilder();
                Document document = db.parse(xmlFile);
                NodeList nodeList = document.getElementsByTagName("string");
                int length = nodeList.getLength();
                for (int i = 0; i < length; i++) {
                    Element item = (Element) nodeList.item(i);
                    String nodeKey = item.getAttributeNode("name").getValue();
                    // Every element whose name equals the encrypted key is removed from its
                    // parent.
                    if (data.equals(nodeKey)) {
                        Node parentNode = item.getParentNode();
                        parentNode.removeChild(item);
                    }
                }
                // The file is rewritten even when nothing matched.
                doc2XmlFile(document, xmlFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serializes the whole DOM to the file as UTF-8 and replaces its content. Errors are printed
     * and not rethrown, so callers cannot tell whether the write succeeded.
     */
    public static void doc2XmlFile(Document document, String fileName) {
        try {
            // 将document中的内容写入文件中
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            // 编码
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(document), new StreamResult(new File(fileName)));
        } catch (Exception e) {
            System.out.println("更新" + fileName + "出错：" + e);
            e.printStackTrace();
        }
    }

    /**
     * @功能描述: 获取所有已登录过账号列表
     */
    public static List<SimpleUser> getAllUsers() {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Stays null when parsing fails, and is then replaced by an empty list at the end.
        List<SimpleUser> list = null;
        try {
            SAXParser parse = factory.newSAXParser();
            UserXmlHandler xmlHandler = new UserXmlHandler();
            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator +USER_NAME+"9.xml" );
            // UserXmlHandler receives the SAX events and builds the account list that is read on
            // the next line.
            parse.parse(file, xmlHandler);
            list = xmlHandler.getSimpleUsers();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
            // A file that cannot be parsed as XML is deleted, so the next save goes through toXml
            // and creates a new file.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator +USER_NAME+"9.xml" );
            if (file.exists()){
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Callers always get a list, never null: a missing, unreadable or malformed file gives an
        // empty one.
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * @功能描述: 保存用户信息输出到本地xml，key、value均加密
     */
    public static void saveData(SimpleUser simpleUser){
        // Nothing is saved unless both username and password are non-empty.
        if (!TextUtils.isEmpty(simpleUser.getUsername())&& !TextUtils.isEmpty(simpleUser.getPassword())) {
            List<SimpleUser> allUsers = getAllUsers();
            if (allUsers.size() > 0) {
                boolean isHaveUsername = false;
                for (SimpleUser user : allUsers) {
                    // The plain username is compared with the usernames that the handler returns
                    // from the file.
                    if (TextUtils.equals(user.getUsername(), simpleUser.getUsername())) {
                        isHaveUsername = true;
                        // A known user goes through updateUserInfo with no old name. For example,
                        // ("alice", "pw", null) becomes updateData(enc("alice"), enc("pw"), ""),
                        // and updateNode then matches the element by its name attribute.
                        updateUserInfo(simpleUser.getUsername(), simpleUser.getPassword(), null);
                        break;
                    }
                }
                if (!isHaveUsername) {
                    // A new user is stored with both username and password encrypted.
                    toXml(CryptoUtils.encrypt(simpleUser.getUsername()),CryptoUtils.encrypt(simpleUser.getPassword()));
                }
            } else {
                toXml(CryptoUtils.encrypt(simpleUser.getUsername()),CryptoUtils.encrypt(simpleUser.getPassword()));
            }
        }

    }

    /**
     * Adds an entry whose key and password are already encrypted. If the file exists, appendToNode
     * handles it; otherwise a new file is written holding only this entry.
     */
    public static void toXml(String key,String password) {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator +USER_NAME+"9.xml" );
        if (file.exists()) {
            appendToNode(file.getAbsolutePath(), key, password);
        } else {
            // The first entry of a new file is built as text and has no timeSort attribute until a
            // later update adds one.
            String value = "<string name=\"" + key + "\">" + password + "</string>";
            FileUtils2.writeStringToFile(Environment.getExternalStorageDirectory().getPath() + File.separator +USER_NAME+"9.xml",
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<map>\n" + value + "\n</map>");
        }
    }

    /**
     * @功能描述: 更新xml文件中的string节点
     */
    public static void updateNode(String xmlPath, String text, String name, String value) {
        // text is the name the element should end up with, name is the old name to look for, and
        // value is the new text. A non-empty name renames the matching element; an empty name
        // updates the element whose name already equals text.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db = factory.newDocumentBuilder();
            Document document = db.parse(new File(xmlPath));
            NodeList resources = document.getElementsByTagName("string");
            int length = resources.getLength();
            for (int i = 0; i < length; i++) {
                Element ele = (Element) resources.item(i);
                if (!TextUtils.isEmpty(name)) {
                    Attr attr = ele.getAttributeNode("name");
                    String nodeName = attr.getValue();
                    if (name.equals(nodeName)) {
                        // 设置属性值
                        attr.setValue(text);
                        ele.setTextContent(value);
                        if (ele.hasAttribute("timeSort")) {
                            ele.getAttributeNode("timeSort").setValue(String.valueOf(System.currentTimeMillis()));
                        } else {
                            // 创建属性
                            Attr timeSortAttr = document.createAttribute("timeSort");
                            timeSortAttr.setValue(String.valueOf(System.currentTimeMillis()));
                            ele.setAttributeNode(timeSortAttr);
                        }
                        // Only the first element with the old name is changed.
                        break;
                    }
                } else {
                    String textContent = ele.getAttributeNode("name").getValue();
                    // The name matches and the stored value differs, so the text is replaced,
                    // timeSort is refreshed and the loop stops.
                    if (text.equals(textContent) && !value.equals(ele.getTextContent())) {
                        ele.setTextContent(value);
                        if (ele.hasAttribute("timeSort")) {
                            ele.getAttributeNode("timeSort").setValue(String.valueOf(System.currentTimeMillis()));
                        } else {
                            // 创建属性
                            Attr timeSortAttr = document.createAttribute("timeSort");
                            timeSortAttr.setValue(String.valueOf(System.currentTimeMillis()));
                            ele.setAttributeNode(timeSortAttr);
                        }
                        break;
                    } else if (text.equals(textContent) && value.equals(ele.getTextContent())) {
                        if (ele.hasAttribute("timeSort")) {
                            ele.getAttributeNode("timeSort").setValue(String.valueOf(System.currentTimeMillis()));
                        } else {
                            // 创建属性
                            Attr timeSortAttr = document.createAttribute("timeSort");
                            timeSortAttr.setValue(String.valueOf(System.currentTimeMillis()));
                            ele.setAttributeNode(timeSortAttr);
                        }
                    }
                }
            }
            // The document is written back even when no element matched.
            doc2XmlFile(document, xmlPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @功能描述: 更新节点数据
     */
    public static void updateUserInfo(String username,String password, String oldusername) {
        // Nothing is done unless both username and password are non-empty.
        if (TextUtils.isEmpty(username)||TextUtils.isEmpty(password)){
            return;
        }
        String key = CryptoUtils.encrypt(username);
        String value = CryptoUtils.encrypt(password);
        // An old username is encrypted so it can be matched; without one, an empty string sends
        // updateNode into its match-by-key branch.
        if (!TextUtils.isEmpty(oldusername)){
            oldusername = CryptoUtils.encrypt(oldusername);
        }else {
            oldusername = "";
        }
        updateData(key,value,oldusername);
    }

    /**
     * @功能描述: 更新节点数据
     */
    public static void updateData(String key, String value,String oldKey) {
        File xmlFile = new File(Environment.getExternalStorageDirectory().getPath()+File.separator +USER_NAME+"9.xml" );
        // If the file is missing, there is nothing to update, so a new file is written holding
        // only this entry, without timeSort.
        if (xmlFile.exists()) {
            updateNode(xmlFile.getAbsolutePath(), key, oldKey,value);
        }else {
            String valueStr = "<string name=\"" + key + "\">" + value + "</string>";
            FileUtils2.writeStringToFile(Environment.getExternalStorageDirectory().getPath() + File.separator +USER_NAME+"9.xml",
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<map>\n" + valueStr + "\n</map>");
        }
    }

}
