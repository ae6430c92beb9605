package org.weldero.dbobjects;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.swing.JTextPane;

import org.weldero.db.objects.Connect;

/** Test database of each provider, created once a run in the databases the test command makes. */
class Fixture {
	/**
	 * Keyed by settings file, so the DDL runs once per file in a run. A second connect reuses the
	 * objects, which could not be created twice.
	 */
	private static final Set<String> created = new HashSet<String>();

	private static final String[] DDL = {
		"create table customer (id integer not null primary key, name varchar(40) not null, code char(4))",
		"create unique index customer_code on customer (code)",
		"create table orders (id integer not null, customer_id integer, total decimal(10,2) default 0 not null,"
			+ " constraint orders_pk primary key (id), constraint total_check check (total >= 0),"
			+ " constraint orders_customer_fk foreign key (customer_id) references customer (id)"
			+ " on delete cascade on update restrict)",
		"create table note (txt varchar(100), constraint txt_check check (txt <> ''))",
		"create view big_orders as select id, abs(total) as total from orders where total > 100 and id <> 0",
		"create table item (id integer not null primary key, label varchar(20))" };

	// the connection that the settings file describes, opened as the program's current one
	static Connect connect(String settingsFile) throws Exception {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(settingsFile)) {
			settings.load(in);
		}
		Connect connect = new Connect(settings);
		connect.open();
		if (created.add(settingsFile)) {
			try (Statement st = connect.getConnection().createStatement()) {
				for (String sql : DDL) {
					st.execute(sql);
				}
				// 40 items at 18 per page give pages starting at ids 1, 19 and 37, the last with 4
				// rows.
				for (int i = 1; i <= 40; i++) {
					st.execute("insert into item values (" + i + ", 'item " + i + "')");
				}
				// 21 views and 45 tables in all
				for (int i = 1; i <= 20; i++) {
					// Two-digit names sort in number order and after the named objects. At 20 per
					// page, the tables' pages start at customer, t17 and t37, and the views'
					// second page holds only v20.
					st.execute(String.format("create view v%02d as select id from customer", i));
				}
				for (int i = 1; i <= 41; i++) {
					st.execute(String.format("create table t%02d (id integer)", i));
				}
			}
		}
		return connect;
	}

	// text of a script pane, its spaces and lines made single spaces
	static String plain(JTextPane pane) throws Exception {
		// Non-breaking spaces count as spaces, so assertions can match plain text.
		return pane.getDocument().getText(0, pane.getDocument().getLength()).replace('\u00a0', ' ')
				.replaceAll("\\s+", " ").trim();
	}
}
