package org.weldero.jdialog;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * Activator of a tool's window: follows the program's language and connection notices
 * (EventAdmin topics) and saves the window's parameters when the tool stops
 *
 */
public abstract class JBDialogActivator implements BundleActivator {
	// the program's notices and the language notice's locale property (a Locale)
	public static final String TOPIC_locale = "org/weldero/LOCALE_CHANGED";
	public static final String TOPIC_connect = "org/weldero/CONNECT_CHANGED";
	public static final String PROPERTY_locale = "locale";

	protected BundleContext context = null;

	public abstract void changeLocale(Locale locale);

	public abstract void changeConnect();

	public abstract void saveComponentParams();

	protected void createLocaleSubscriber() {
		subscribe(TOPIC_locale, event -> changeLocale((Locale) event.getProperty(PROPERTY_locale)));
	}

	protected void createConnectSubscriber() {
		subscribe(TOPIC_connect, event -> changeConnect());
	}

	// the handler runs on the Swing thread; the registration ends when the bundle stops
	private void subscribe(String topic, EventHandler handler) {
		Dictionary<String, Object> props = new Hashtable<String, Object>();
		props.put(EventConstants.EVENT_TOPIC, topic);
		context.registerService(EventHandler.class,
				event -> SwingUtilities.invokeLater(() -> handler.handleEvent(event)), props);
	}

	public void stop(BundleContext context) throws Exception {
		saveComponentParams();
	}
}
