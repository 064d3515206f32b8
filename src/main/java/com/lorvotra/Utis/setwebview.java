/*
 * Two Jsoup passes that rewrite an HTML string for narrow screens. getNewContent sets every
 * table's style to full width with auto height, and getIgamge sets width, max-width and height
 * attributes on every img. Both return the whole reparsed document, or an empty string if
 * processing throws.
 */
package com.lorvotra.Utis;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class setwebview {

    /**
     * 处理手机最适配HTML排版
     */
    public static String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("table");
            for (Element element : elements) {
                // Replaces any inline style the table already has instead of adding to it.
                element.attr("style", "width:100%;height:auto;");
            }
            return doc.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     *
     *  处理手机imgage
     */
    public static String getIgamge(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("width", "100%")
                         .attr("max-width","100%")
                        .attr("height","auto");
            }
            return doc.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
