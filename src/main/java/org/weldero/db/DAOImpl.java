/*
 * Reads tables, views, their columns, keys, indexes, check constraints and view text for one
 * current connection, and runs row queries with provider-specific paging. Every method reads the
 * static connect field set by setConnect, so all instances share that connection. Each load first
 * asks JDBC DatabaseMetaData, passing a MySQL database as the catalog and other providers' names
 * as the schema. It then fills in what metadata lacks with provider statements run through select.
 * SQL failures are printed and end the load: table metadata stays unset, view parts set before the
 * failure stay, and loadData returns null.
 */
package org.weldero.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.weldero.db.interfaces.IDAO;
import org.weldero.db.objects.Column;
import org.weldero.db.objects.Connect;
import org.weldero.db.objects.Constraint;
import org.weldero.db.objects.ForeignKey;
import org.weldero.db.objects.Index;
import org.weldero.db.objects.Table;
import org.weldero.db.objects.TableMetaData;
import org.weldero.db.objects.View;

/**
 * Database access of the program's current connection, through JDBC's metadata
 * and, where it has not what the tools read, the provider's own statements
 *
 */
public class DAOImpl extends BaseDAO implements IDAO {
	// the program's current connection, null when none
	private static Connect connect = null;

	// foreign key rules by DatabaseMetaData.importedKey*: cascade, restrict, set null, no action, set default
	private static final String[] RULES_names = { "cascade", "restrict", "set null", "no action", "set default" };

	// provider statements: (schema, name) -> name, text
	private static final String SQL_views = "select table_name, view_definition from information_schema.views where table_schema = ? and table_name = ?";
	/**
	 * Derby keeps view text in sys.sysviews, so it is joined to systables and sysschemas to filter
	 * by schema and table name.
	 */
	private static final String SQL_views_derby = "select t.tablename, v.viewdefinition from sys.sysviews v join sys.systables t on t.tableid = v.tableid"
			+ " join sys.sysschemas s on s.schemaid = t.schemaid where s.schemaname = ? and t.tablename = ?";
	/**
	 * Oracle filters by owner, which takes the schema passed in as the first parameter.
	 */
	private static final String SQL_views_oracle = "select view_name, text from all_views where owner = ? and view_name = ?";
	private static final String SQL_comment_oracle = "select table_name, comments from all_tab_comments where owner = ? and table_name = ?";
	/**
	 * The regclass cast resolves schema.table with both parts quoted by quote_ident, so mixed-case
	 * names are matched exactly; pg_get_expr turns the stored check into readable text.
	 */
	private static final String SQL_checks_postgres = "select conname, pg_get_expr(conbin, conrelid) from pg_constraint"
			+ " where contype = 'c' and conrelid = (quote_ident(?) || '.' || quote_ident(?))::regclass";
	/**
	 * For MySQL the constraint_schema parameter gets the database name, since DAOImpl passes the
	 * database as the schema.
	 */
	private static final String SQL_checks_mysql = "select constraint_name, concat('(', check_clause, ')') from information_schema.check_constraints"
			+ " where constraint_schema = ? and table_name = ?";
	private static final String SQL_checks_derby = "select c.constraintname, k.checkdefinition from sys.syschecks k"
			+ " join sys.sysconstraints c on c.constraintid = k.constraintid join sys.systables t on t.tableid = c.tableid"
			+ " join sys.sysschemas s on s.schemaid = t.schemaid where s.schemaname = ? and t.tablename = ?";
	// foreign key name -> codes of its update rule, delete rule (and match type)
	private static final String SQL_rules_postgres = "select conname, concat(confupdtype, confdeltype, confmatchtype) from pg_constraint"
			+ " where contype = 'f' and conrelid = (quote_ident(?) || '.' || quote_ident(?))::regclass";
	/**
	 * Derby's code is two characters, update rule then delete rule, with no match type, so the
	 * third field built from it stays null.
	 */
	private static final String SQL_rules_derby = "select c.constraintname, f.updaterule || f.deleterule from sys.sysforeignkeys f"
			+ " join sys.sysconstraints c on c.constraintid = f.constraintid join sys.systables t on t.tableid = c.tableid"
			+ " join sys.sysschemas s on s.schemaid = t.schemaid where s.schemaname = ? and t.tablename = ?";

