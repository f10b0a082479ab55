/*
 * Pulls the inner content of an HTML body element out of a string by two separate static routes.
 * One is a namespace-aware XML pull parse that keeps only the text event right after a body start
 * tag. The other is a Jericho parse that returns the body's full inner markup, tags included.
 */
package lgt.call.ifp;

import java.io.StringReader;
import java.util.List;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HtmlParser {

	/**
	 * Returns "" when the body's first child is a tag rather than text, or when there is no body
	 * element; markup the pull parser cannot read makes next() throw.
	 */
	public static String getBodyText2(String input) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(new StringReader(input));
		int eventType = xpp.getEventType();
		String bodyText = "";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if (xpp.getName().equals("body")) {
					xpp.next();
					bodyText = xpp.getEventType() == XmlPullParser.TEXT ? xpp.getText() : "";
				}
				break;
			case XmlPullParser.END_TAG:
				xpp.getName();
				if (xpp.getName().equals("body")) {
				}
				break;
			case XmlPullParser.TEXT:
				break;
			}
			eventType = xpp.next();
		}

		return bodyText;
	}

	public static String getBodyText(String input) throws Exception {

		String body = "";
		Source source = new Source(input.subSequence(0, input.length()));

		List<Element> elementList = source.getAllElements("body");

		// Each pass overwrites body, so with several body elements the last one wins, and none
		// leaves "". For example, "<html><body><p>Hi</p></body></html>" gives "<p>Hi</p>".
		for (int index = 0; index < elementList.size(); index++) {

			Element element = elementList.get(index);
			body = element.getContent().toString();

		}

		return body;
	}

}
