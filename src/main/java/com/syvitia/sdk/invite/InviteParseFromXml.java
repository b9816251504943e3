/*
 * Reads the invite XML resource once with a pull parser, collecting the element tags under each
 * template tag into a separate list. Each template tag starts a new list. A later template for the
 * same country, or with no country, replaces the earlier one. When parsing ends, the list for the
 * requested country wins, then the country-less list, and otherwise an empty list, so the result
 * is never null.
 */
package com.syvitia.sdk.invite;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the invite templates from res/xml/invite.xml. A template with a country attribute serves that
 * country; the template without one serves every other country, including the empty one.
 */
public class InviteParseFromXml
{
    public static ArrayList<InviteElement> initTemplates(Context context, String country) throws ParserConfigurationException, SAXException, IOException
    {
        ArrayList<InviteElement> byCountry = null;
        ArrayList<InviteElement> byDefault = null;
        ArrayList<InviteElement> current = null;
        XmlResourceParser parser = context.getResources().getXml(R.xml.invite);
        try
        {
            // Only start tags matter; end tags and text are skipped, so the structure of the tags
            // is not checked.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                if (event != XmlPullParser.START_TAG)
                {
                    continue;
                }
                if ("template".equals(parser.getName()))
                {
                    String templateCountry = parser.getAttributeValue(null, "country");
                    current = new ArrayList<InviteElement>();
                    if (templateCountry == null)
                    {
                        byDefault = current;
                    }
                    else if (templateCountry.equalsIgnoreCase(country))
                    {
                        byCountry = current;
                    }
                }
                else if ("element".equals(parser.getName()) && current != null)
                {
                    InviteElement element = new InviteElement();
                    element.name = parser.getAttributeValue(null, "name");
                    // This is 0 when the icon attribute is absent.
                    element.iconRes = parser.getAttributeResourceValue(null, "icon", 0);
                    element.sdk = parser.getAttributeValue(null, "sdk");
                    element.packageName = parser.getAttributeValue(null, "package");
                    element.action = parser.getAttributeValue(null, "action");
                    element.type = parser.getAttributeValue(null, "type");
                    current.add(element);
                }
            }
        }
        catch (XmlPullParserException e)
        {
            // Pull-parser errors are wrapped as SAXException so callers only deal with the
            // declared checked exceptions.
            throw new SAXException(e);
        }
        finally
        {
            // The parser is closed here even when parsing fails.
            parser.close();
        }
        if (byCountry != null)
        {
            return byCountry;
        }
        return byDefault != null ? byDefault : new ArrayList<InviteElement>();
    }
}
