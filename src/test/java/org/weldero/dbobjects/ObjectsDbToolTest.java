/*
 * Drives the tool's window as a user would, with a WelderoHost running the bundle on a PostgreSQL
 * database. The tests find Swing components by type and caption, act on them through the event
 * thread, and poll until the window shows the expected state. They share one window and one host,
 * and each relies on the page, tab or list the previous one left, so @Order sets the only valid
 * sequence. Captions are checked in English except in the language test, which switches back to
 * English at its end.
 */
package org.weldero.dbobjects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.osgi.framework.Bundle;

import stubs.WelderoHost;

/** The jobs of the window, as a user meets them: the stand-in host runs the bundle in Felix on PostgreSQL. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ObjectsDbToolTest {
	/**
	 * The one settings file serves both Fixture and the host's connect command.
	 */
	private static final String SETTINGS = "stubs/postgres.properties";
	private static WelderoHost host = null;

	@BeforeAll
	static void start() throws Exception {
		// Builds the test database, then closes this connection, before the host opens its own.
		Fixture.connect(SETTINGS).close();
		host = new WelderoHost();
		// Connecting before start lets the tool open with a connection already current.
		host.command("connect " + SETTINGS);
		host.start();
	}

	@AfterAll
	static void stop() throws Exception {
		host.command("disconnect");
		host.stop();
	}

	/**
	 * 45 tables at 20 per page give three pages.
	 */
	@Test
	@Order(1)
	void opensWithItsPartsAndTheTablesListed() throws Exception {
		JFrame frame = frame();
		assertEquals("Objects DB", frame.getTitle());
		button(frame, "Table");
		button(frame, "View");
		button(frame, "Close");
		JTabbedPane tabs = find(frame, JTabbedPane.class).get(0);
		assertTrue(tabs.getTitleAt(0).endsWith("Columns") && tabs.getTitleAt(1).endsWith("SQL script")
				&& tabs.getTitleAt(2).endsWith("Data"));
		assertRows(objects(), 20, "customer");
		// The objects grid's second column holds the object's kind.
		assertEquals("table", objects().getValueAt(0, 1));
		assertEquals("page 1 of 3", label(frame, "page").getText());
		assertEquals("records: 45", label(frame, "records").getText());
	}

	@Test
	@Order(2)
	void followsTheConnectionNotice() throws Exception {
		// Selecting a row fills the columns grid, so the disconnect can be seen clearing both
		// grids.
		click(objects(), 0);
		host.command("disconnect");
		await(() -> objects().getRowCount() == 0 && grid(1).getRowCount() == 0);
		host.command("connect " + SETTINGS);
		await(() -> objects().getRowCount() == 20);
		assertRows(objects(), 20, "customer");
	}

	/**
	 * 21 views at 20 per page leave only v20 on the second page, and its script is qualified with
	 * the public schema.
	 */
	@Test
	@Order(3)
	void switchesBetweenTablesAndViews() throws Exception {
		press("View", 0);
		assertRows(objects(), 20, "big_orders");
		assertEquals("view", objects().getValueAt(0, 1));
		// the views' own pages
		press(">", 0);
		assertRows(objects(), 1, "v20");
		click(objects(), 0);
		assertTrue(script().startsWith("create view public.v20 as"), script());
		// Going back to tables shows their first page again.
		press("Table", 0);
		assertRows(objects(), 20, "customer");
	}

	/**
	 * Sorted names give page 1 customer, item, note, orders and t01 to t16, page 2 t17 to t36, and
	 * page 3 t37 to t41 (five rows). ">" on the last page and "<" on the first stay put. Typing
	 * "x" keeps page 3 and leaves "3" in the field.
	 */
	@Test
	@Order(4)
	void pagesThroughTheTables() throws Exception {
		JLabel page = label(frame(), "page");
		press(">", 0);
		assertRows(objects(), 20, "t17");
		press(">|", 0);
		assertRows(objects(), 5, "t37");
		assertEquals("page 3 of 3", page.getText());
		press(">", 0);
		assertRows(objects(), 5, "t37");
		press("<", 0);
		assertRows(objects(), 20, "t17");
		press("|<", 0);
		assertRows(objects(), 20, "customer");
		press("<", 0);
		assertRows(objects(), 20, "customer");
		typePage(0, "3");
		assertRows(objects(), 5, "t37");
		typePage(0, "x");
		assertRows(objects(), 5, "t37");
		assertEquals("3", find(frame(), JTextField.class).get(0).getText());
		typePage(0, "1");
		assertRows(objects(), 20, "customer");
	}

	@Test
	@Order(5)
	void showsATablesColumnsAndScript() throws Exception {
		// Row 0 is customer: id, name (not null) and code (nullable).
		click(objects(), 0);
		JTable columns = grid(1);
		assertRows(columns, 3, "id");
		assertEquals("varchar(40)", columns.getValueAt(1, 1));
		assertEquals(true, columns.getValueAt(1, 2));
		assertEquals(false, columns.getValueAt(2, 2));
		String script = script();
		assertTrue(script.contains("create table public.customer ("), script);
		assertTrue(script.contains("constraint customer_pkey primary key (id)"), script);
		assertTrue(script.contains("create unique index customer_code"), script);
	}

	@Test
	@Order(6)
	void showsAViewsColumnsAndScript() throws Exception {
		press("View", 0);
		click(objects(), 0);
		assertRows(grid(1), 2, "id");
		// The view text keeps PostgreSQL's own "SELECT", since script() here does not lower the
		// case.
		assertTrue(script().startsWith("create view public.big_orders as SELECT"), script());
	}

	@Test
	@Order(7)
	void pagesThroughATablesData() throws Exception {
		press("Table", 0);
		// Row 1 is item. Its 40 rows at 18 per page give pages starting at ids 1, 19 and 37, the
		// last with 4 rows. Button index 1 and the second records label belong to the data grid's
		// bar.
		click(objects(), 1);
		JTabbedPane tabs = find(frame(), JTabbedPane.class).get(0);
		onEdt(() -> tabs.setSelectedIndex(2));
		await(() -> grid(2).getRowCount() == 18);
		assertRows(grid(2), 18, 1);
		assertEquals("records: 40", find(frame(), JLabel.class, "records").get(1).getText());
		press(">", 1);
		assertRows(grid(2), 18, 19);
		press(">", 1);
		assertRows(grid(2), 4, 37);
		press(">", 1);
		assertRows(grid(2), 4, 37);
		press("|<", 1);
		assertRows(grid(2), 18, 1);
		press("<", 1);
		assertRows(grid(2), 18, 1);
		press(">|", 1);
		assertRows(grid(2), 4, 37);
		typePage(1, "2");
		assertRows(grid(2), 18, 19);
	}

	@Test
	@Order(8)
	void followsTheLanguageNotice() throws Exception {
		// Titles, labels, tab titles, column headers and paginator captions all follow the notice;
		// switching back to English keeps the next test's "Close" caption valid.
		host.command("locale de");
		await(() -> frame().getTitle().equals("Objekte DB"));
		JFrame frame = frame();
		button(frame, "Schlie\u00dfen");
		label(frame, "Tabellen und Sichten");
		label(frame, "Struktur");
		assertTrue(find(frame, JTabbedPane.class).get(0).getTitleAt(0).endsWith("Spalten"));
		assertEquals("Typ", objects().getColumnModel().getColumn(1).getHeaderValue());
		assertEquals("Nicht null", grid(1).getColumnModel().getColumn(2).getHeaderValue());
		assertEquals("Seite 1 von 3", label(frame, "Seite").getText());
		host.command("locale en");
		await(() -> frame().getTitle().equals("Objects DB"));
	}

	@Test
	@Order(9)
	void closesAndReopensAtTheSavedSize() throws Exception {
		JFrame frame = frame();
		// Size and divider are set on the event thread before closing, so these are the values
		// stored.
		onEdt(() -> frame.setSize(900, 600));
		onEdt(() -> find(frame, JSplitPane.class).get(0).setDividerLocation(350));
		press("Close", 0);
		assertTrue(!frame.isDisplayable());
		// Closing stops the tool bundle, which stays installed in RESOLVED until the open command
		// starts it again.
		assertEquals(Bundle.RESOLVED, host.getTool().getState());
		host.command("open");
		JFrame reopened = frame();
		assertTrue(reopened != frame);
		assertEquals(new Dimension(900, 600), reopened.getSize());
		assertEquals(350, find(reopened, JSplitPane.class).get(0).getDividerLocation());
	}

	// the tool's window once it shows
	private static JFrame frame() throws Exception {
		// Polls because the window may still be building after a command or notice.
		await(() -> showing() != null);
		return showing();
	}

	private static JFrame showing() {
		// Returns the first showing JFrame; the tests expect the tool's window to be the only one.
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof JFrame && frame.isShowing()) {
				return (JFrame) frame;
			}
		}
		return null;
	}

	// the window's grids in order: objects, columns, data
	private static JTable grid(int index) throws Exception {
		// Indices follow find's depth-first order of the component tree.
		return find(frame(), JTable.class).get(index);
	}

	private static JTable objects() throws Exception {
		return grid(0);
	}

	private static String script() throws Exception {
		return Fixture.plain(find(frame(), JTextPane.class).get(0));
	}

	private static void assertRows(JTable table, int rows, Object first) {
		assertEquals(rows, table.getRowCount());
		assertEquals(first, table.getValueAt(0, 0));
	}

	private static void click(JTable table, int row) throws Exception {
		onEdt(() -> {
			// Selects the row, then sends one synthetic single click at (1, 1) with no modifiers.
			table.setRowSelectionInterval(row, row);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		});
	}

	// page number typed in the bar of the objects (0) or data (1) grid
	private static void typePage(int bar, String page) throws Exception {
		// Field 0 belongs to the objects grid's bar and field 1 to the data grid's;
		// postActionEvent acts as pressing Enter.
		JTextField field = find(frame(), JTextField.class).get(bar);
		onEdt(() -> {
			field.setText(page);
			field.postActionEvent();
		});
	}

	private static AbstractButton button(Container container, String text) {
		return find(container, AbstractButton.class, text).get(0);
	}

	private static JLabel label(Container container, String text) {
		return find(container, JLabel.class, text).get(0);
	}

	private static <T extends Component> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth-first: a component is added before the components inside it.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

	// buttons whose caption is the text, labels whose caption holds it
	private static <T extends Component> List<T> find(Container container, Class<T> type, String text) {
		List<T> found = new ArrayList<T>();
		for (T component : find(container, type)) {
			boolean label = component instanceof JLabel;
			// String.valueOf turns a null text into "null", and tags are stripped so HTML captions
			// compare as plain text.
			String caption = String.valueOf(label ? ((JLabel) component).getText() : ((AbstractButton) component).getText())
					.replaceAll("<[^>]*>", "");
			if (label ? caption.contains(text) : caption.equals(text)) {
				found.add(component);
			}
		}
		return found;
	}

	// the button of that caption in the window: the first, or the data grid's bar's (1)
	private static void press(String caption, int index) throws Exception {
		AbstractButton button = find(frame(), AbstractButton.class, caption).get(index);
		onEdt(() -> button.doClick());
	}

	private static void onEdt(Runnable runnable) throws Exception {
		// invokeAndWait blocks until the action has run, so the next check sees its effect.
		SwingUtilities.invokeAndWait(runnable);
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// Polls up to 100 times at 100 ms, about ten seconds, then asserts once more so a timeout
		// fails the test.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.call());
	}
}
