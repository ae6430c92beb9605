/*
 * STAND-IN for Weldero's main program, the host that loads its tools: not the real program, only what
 * the Objects DB tool needs of it. It starts Apache Felix with EventAdmin, serves org.weldero.* and
 * org.osgi.service.event from its class path, installs and starts the built bundle (which opens the
 * window), then reads typed commands:
 *   connect FILE   open the connection that a settings file describes (closing any open one first)
 *   disconnect     close the connection
 *   locale TAG     post the language notice (e.g. locale de)
 *   open           start the tool again after Close
 *   quit
 * Run from the project's root: java -cp "target/classes:target/lib/*" stubs/WelderoHost.java [FILE]
 */
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.weldero.db.objects.Connect;
import org.weldero.jdialog.JBDialogActivator;

public class WelderoHost {
	private static final String PACKAGES = "org.weldero.db,org.weldero.db.interfaces,org.weldero.db.objects,"
			+ "org.weldero.jdialog,org.weldero.resources,org.weldero.toolbar,org.weldero.widgets.grid,"
			+ "org.weldero.widgets.gridp,org.osgi.service.event;version=1.4.0";

	private Framework felix = null;
	private Bundle tool = null;
	private Connect connect = null;

	public static void main(String[] args) throws Exception {
		WelderoHost host = new WelderoHost();
		if (args.length > 0) {
			host.command("connect " + args[0]);
		}
		host.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			try {
				host.command(line.trim());
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		host.stop();
		System.exit(0);
	}

	public void start() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put("org.osgi.framework.storage", "target/felix-cache");
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		config.put("org.osgi.framework.system.packages.extra", PACKAGES);
		felix = new FrameworkFactory().newFramework(config);
		felix.start();
		BundleContext context = felix.getBundleContext();
		context.installBundle(new File("target/lib/org.apache.felix.eventadmin.jar").toURI().toString()).start();
		tool = context.installBundle(new File("target/org.weldero.dbobjects.jar").toURI().toString());
		tool.start();
	}

	public void stop() throws Exception {
		felix.stop();
		felix.waitForStop(0);
	}

	public Bundle getTool() {
		return tool;
	}

	public void command(String line) throws Exception {
		String[] words = line.split("\\s+", 2);
		switch (words[0]) {
		case "connect":
			if (connect != null) {
				command("disconnect");
			}
			Properties settings = new Properties();
			try (InputStream in = new FileInputStream(words[1])) {
				settings.load(in);
			}
			connect = new Connect(settings);
			connect.open();
			post(JBDialogActivator.TOPIC_connect, null);
			break;
		case "disconnect":
			if (connect != null) {
				connect.close();
				connect = null;
				post(JBDialogActivator.TOPIC_connect, null);
			}
			break;
		case "locale":
			post(JBDialogActivator.TOPIC_locale,
					Map.of(JBDialogActivator.PROPERTY_locale, Locale.forLanguageTag(words[1])));
			break;
		case "open":
			tool.start();
			break;
		default:
			System.out.println("commands: connect FILE, disconnect, locale TAG, open, quit");
		}
	}

	// notices go through EventAdmin; none before the framework runs
	private void post(String topic, Map<String, ?> properties) {
		if (felix != null) {
			BundleContext context = felix.getBundleContext();
			EventAdmin events = context.getService(context.getServiceReference(EventAdmin.class));
			events.postEvent(new Event(topic, properties));
		}
	}
}
