/*
 * Turns an XML stream into nested JSON in a single pass with a pull parser. It keeps a stack of
 * objects under construction, and a parallel stack of their tag names. Each element is attached to
 * its parent on its end tag, and the finished tree is stored in json. It is reached through a
 * lazily created single instance.
 */
package app.core;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayDeque;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The container's manifest (res/Manifest.xml) as JSON: each element an object holding its attributes and
 * children, an element with only text its text.
 */
public class Manifest {

    /**
     * Created on the first getInstance call. Its json stays null until a parse succeeds.
     */
    private static Manifest instance;

    public JSONObject json;

    public static Manifest getInstance() {
        if (instance == null) {
            instance = new Manifest();
        }
        return instance;
    }

    public void parse(InputStream is) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            JSONObject root = new JSONObject();
            // The root sits at the bottom of the stack, so the top-level element ends up under its
            // own name in root.
            ArrayDeque<JSONObject> stack = new ArrayDeque<JSONObject>();
            ArrayDeque<String> names = new ArrayDeque<String>();
            stack.push(root);
            StringBuilder text = new StringBuilder();
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    JSONObject node = new JSONObject();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    stack.push(node);
                    names.push(parser.getName());
                    // The text buffer is cleared at every start and end tag, so only the text
                    // since the last tag is kept.
                    text.setLength(0);
                } else if (ev == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                } else if (ev == XmlPullParser.END_TAG) {
                    JSONObject node = stack.pop();
                    String name = names.pop();
                    // An element with no attributes and no children becomes its trimmed text, e.g.
                    // <version>1.0</version> gives "1.0", and an empty one gives "". An element
                    // with attributes keeps only its attributes and children, and its text is
                    // dropped.
                    Object value = (node.length() == 0) ? text.toString().trim() : node;
                    // accumulate turns repeated sibling names into a JSON array, e.g. two <page>
                    // elements give "page":[{...},{...}].
                    stack.peek().accumulate(name, value);
                    text.setLength(0);
                }
            }
            // Assigned only after the whole document parses. On an error the previous json stays
            // and the exception is logged.
            json = root;
        } catch (Exception e) {
            Logger2.logException(e);
        } finally {
            try {
                // The stream is closed whether or not parsing succeeded.
                is.close();
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public String toString() {
        return json == null ? "{}" : json.toString();
    }
}
