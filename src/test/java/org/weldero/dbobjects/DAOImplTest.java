/*
 * Checks DAOImpl's provider branches against PostgreSQL, MariaDB and Derby databases, with each
 * parameterized test run once per provider name. Each test opens that provider's connection
 * through Fixture, which builds the schema once per run, and takes the DAO from the connection.
 * The after-each hook closes the connection again. Results are read through ObjectsDbDAO for
 * listings and counts, and through TabSQL's script text, lowercased, for keys, indexes, checks and
 * view text.
 */
package org.weldero.dbobjects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.weldero.db.interfaces.IDAO;
import org.weldero.db.objects.Column;
import org.weldero.db.objects.Connect;
import org.weldero.db.objects.ForeignKey;
import org.weldero.db.objects.Table;
import org.weldero.db.objects.View;
import org.weldero.widgets.gridp.PaginatorConfig;

/** DAOImpl's provider branches, through ObjectsDbDAO and TabSQL as the tool joins them. */
class DAOImplTest {
	// orders_customer_fk's rules (on update restrict, on delete cascade) and match type, as TabSQL reads them
	private static final Map<String, String[]> FOREIGN_KEY = Map.of(
			"postgres", new String[] { "r", "c", "s" },
			"mariadb", new String[] { "restrict", "cascade", null },
			"derby", new String[] { "S", "C", null });

	/**
	 * Set by open, which every test calls first; close relies on this.
	 */
	private Connect connect = null;
	private IDAO dao = null;

	/**
	 * The settings file is named after the provider, the same value the parameterized tests pass
	 * in.
	 */
	private void open(String provider) throws Exception {
		connect = Fixture.connect("stubs/" + provider + ".properties");
		dao = connect.getDAO();
	}

	/**
	 * Closing after each test lets the next run open a fresh connection, possibly to another
	 * provider.
	 */
	@AfterEach
	void close() throws Exception {
		connect.close();
	}

	/**
	 * Fixture makes 45 tables (customer, item, note, orders and t01 to t41) and 21 views
	 * (big_orders and v01 to v20). With 20 per page, each list holds 20 entries, and the config's
	 * total counts all of them.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "postgres", "mariadb", "derby" })
	void listsTheTablesByPageAndTheViews(String provider) throws Exception {
		open(provider);
		PaginatorConfig pc = pages(20);
		List<Table> tables = new ObjectsDbDAO().loadTables(connect, pc);
		assertEquals(20, tables.size());
		assertEquals(45, pc.getRecords_max());
		assertEquals("customer", tables.get(0).getName().toLowerCase());
		// The same config is reused, and its total changes from 45 tables to 21 views.
		List<View> views = new ObjectsDbDAO().loadViews(connect, pc);
		assertEquals(20, views.size());
		assertEquals(21, pc.getRecords_max());
		assertEquals("big_orders", views.get(0).getName().toLowerCase());
	}

	/**
	 * The foreign key's rules come in each provider's own form: PostgreSQL's codes with match type
	 * "s", MariaDB's names from metadata, and Derby's upper-case codes with no match type.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "postgres", "mariadb", "derby" })
	void scriptsATableWithItsKeysIndexesAndChecks(String provider) throws Exception {
		open(provider);
		Table orders = table("orders");
		ForeignKey fk = orders.getMetadata().getForeignKeys().get(0);
		assertEquals(FOREIGN_KEY.get(provider)[0], fk.getRule_update());
		assertEquals(FOREIGN_KEY.get(provider)[1], fk.getRule_del());
		assertEquals(FOREIGN_KEY.get(provider)[2], fk.getMathtype());
		assertEquals("customer", fk.getRef_table().toLowerCase());
		String script = script(orders);
		for (String part : new String[] { "primary key (id)", "constraint total_check check (", "foreign key (customer_id)",
				"on update restrict", "on delete cascade" }) {
			assertTrue(script.contains(part), script);
		}
		// Only PostgreSQL reports a match type, so only its script is expected to hold "match
		// simple".
		assertEquals(provider.equals("postgres"), script.contains("match simple"));
		// total decimal(10,2) default 0 not null
		assertTrue(script.matches(".*default \\S+ not null.*"), script);
		// total is the third column of orders, declared decimal(10,2).
		Column total = orders.getColumns().get(2);
		assertEquals("10,2", total.getPrecision() + "," + total.getScale());

		// the primary key's own index is not listed with the others
		Table customer = table("customer");
		// customer has its primary key index and customer_code, and only the latter is listed.
		assertEquals(1, customer.getMetadata().getIndexes().size());
		assertTrue(script(customer).contains("varchar(40)"));
		assertTrue(script(customer).contains("create unique index customer_code"), script(customer));

		Table note = table("note");
		// note declares no primary key, so its key fields are the empty string.
		assertEquals("", note.getMetadata().getPrimaryKeyFields());
		assertTrue(script(note).contains("note ( txt varchar(100)"), script(note));
		assertTrue(script(note).contains("constraint txt_check check (") && script(note).contains("<>"), script(note));
	}

	/**
	 * big_orders selects id and abs(total), hence two columns.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "postgres", "mariadb", "derby" })
	void loadsAViewsColumnsAndText(String provider) throws Exception {
		open(provider);
		View view = new ObjectsDbDAO().loadViews(connect, pages(20)).get(0);
		dao.loadViewBody(view);
		assertEquals(2, view.getColumns().size());
		String sql = new TabSQL().createViewSQL(view).toLowerCase();
		// The view script is HTML, so the "<" of "<>" appears as "&lt;".
		assertTrue(sql.contains("big_orders") && sql.contains("where") && sql.contains("abs(") && sql.contains("total > ")
				&& sql.contains("&lt;>"), sql);
		// a line after select, where the provider's text is structured
		assertEquals(!provider.equals("derby"), sql.contains("select <br />"), sql);
	}

	/**
	 * item holds ids 1 to 40. Offset 36 and limit 18 reach past the end and return ids 37 to 40,
	 * four rows; the failing query returns null.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "postgres", "mariadb", "derby" })
	void countsAndPagesTheData(String provider) throws Exception {
		open(provider);
		Table item = table("item");
		ObjectsDbDAO odao = new ObjectsDbDAO();
		assertEquals(40, odao.getRecordsCount(connect, item));
		Vector<Vector<Object>> rows = dao.loadData(odao.createSQL(connect, item) + dao.getOffsetLimit(36, 18), odao.getColumns(item));
		assertEquals(4, rows.size());
		assertEquals(37, ((Number) rows.get(0).get(0)).intValue());
		assertNull(dao.loadData("select nothing from nowhere", odao.getColumns(item)));
	}

	private PaginatorConfig pages(int records) {
		PaginatorConfig pc = new PaginatorConfig();
		pc.setPage_records(records);
		return pc;
	}

	// the table of that name, with its metadata
	private Table table(String name) {
		// 50 per page fits all 45 tables in one page, and metadata is loaded only for the matching
		// table.
		for (Table table : new ObjectsDbDAO().loadTables(connect, pages(50))) {
			if (table.getName().equalsIgnoreCase(name)) {
				dao.loadTableMetadata(table);
				return table;
			}
		}
		// Null when no table has that name.
		return null;
	}

	// create table script as TabSQL shows it, in lower case
	private String script(Table table) throws Exception {
		TabSQL tab = new TabSQL();
		tab.showCreateTableSQL(table);
		// The script pane sits in a scroll pane, the first component of TabSQL.
		JTextPane pane = (JTextPane) ((JScrollPane) tab.getComponent(0)).getViewport().getView();
		return Fixture.plain(pane).toLowerCase();
	}
}
