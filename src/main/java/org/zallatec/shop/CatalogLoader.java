/*
 * Fetches a product catalog XML from a URL on its own thread and turns each product element into a
 * ProductCatalog.ProductEntry in the static ProductCatalog.products list. The list is set to null
 * once the stream opens and replaced by a new list once the parser accepts the stream. Other
 * threads may therefore see null or a partly filled list while run is working. At the end the
 * handler gets one empty message: 202 if the list is null or empty, 201 otherwise.
 */
package org.zallatec.shop;

import android.os.Handler;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.zallatec.utils.NetworkHelper;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each load needs a new loader, because a Thread can only be started once.
 */
final class CatalogLoader extends Thread {
    final ProductCatalog catalog;
    final String url;
    final Handler handler;

    CatalogLoader(ProductCatalog c, String url, Handler h) {
        catalog = c;
        this.url = url;
        handler = h;
    }

    @Override
    public final void run() {
        try {
            // 1. load XML
            InputStream in = NetworkHelper.openStream(url);
            // Clearing here means a parse failure after the stream opens leaves null or only the
            // entries read so far, not the previous load's list.
            ProductCatalog.products = null;

            // 2. parse XML
            final String charset = "utf-8";
            XmlPullParser _xmlPullParser = Xml.newPullParser();
            try {
                _xmlPullParser.setInput(in, charset);
                ProductCatalog.products = new ArrayList<ProductCatalog.ProductEntry>();
                int eventType;
                eventType = _xmlPullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (_xmlPullParser.getName().equalsIgnoreCase("product")) {
                                ProductCatalog.ProductEntry pe = new ProductCatalog.ProductEntry();
                                // Attributes are read by position, not by name, so the feed must
                                // list them in this order: id, four extra values, then the enable
                                // flag.
                                pe.id = _xmlPullParser.getAttributeValue(0);
                                pe.extraOne = _xmlPullParser.getAttributeValue(1);
                                pe.extraTwo = _xmlPullParser.getAttributeValue(2);
                                pe.extraThree = _xmlPullParser.getAttributeValue(3);
                                pe.extraFour = _xmlPullParser.getAttributeValue(4);
                                pe.enabled = _xmlPullParser.getAttributeValue(5);
                                ProductCatalog.products.add(pe);
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            break;
                    }
                    eventType = _xmlPullParser.next();
                }
            } catch (XmlPullParserException e) {
            } catch (IOException ee) {
            }

        } catch (Exception e) {}

        if(ProductCatalog.products == null || ProductCatalog.products.size()<=0) {
            handler.sendEmptyMessage(202);
        } else {
            handler.sendEmptyMessage(201);
        }
    }
}
