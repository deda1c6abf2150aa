/*
 * SAX handler that builds ApplicationBean objects into the static appList, which callers read
 * after parse returns. startDocument replaces the list, so each parse starts from an empty one,
 * and the text between tags is gathered into one buffer per element.
 */
package com.milavia.android.LWPSMS.core;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the more-apps list: an app element per app, holding appName, playStoreLink and iconLink.
 */
public class AppListHandler extends DefaultHandler {

	/** The apps of the last response. */
	public static List<ApplicationBean> appList = new ArrayList<ApplicationBean>();

	private ApplicationBean app;
	private final StringBuilder text = new StringBuilder();

	@Override
	public void startDocument() {
		appList = new ArrayList<ApplicationBean>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing at every start tag drops whitespace between elements, so each leaf element
		// keeps only its own text.
		text.setLength(0);
		if (qName.equals("app")) {
			app = new ApplicationBean();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// The parser may deliver one element's text in several chunks, so they are appended and
		// joined at the end tag.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		if (qName.equals("app")) {
			// A bean joins the list only when its closing app tag is reached.
			appList.add(app);
		} else if (qName.equals("appName")) {
			app.setAppName(value);
		} else if (qName.equals("playStoreLink")) {
			app.setPlayStoreLink(value);
		} else if (qName.equals("iconLink")) {
			app.setIconLink(value);
		}
	}
}
