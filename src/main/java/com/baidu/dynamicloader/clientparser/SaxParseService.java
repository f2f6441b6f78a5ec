/*
 * Builds a Client from a client.xml stream in one synchronous SAX pass. An anonymous handler
 * writes into the Client as start tags arrive, and elements other than client and widgetView are
 * ignored.
 */
package com.baidu.dynamicloader.clientparser;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用 SAX 解析插件的 client.xml：
 * <pre>
 * &lt;client pluginPackageName="com.example.widget" pluginGestureIntercepted="true"&gt;
 *     &lt;widgetView type="4x2" layoutName="widget_4x2" previewName="preview_widget_4x2"/&gt;
 * &lt;/client&gt;
 * </pre>
 */
public class SaxParseService {

    public Client getClient(InputStream in) throws Exception {
        final Client client = new Client();
        // Returns only after the whole document is parsed; malformed XML throws from here and no
        // partial Client is returned.
        SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                // Matches on qName, which works because the file uses unprefixed element names. A
                // second client element would overwrite the package name and flag.
                if ("client".equals(qName)) {
                    client.setPluginPackageName(attributes.getValue("pluginPackageName"));
                    client.setPluginGestureIntercepted(
                            Boolean.parseBoolean(attributes.getValue("pluginGestureIntercepted")));
                } else if ("widgetView".equals(qName)) {
                    // Attributes missing from the element come through as null, both for the map
                    // key and for the layout and preview names.
                    client.getPluginWidgetViews().put(attributes.getValue("type"),
                            new ClientWidgetView(attributes.getValue("layoutName"),
                                    attributes.getValue("previewName")));
                }
            }
        });
        return client;
    }
}
