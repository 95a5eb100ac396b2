/*
 * Tests main's download of a promoted app from PromoServer and the SaxDoc parser that reads its
 * XML. main reaches the server through the JVM's http proxy properties, which are set before the
 * activity is built. Running AsyncTasks inline makes the download finish inside setup(), so the
 * first Back already sees its result. Each test starts its own server on a free port, and
 * stopServer clears the proxy properties and stops the server, so later tests in the same JVM are
 * not routed through it.
 */
package com.rentevo;

import static com.rentevo.MainTest.pressBack;
import static com.rentevo.MainTest.startedUri;
import static com.rentevo.MainTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;

import com.sun.net.httpserver.HttpServer;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import promo.PromoServer;

/** The promoted app's download, from the stand-in promo server reached through the JVM's proxy. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {
	private HttpServer server;

	/** Serves folder through the proxy setting and launches main, whose download ends in setup(). */
	private main launchWith(String folder) throws Exception {
		// Port 0 lets the system pick a free port, which the proxy port property then reads back
		// from the server.
		server = PromoServer.start(0, folder);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// Each AsyncTask now runs on the calling thread as soon as it is executed, instead of
		// waiting to be run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return Robolectric.buildActivity(main.class).setup().get();
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// server is still null in tests that never called launchWith, such as the SaxDoc test.
		if (server != null) server.stop(0);
	}

	@Test
	public void firstBackShowsTheDownloadedApp() throws Exception {
		main activity = launchWith("stubs/promo/www");
		Dialog dialog = pressBack(activity);
		assertEquals("How to Fold a Paper Boat", title(dialog));
		assertEquals("market://details?id=com.example.paperboat", startedUri(activity, dialog, R.id.myinstall));
	}

	@Test
	public void thisSameAppIsNotPromoted() throws Exception {
		// The pictures are copied from the served sample folder, so this folder differs only in
		// its XML.
		Path folder = Files.createTempDirectory("promo");
		Path kids = Files.createDirectories(folder.resolve("popularize/kids"));
		for (String name : new String[] {"popularize_icon.png", "popularize1.jpg", "popularize2.jpg"}) {
			Files.copy(Paths.get("stubs/promo/www/popularize/kids", name), kids.resolve(name));
		}
		// The single item's appid is com.rentevo, the package of this app, and the test expects
		// the dialog not to show this item.
		Files.write(kids.resolve("popularize.xml"), ("<popularize><item><apptitle>Self</apptitle>"
				+ "<appid>com.rentevo</appid><appmore>me</appmore></item></popularize>").getBytes("UTF-8"));
		assertNotEquals("Self", title(pressBack(launchWith(folder.toString()))));
	}

	@Test
	public void saxDocReadsEachItemTrimmedAndLeavesMissingFieldsEmpty() throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		XMLReader xr = spf.newSAXParser().getXMLReader();
		SaxDoc sax = new SaxDoc();
		xr.setContentHandler(sax);
		// The values carry spaces and newlines around them, and the second item has no appid or
		// appmore, which are the cases the asserts check.
		xr.parse(new InputSource(new StringReader("<popularize>"
				+ "<item><apptitle> A </apptitle>\n<appid>\n com.a </appid><appmore>pub</appmore></item>"
				+ "<item><apptitle>B</apptitle></item></popularize>")));
		List<Popularize> items = sax.getParsedData();
		assertEquals(2, items.size());
		assertEquals("A", items.get(0).getAppTitle());
		assertEquals("com.a", items.get(0).getAppID());
		assertEquals("pub", items.get(0).getAppMore());
		assertEquals("B", items.get(1).getAppTitle());
		// A missing field reads as an empty string, not null.
		assertEquals("", items.get(1).getAppID());
		assertEquals("", items.get(1).getAppMore());
	}
}
