/*
 * Reads a level's XML resource into a LevelData by collecting the trimmed text of each row element
 * in document order and skipping all other tags. Read errors become an IllegalStateException, and
 * the parser is closed on both paths.
 */
package com.dallenor.block.puzzles.data;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LevelDataPullParser
{
    /**
     * Parses a level file of res/xml: {@code <level><row>aab</row>...</level>}.
     */
    public static LevelData parseXmlLevelsData(Context context, int xmlResId)
    {
        List<String> rows = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
                    // nextText leaves the parser on the row's end tag, so the loop's next()
                    // carries on after it; trim drops layout whitespace.
                    rows.add(parser.nextText().trim());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Can't read level file " + xmlResId, e);
        } finally {
            parser.close();
        }
        return new LevelData(rows.toArray(new String[0]));
    }
}