	// sets the program's current connection (Connect.open, close)
	public static void setConnect(Connect current) {
		// Replaces the connection for every DAOImpl at once; nothing cached here depends on the
		// old one.
		connect = current;
	}

	/**
	 * Null until setConnect has been called with a connection.
	 */
	public Connect getConnect() {
		return connect;
	}

	/**
	 * Needs a current connection set through setConnect.
	 */
	public Connection getConnection() {
		return connect.getConnection();
	}

	/**
	 * Each check is false with no connection, so the provider branches below fall back to the
	 * generic path: no provider statement, and the limit/offset form of paging.
	 */
	public boolean isMySQL() { return connect != null && connect.getProvider() == Provider.MySQL; }
	public boolean isPostgres() { return connect != null && connect.getProvider() == Provider.Postgres; }
	public boolean isOracle() { return connect != null && connect.getProvider() == Provider.Oracle; }
	public boolean isDerby() { return connect != null && connect.getProvider() == Provider.DerbyEmbedded; }

	// JDBC metadata: MySQL's databases are catalogs, the others' objects are in schemas
	private String catalog(String schema) {
		// catalog and schema split one name for JDBC: MySQL "shop" gives catalog "shop" and schema
		// null, while another provider's "public" gives catalog null and schema "public".
		return isMySQL() ? schema : null;
	}

	private String schema(String schema) {
		return isMySQL() ? null : schema;
	}

	/**
	 * The name is used only for MySQL, where it is the database; other providers list the
	 * connection's own schema.
	 */
	public List<Table> loadTables(String name) {
		List<Table> list = new ArrayList<Table>();
		String schema = objectsSchema(name);
		for (String table : loadObjects(schema, "TABLE")) {
			// Each table carries the current connection's database and provider along with its
			// schema.
			list.add(new Table(table, schema, connect.getDatabase(), connect.getProvider()));
		}
		return list;
	}

	public List<View> loadViews(String name) {
		List<View> list = new ArrayList<View>();
		String schema = objectsSchema(name);
		for (String view : loadObjects(schema, "VIEW")) {
			list.add(new View(view, schema, connect.getDatabase(), connect.getProvider()));
		}
		return list;
	}

	// the schema of the listed objects: the database for MySQL, the connection's schema for the others
	private String objectsSchema(String name) {
		return isMySQL() ? name : connect.getSchema();
	}

	private List<String> loadObjects(String schema, String type) {
		List<String> list = new ArrayList<String>();
		// "%" matches every name, and only the one requested type is listed, in the order the
		// driver returns the rows.
		try (ResultSet rs = getConnection().getMetaData().getTables(catalog(schema), schema(schema), "%", new String[] { type })) {
			while (rs.next()) {
				list.add(rs.getString("TABLE_NAME"));
			}
		} catch (SQLException e) {
			// The names read before the failure are still returned.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Throws instead of printing, so the calling load stops before it sets anything.
	 */
	private List<Column> loadColumns(String schema, String name) throws SQLException {
		List<Column> columns = new ArrayList<Column>();
		try (ResultSet rs = getConnection().getMetaData().getColumns(catalog(schema), schema(schema), name, "%")) {
			while (rs.next()) {
				String type = rs.getString("TYPE_NAME");
				int length = rs.getInt("COLUMN_SIZE");
				int digits = rs.getInt("DECIMAL_DIGITS");
				// MySQL's type is shown as the server writes it: varchar(40), decimal(10,2)
				if (isMySQL() && type.toLowerCase().endsWith("char")) {
					type += "(" + length + ")";
				} else if (isMySQL() && type.equalsIgnoreCase("decimal")) {
					type += "(" + length + "," + digits + ")";
				}
				// Any value other than columnNoNulls counts as nullable, so columnNullableUnknown
				// is shown as nullable.
				columns.add(new Column(rs.getString("COLUMN_NAME"), type, length, length, digits,
						rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls, rs.getString("COLUMN_DEF"), connect.getProvider()));
			}
		}
		return columns;
	}

	// first and second column of a provider statement's rows, by (schema, name); none without a statement
	private Map<String, String> select(String sql, String schema, String name) throws SQLException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (sql != null) {
			try (PreparedStatement ps = getConnection().prepareStatement(sql)) {
				// Each provider statement must take exactly two placeholders, schema first and
				// name second.
				ps.setString(1, schema);
				ps.setString(2, name);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						map.put(rs.getString(1), rs.getString(2));
					}
				}
			}
		}
		return map;
	}

	/**
	 * Everything is gathered into locals and set with one setMetadata at the end, so an
	 * SQLException anywhere leaves the table's metadata as it was.
	 */
	public void loadTableMetadata(Table table) {
		String catalog = catalog(table.getSchema());
		String schema = schema(table.getSchema());
		String name = table.getName();
		try {
			DatabaseMetaData meta = getConnection().getMetaData();
			// Columns go through the table's raw schema, which loadColumns splits itself; the
			// metadata calls below use the split catalog and schema.
			List<Column> columns = loadColumns(table.getSchema(), name);

			String pkName = null;
			// KEY_SEQ keys sort the key columns by their position whatever the row order: rows (2,
			// "b") and (1, "a") give "a, b". With no primary key, pk is "" and pkName stays null.
			TreeMap<Integer, String> pkFields = new TreeMap<Integer, String>();
			try (ResultSet rs = meta.getPrimaryKeys(catalog, schema, name)) {
				while (rs.next()) {
					pkName = rs.getString("PK_NAME");
					pkFields.put(rs.getInt("KEY_SEQ"), rs.getString("COLUMN_NAME"));
				}
			}
			String pk = String.join(", ", pkFields.values());

			// foreign key name -> fields, ref_schema, ref_table, ref_fields, rule_update, rule_del, mathtype;
			// PostgreSQL's and Derby's rules in their own codes, the others' by name
			Map<String, String> codes = select(isPostgres() ? SQL_rules_postgres : isDerby() ? SQL_rules_derby : null, table.getSchema(), name);
			Map<String, String[]> fks = new LinkedHashMap<String, String[]>();
			// getImportedKeys returns one row per column of each foreign key, so rows sharing an
			// FK_NAME are merged into one entry.
			try (ResultSet rs = meta.getImportedKeys(catalog, schema, name)) {
				while (rs.next()) {
					String[] fk = fks.get(rs.getString("FK_NAME"));
					String code = codes.get(rs.getString("FK_NAME"));
					if (fk == null) {
						// MySQL names the referenced database in PKTABLE_CAT. Without a code, the
						// rule number indexes RULES_names: importedKeyCascade 0, Restrict 1,
						// SetNull 2, NoAction 3, SetDefault 4. With PostgreSQL's code "rcs",
						// update is "r", delete "c" and match "s".
						fks.put(rs.getString("FK_NAME"), new String[] { rs.getString("FKCOLUMN_NAME"),
								rs.getString(isMySQL() ? "PKTABLE_CAT" : "PKTABLE_SCHEM"), rs.getString("PKTABLE_NAME"), rs.getString("PKCOLUMN_NAME"),
								code != null ? code.substring(0, 1) : RULES_names[rs.getInt("UPDATE_RULE")],
								code != null ? code.substring(1, 2) : RULES_names[rs.getInt("DELETE_RULE")],
								code != null && code.length() > 2 ? code.substring(2) : null });
					} else {
						// A composite key's later rows append their columns to both lists, in row
						// order: "a" then "b" gives "a, b".
						fk[0] += ", " + rs.getString("FKCOLUMN_NAME");
						fk[3] += ", " + rs.getString("PKCOLUMN_NAME");
					}
				}
			}
			List<ForeignKey> foreignKeys = new ArrayList<ForeignKey>();
			// Keys come out in the order their first row appeared.
			for (Map.Entry<String, String[]> fk : fks.entrySet()) {
				String[] f = fk.getValue();
				foreignKeys.add(new ForeignKey(fk.getKey(), f[0], f[1], f[2], f[3], f[4], f[5], f[6]));
			}

			// index name -> unique, fields; the primary key's own index is left out
			Map<String, String[]> idx = new LinkedHashMap<String, String[]>();
			// unique=false asks for every index, not only unique ones; statistic rows come with a
			// null INDEX_NAME and are skipped.
			try (ResultSet rs = meta.getIndexInfo(catalog, schema, name, false, false)) {
				while (rs.next()) {
					String index = rs.getString("INDEX_NAME");
					if (index != null && idx.containsKey(index)) {
						idx.get(index)[1] += ", " + rs.getString("COLUMN_NAME");
					} else if (index != null) {
						// The unique flag comes from the index's first row: "unique" or "" for a
						// non-unique index.
						idx.put(index, new String[] { rs.getBoolean("NON_UNIQUE") ? "" : "unique", rs.getString("COLUMN_NAME") });
					}
				}
			}
			List<Index> indexes = new ArrayList<Index>();
			for (Map.Entry<String, String[]> index : idx.entrySet()) {
				String[] i = index.getValue();
				// A unique index whose column list equals the primary key string is taken to be
				// the key's own index and dropped. For customer, with pk "id", the unique index on
				// id goes and customer_code stays. A non-unique index on the same columns is kept.
				if (!(i[0].length() > 0 && i[1].equals(pk))) {
					indexes.add(new Index(index.getKey(), i[0], i[1]));
				}
			}

			List<Constraint> constraints = new ArrayList<Constraint>();
			// Oracle and MSSQL get no statement, so their tables get no check constraints.
			String checks = isPostgres() ? SQL_checks_postgres : isMySQL() ? SQL_checks_mysql : isDerby() ? SQL_checks_derby : null;
			for (Map.Entry<String, String> check : select(checks, table.getSchema(), name).entrySet()) {
				constraints.add(new Constraint(check.getKey(), check.getValue()));
			}

			table.setMetadata(new TableMetaData(columns, pkName, pk, foreignKeys, indexes, constraints));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Columns are added to the list the view already holds, and the text is looked up by the
	 * view's own name.
	 */
	public void loadViewBody(View view) {
		try {
			view.getColumns().addAll(loadColumns(view.getSchema(), view.getName()));
			// PostgreSQL and MySQL share information_schema.views; MSSQL gets no statement, so its
			// view text stays null.
			String sql = isPostgres() || isMySQL() ? SQL_views : isDerby() ? SQL_views_derby : isOracle() ? SQL_views_oracle : null;
			view.setSql(select(sql, view.getSchema(), view.getName()).get(view.getName()));
			if (isOracle()) {
				// Only Oracle reads a comment, from all_tab_comments under the same owner and
				// name.
				view.setComment(select(SQL_comment_oracle, view.getSchema(), view.getName()).get(view.getName()));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * columns only sets how many columns each row reads, 1 to columns.length through getObject. No
	 * rows give an empty vector; any SQLException, including too few result columns, gives null.
	 */
	public Vector<Vector<Object>> loadData(String sql, Column[] columns) {
		Vector<Vector<Object>> data = new Vector<Vector<Object>>();
		try (Statement st = getConnection().createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				Vector<Object> row = new Vector<Object>();
				for (int i = 1; i <= columns.length; i++) {
					row.add(rs.getObject(i));
				}
				data.add(row);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}

	/**
	 * The leading space lets the text be appended straight to a query. Offset 36 and limit 18 give
	 * " offset 36 rows fetch next 18 rows only" for Derby and " limit 18 offset 36" for the
	 * others.
	 */
	public String getOffsetLimit(int offset, int limit) {
		if (isDerby()) {
			return " offset " + offset + " rows fetch next " + limit + " rows only";
		}
		return " limit " + limit + " offset " + offset;
	}

	/**
	 * rownum is assigned before filtering, so the upper bound is applied inside and the lower
	 * bound outside on rnum. Offset 36 and limit 18 keep rownum <= 54 and then rnum > 36, which is
	 * rows 37 to 54.
	 */
	public String getOffsetLimit(String sql, int offset, int limit) {
		return "select * from (select t.*, rownum rnum from (" + sql + ") t where rownum <= " + (offset + limit)
				+ ") where rnum > " + offset;
	}
}
