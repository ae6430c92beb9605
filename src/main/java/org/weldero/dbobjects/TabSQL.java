package org.weldero.dbobjects;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTMLDocument;

import org.weldero.db.interfaces.ICommon;
import org.weldero.db.interfaces.ISQLConst;
import org.weldero.db.objects.Column;
import org.weldero.db.objects.Constraint;
import org.weldero.db.objects.ForeignKey;
import org.weldero.db.objects.Index;
import org.weldero.db.objects.PrimaryKey;
import org.weldero.db.objects.Table;
import org.weldero.db.objects.TableMetaData;
import org.weldero.db.objects.View;

public class TabSQL extends JPanel implements ICommon, ISQLConst {
	private static final long serialVersionUID = 1L;

	private JTextPane tpSQL		= null;

	private final String GRAVE_ACCENT = "`";

	// SQL reserved words
    private final String CREATE_TABLE		= "<span style='color:#3030E0'>create table</span> ";
    private final String PRIMARY_KEY_MySQL	= "<span style='color:#3030E0'>primary key</span> (%s)";
    private final String PRIMARY_KEY 		= "<span style='color:#3030E0'>constraint</span> %s <span style='color:#3030E0'>primary key</span> (%s)";

    private final String NOT_NULL = "not null";      //  nullable

    private final String SPAN_style_on  = "<span style='color:#3030E0'>";  //   dark blue - SQL keywords
    private final String SPAN_style_off = "</span>";
    private final String HTML_space = "&nbsp;";   // white space
    private final String HTML_br 	= "<br />";

    private final String TEXT_html	= "text/html";
    private final String TAG_html	= "<html>";
    private final String FONT_courier= "Courier New";

    public static final String INDEX_BTREE = "btree";	// index type Postgres
    private static final String INDEX_Oracle		= "create %sindex %s<br/>&nbsp;&nbsp;&nbsp;on %s.%s (%s);";
    private static final String INDEX_MSSQL			= "create %sindex %s<br/>&nbsp;&nbsp;&nbsp;on %s (%s);";
    private static final String INDEX_PostgreSQL	= "create %sindex %s<br/>&nbsp;&nbsp;&nbsp;on %s<br/>  using btree (%s)%s;";
    private static final String INDEX_MySQL			= "<span style='color:#3030E0'>create</span> %s<span style='color:#3030E0'>index</span> %s<br/>&nbsp;&nbsp;&nbsp;&nbsp;<span style='color:#3030E0'>on</span> %s.%s (%s);";
    private static final String INDEX_Derby			= "create %sindex %s<br/>  on %s.%s (%s);";
    
    private static String ALTER_TABLE	= "<span style='color:#3030E0'>alter table</span> %s<br />&nbsp;&nbsp;&nbsp;add "+
   			"<span style='color:#3030E0'>constraint</span> %s <span style='color:#3030E0'>foreign key</span> (%s)<br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+
   			"<span style='color:#3030E0'>references</span> %s(%s) %s";
    private static String RULE_UPDATE	= "<br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style='color:#3030E0'>on update</span> ";
    private static String RULE_DELETE	= "<br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style='color:#3030E0'>on delete</span> ";

    /**
     * Index 0 is the stored match code; index 1 is the SQL text.
     */
    public  static String[][] MATCH_TYPE_SIMPLE	= { {"s", "match simple"},   {"f", "match full"} };

    // index.0 - foreign key rule code
    // index.1 - GUI text
    public static int ACTION_no_action	= 0;
    public static int ACTION_restrict	= 1;
    public static int ACTION_cascade	= 2;
    public static int ACTION_set_null	= 3;

    /**
     * Used for providers with no table of their own, such as Derby embedded.
     */
    public static String[][] ACTIONS = { {"r", "no action"},  {"s", "restrict"},  {"c", "cascade"},  {"u", "set null"} };
    public static String[][] ACTIONS_postgres = { {"a", "no action"},  {"r", "restrict"},  {"c", "cascade"},  {"n", "set null"} };
    /**
     * Rows keep the ACTION_* index order. MSSQL and Oracle have no restrict, so that slot is an
     * empty placeholder; getFKActionRule never passes an empty code.
     */
    public static String[][] ACTIONS_mssql 	= { {"no action", "no action"},  {"", ""}, {"cascade", "cascade"},  {"set null", "set null"} };
    public static String[][] ACTIONS_mysql 	= { {"no action", "no action"},  {"restrict", "restrict"}, {"cascade", "cascade"},  {"set null", "set null"} };
    public static String[][] ACTIONS_oracle = { {"no action", "no action"},  {"", ""}, {"cascade", "cascade"},  {"set null", "set null"} };

    // ASCII
    private final char chr_a = 'a';
    private final char chr_z = 'z';
    private final char chr_A = 'A';

    /**
     * A line break plus four spaces of indent, used to split SQL across lines.
     */
    private final String TEXT_REPLACED = "<br />"+"&nbsp;&nbsp;&nbsp;&nbsp;";

    private String TEMPLATE_select_span	= " <span style='color:#3030E0'>select</span> ";
    private String TEMPLATE_select 		= "select ";
    private String TEMPLATE_from 		= "from ";
    private String TEMPLATE_from_span 	= "<span style='color:#3030E0'>from</span> ";

    private String[][] TEMPLATES = { 
    		{" <span style='color:#3030E0'>from</span> ", "<br /> "},
    		{" <span style='color:#3030E0'>left join</span> ", "<br /> "},
    		{" <span style='color:#3030E0'>right join</span> ", "<br /> "} };

    private final String SQL_create_view = "<span style='color:#3030E0'>create view</span> %s<br /><span style='color:#3030E0'>as</span><br />&nbsp;&nbsp;&nbsp;%s";
    public final String COMMENT_ORACLE = "<br /><br /><span style='color:#3030E0'>comment on table</span> %s.%s <span style='color:#3030E0'>is</span> '%s';";
    private final String CONSTRAINT = "<span style='color:#3030E0'>constraint</span> %s <span style='color:#3030E0'>check</span> %s";

	/*
	 * Constructor
	 * */
	public TabSQL() {
		super();
        setLayout(new BorderLayout());   
		createGUI();		
	}

	/*
	 * Create GUI
	 * */
	private void createGUI() {
		tpSQL = new JTextPane();
		tpSQL.setContentType(TEXT_html);
		tpSQL.setFont(new Font(FONT_courier, Font.PLAIN, 13));
		add(new JScrollPane(tpSQL));

		// getFont is overridden so every text run uses the pane's Courier New font whatever the
		// HTML says. The &nbsp; padding in createCellValue only lines columns up with a
		// fixed-width font.
		HTMLDocument doc = new HTMLDocument() {
			private static final long serialVersionUID = 1L;
			public Font getFont(AttributeSet attr) {
				return tpSQL.getFont();
			}
        };
        tpSQL.setDocument(doc);
	}

	/*
	 * Create table primary key SQL
	 * */
	private String createPrimaryKey(Table table) {
		String pkey	= null;

		TableMetaData meta = table.getMetadata(); 
		
		PrimaryKey pk = new PrimaryKey(meta.getPrimaryKey(), meta.getPrimaryKeyFields(), 
				table.getProvider());

		// MySQL primary key
    	if (table.getProvider() == Provider.MySQL
    			&& pk.getFields().length() > 0)
    		pkey = String.format(PRIMARY_KEY_MySQL, pk.getFields());
    		
    	// Oracle primary key
    	else if (table.getProvider() == Provider.Oracle
    			&& pk.getFields().length() > 0)
    		pkey = String.format(PRIMARY_KEY, meta.getPrimaryKey(), pk.getFields());

    	// MS SQL
    	else if (table.getProvider() == Provider.MSSQL
    			&& pk.getFields().length() > 0)
    		pkey = String.format(PRIMARY_KEY, meta.getPrimaryKey(), pk.getFields());

    	// Postgres
    	else if (table.getProvider() == Provider.Postgres
    			&& pk.getFields().length() > 0)
    		pkey = String.format(PRIMARY_KEY, meta.getPrimaryKey(), pk.getFields());
		// Derby embedded
    	else if (table.getProvider() == Provider.DerbyEmbedded
    			&& pk.getFields().length() > 0)
    		pkey = pk.toConstraintSQL();

		return pkey;
	}

	/*
	 * @return Foreign key action by DB type based on index
	 * */
	private String getFKAction(Table table, String rule_action) {
		String[][] actions	= ACTIONS;
		if (table.getProvider() == Provider.MySQL)
			actions	= ACTIONS_mysql;
		else if (table.getProvider() == Provider.Postgres)
			actions	= ACTIONS_postgres;
		else if (table.getProvider() == Provider.MSSQL)
			actions	= ACTIONS_mssql;
		else if (table.getProvider() == Provider.Oracle)
			actions	= ACTIONS_oracle;
		// Any code not found in the table falls back to the first row, "no action".
		String result = actions[0][1];
		for (int i=0; i < actions.length; i++)
			if (actions[i][0].equalsIgnoreCase(rule_action)) {
				result = actions[i][1];
				break;
			}
		return result;
	}

	/*
	 * @return Foreign key on update or on delete action for any DB
	 * */
	private String getFKActionRule(Table table, String action, String rule_action) {
		String rule	= null;

		// A null or empty rule code emits no on update / on delete clause at all.
		if (rule_action == null || rule_action.length() == 0)
			rule	= "";
		else
			rule	= action + getFKAction(table, rule_action);

		return rule;
	}

	/*
	 * @return table reference SQL
	 * */
	public String getFKReferences(Table table, ForeignKey fkey) {
		String references = "";

		if (fkey.getRef_schema() != null
				&& fkey.getRef_schema().length() > 0)
			references = references + fkey.getRef_schema() +
				".";

		return references+fkey.getRef_table()+"("+fkey.getRef_fields()+")";
	}

	/*
	 * @return foreign table reference with schema name
	 * */
	private String getFKRefSchemaTable(Table table, ForeignKey fkey) {
		String schemaName = table.getName();

		// When called from alterFKTableSQL, the ref schema is always non-null because
		// isFKFieldsDataValid checks it, so the table-name fallback is not reached there.
		if (fkey.getRef_schema() != null) {
			// Postgres quotes schema and table separately, giving "schema"."table".
			if (table.getProvider() == Provider.Postgres)
				schemaName =
					"\""+fkey.getRef_schema()+"\"" +
					"." +
					"\""+fkey.getRef_table()+"\"";
			else
				schemaName =
					fkey.getRef_schema() +
					"." +
					fkey.getRef_table();
		}

		return schemaName;
	}

	/*
	 * @return TRUE if fields are not null and non empty
	 * */
	private boolean isFKFieldsDataValid(ForeignKey fkey) {
		return fkey.getName() != null
			&& fkey.getFields() != null
			&& fkey.getRef_schema() != null
			&& fkey.getRef_table() != null
			&& fkey.getRef_fields() != null
			&& fkey.getName().trim().length() > 0
			&& fkey.getFields().trim().length() > 0
			&& fkey.getRef_schema().trim().length() > 0
			&& fkey.getRef_table().trim().length() > 0
			&& fkey.getRef_fields().trim().length() > 0;
	}

	/*
	 * Table alter foreign key reference SQL
	 * @param table		- Table data object
	 * @param fkey		- Foreign key data object
	 * @return SQL
	 * */
	public String alterFKTableSQL(Table table, ForeignKey fkey) {
		String result = "";

		// If any name, field or reference part is null or blank, the result is "".
		if (isFKFieldsDataValid(fkey)) {
			String match="";
			// A match clause is produced only for Postgres, from the code "s" or "f"; any other
			// code leaves it empty.
			if (table.getProvider() == Provider.Postgres) {
				if (fkey.getMathtype() != null 
						&& fkey.getMathtype().equalsIgnoreCase(
								MATCH_TYPE_SIMPLE[0][0]))
					match = MATCH_TYPE_SIMPLE[0][1];
				else if (fkey.getMathtype() != null 
						&& fkey.getMathtype().equalsIgnoreCase(
								MATCH_TYPE_SIMPLE[1][0]))
					match = MATCH_TYPE_SIMPLE[1][1];
			}
			result 	= String.format(ALTER_TABLE, table.getSchemaTableName(),
							fkey.getName(), fkey.getFields(),
							getFKRefSchemaTable(table, fkey), fkey.getRef_fields(), match);
			// Oracle gets only the on delete clause, never on update.
			if (table.getProvider() != Provider.Oracle)
				result	+= getFKActionRule(table, RULE_UPDATE, fkey.getRule_update());
			result += getFKActionRule(table, RULE_DELETE, fkey.getRule_del());
		}
		return result;
	}

	/*
	 * Foreign keys SQL
	 * */
	private String createForeignKeys(Table table) {
		String fkeys = null;

		// Returns null when there are no foreign keys; the caller tests for null.
		if (table.getMetadata().getForeignKeys().size() > 0) {
			for (int i=0; i < table.getMetadata().getForeignKeys().size(); i++) {
				String fkey = HTML_br+alterFKTableSQL(table, 
						 table.getMetadata().getForeignKeys().get(i));
				// The first key is assigned rather than appended, so the result does not start
				// with "null". Each statement ends with ";".
				if ( i == 0 )
					fkeys = fkey + ";";
				else
					fkeys = fkeys + fkey + ";";
			}
		}
		return fkeys;
	}

	/*
	 * Constraints SQL
	 * */
	private String createConstraints(Table table) {
		String constraints	= null;

		if (table.getMetadata().getConstraints() != null
				&& table.getMetadata().getConstraints().size() > 0) {
			for (int i=0; i < table.getMetadata().getConstraints().size(); i++) {
				Constraint constr	= table.getMetadata().getConstraints().get(i);
				String cstr	= HTML_space + HTML_space +
					String.format(CONSTRAINT, constr.getName(), constr.getExpr().replace("<", "&lt;"));
				// Constraints are joined with a comma and line break; the first one is assigned so
				// the result does not start with "null".
				if ( i > 0 ) {
					constraints += "," + HTML_br;
					constraints += cstr;
				}
				else
					constraints	= cstr;
			}
		}
		return constraints;
	}
	
	/*
	 * Indexes SQL
	 * */
	private String createIndex(Table table) {
		String indexes = null;

    	if (table.getMetadata().getIndexes() != null 
    			&& table.getMetadata().getIndexes().size() > 0) {
    		for (int i=0; i < table.getMetadata().getIndexes().size(); i++) {
    			Index index	= table.getMetadata().getIndexes().get(i);
        		String result	= "";
                String uniq = "";
                // uniq ends with a space, so "create %sindex" becomes "create unique index", or
                // "create index" when the index is not unique.
                if (index.getUnique() != null
                		&& index.getUnique().equalsIgnoreCase("unique"))
                	uniq	= SPAN_style_on + "unique" + SPAN_style_off+" ";

                // Derby and Oracle upper-case the schema and table names, while MySQL qualifies
                // with the database rather than the schema.
                if (table.getProvider() == Provider.DerbyEmbedded)
                	result	= String.format(INDEX_Derby, uniq, index.getName(), 
                			table.getSchema().toUpperCase(), table.getName().toUpperCase(), 
                			index.getFields());
                else if (table.getProvider() == Provider.MySQL)
            		result = String.format(INDEX_MySQL, uniq, index.getName(), table.getDatabase(), table.getName(), 
            				index.getFields());
                else if (table.getProvider() == Provider.Oracle)
            		result = String.format(INDEX_Oracle, uniq, index.getName(), table.getSchema().toUpperCase(), table.getName().toUpperCase(), 
            				index.getFields());
                else if (table.getProvider() == Provider.Postgres) {
                	// Always empty; it fills the last %s of the Postgres template.
                	String tablespace	= "";
                	String tbl = "\""+table.getSchema() + "\"" + "." +
                			"\""+table + "\"";
                	result = String.format(INDEX_PostgreSQL, uniq, index.getName(), 
                			tbl, index.getFields(), tablespace);
				} else if (table.getProvider() == Provider.MSSQL) {	
					if (index.getUnique() != null
							&& index.getUnique().equalsIgnoreCase("unique"))
						result = String.format(INDEX_MSSQL, uniq,
								index.getName(), table.getSchema() + "."
										+ table, index.getFields());
					else
						result = String.format(INDEX_MSSQL, "",
								index.getName(), table.getSchema() + "."
										+ table, index.getFields());
				}
                // Index statements are separated by a line break; the result is null when there
                // are no indexes.
                if ( i == 0 )
                	indexes = result;
                else
                	indexes += HTML_br + result;
    		}
        }
        return indexes;
	}

	/*
	 * @return formatted cell text
	 * */
	private String createCellValue(int col_size, String value, int col) {
		String result = value;

		// Pads the value to the column's widest width, plus a two-space gap except after the last
		// column (index 2). For example, width 10 and value "id" gives 8 + 2 = 10 &nbsp;. A longer
		// value gets no padding, because size is negative.
		int size = col_size - value.length();
		if (col != 2)
			size += 2;	// cell space between columns
		for (int i=0; i < size; i++)
			result += HTML_space;

		return result;
	}

	/*
	 * Create empty string
	 * */
	public void clear() {
		tpSQL.setText("");
	}

	/*
	 * Show create SQL
	 * @param text		- SQL text
	 * */
	public void showCreateSQL(String text) {
		tpSQL.setText(text);
	}

	/*
	 * Show create view SQL
	 * @param view		- View object
	 * */
	public void showCreateViewSQL(View view) {
		// A null view clears the pane.
		if (view == null) {
			showCreateSQL("");
			return;
		}

		String sql = createViewSQL(view);
		showCreateSQL(sql);
	}

	/*
	 * @return column type as VARCHAR, DECIMAL(x,y) 
	 * */
	public static String getColumnType(Column column) {
		// Character types get (length) unless they already carry parentheses, so VARCHAR with
		// length 50 becomes VARCHAR(50). decimal always gets (length,scale), for example
		// decimal(10,2).
		String type = column.getType();

		if (type.toLowerCase().indexOf("char") >= 0) {
			if ( type.indexOf("(") == -1 )
				type += "("+column.getLength()+")";
		} else if (type.equalsIgnoreCase("decimal"))
			type += "("+column.getLength()+","+column.getScale()+")";
		else if (type.equalsIgnoreCase("number")) {
			// number gets (precision,scale) only when both are positive. Precision 8 with scale 0
			// falls back to number(length).
			if (column.getPrecision() > 0
					&& column.getScale() > 0 )
				type += "("+column.getPrecision()+","+column.getScale()+")";
			else
				type += "("+column.getLength()+")";
		}

		return type;
	}

	/*
	 * Generate create table SQL according SQL style
	 * @param table		- Table cell data
	 * */
	public void showCreateTableSQL(Table table) {
    	String pkey = createPrimaryKey(table);
        String fkey = createForeignKeys(table);
        String constr = createConstraints(table);

    	List<String> lines = new ArrayList<String>();

    	// collect column name, type and null/default lines
        for (int i=0; i < table.getColumns().size(); i++) {
        	Column column	= table.getColumns().get(i);
        	String type		= getColumnType(column);
        	// A single space rather than an empty string, because split(";") drops trailing empty
        	// fields and cols[2] would then be out of bounds. A ";" inside a column name or type
        	// would also shift the fields.
        	String is_null			= " ";

        	if (! column.isNullable()) is_null	= NOT_NULL;

        	// A default replaces the null text, keeping "not null" for non-nullable columns, for
        	// example "DEFAULT 0 not null".
        	if (column.getDefault() != null
        			&& column.getDefault().length()>0)
        		is_null			= "DEFAULT" + " " + column.getDefault() + (column.isNullable() ? "" : " " + NOT_NULL);  // default value

        	lines.add(column.getName() + ";" +
        			type + ";" +
        			is_null );
        }

        // Widest value seen in the name, type and null/default columns; it drives the padding.
        int[] columns	= {0, 0, 0};	// maximum columns size

        for (int i=0; i < lines.size(); i++) {
        	String[] cols =lines.get(i).split(";");
        	if ( columns[0] < cols[0].length() )
        		columns[0] = cols[0].length();
        	if ( columns[1] < cols[1].length() )
        		columns[1] = cols[1].length();
        	if ( columns[2] < cols[2].length() )
        		columns[2] = cols[2].length();
        }

        // building SQL structure
        StringBuilder sql	= new StringBuilder();

        // The leading <html> tag makes the pane parse the text as HTML.
        sql.append(TAG_html+CREATE_TABLE+table.getSchemaTableName() + " " + "(" + HTML_br);

        for (int i=0; i < lines.size(); i++) {
        	String[] cols = lines.get(i).split(";");
        	String comma = ",";

        	// check is not last line
        	if (pkey == null && constr == null && i == lines.size()-1)
        		comma = "";

        	String line = HTML_space + HTML_space +
        			createCellValue(columns[0], cols[0], 0) +
        			SPAN_style_on+ createCellValue(columns[1], cols[1], 1) + SPAN_style_off +
        			SPAN_style_on+cols[2] + SPAN_style_off + comma +
        			HTML_br;		
        	sql.append(line);
        }        

        if (pkey != null && pkey.length() > 0) {        	
            sql.append(HTML_space + HTML_space + pkey);
            if (constr != null) {
            	sql.append(","+HTML_br);
            	sql.append(constr);
            }            	
        }
        else if (constr != null)
        	sql.append(constr);

        // Output order is table body, then indexes, then foreign key statements; each foreign key
        // statement already starts with a line break.
        sql.append(HTML_br + ");" + HTML_br);

        String indexes = createIndex(table);
        if (indexes != null
        		&& indexes.length() > 0)
        	sql.append(indexes);

        if (fkey != null
				&& fkey.length() > 0)
			sql.append(fkey);

        showCreateSQL(sql.toString());
	}

	/*
	 * @return start offset of SQL keyword
	 * */
	private int getStartTemplateOffset(String text, String template) {
		// Case-insensitive search that returns the first match offset, or -1 if there is none or
		// the template is longer than the text. Only ASCII a-z in the text is upper-cased by hand,
		// while the template goes through Character.toUpperCase.
		int idx = -1;
		boolean isfound = true;

		for (int i=0; i <= text.length() - template.length(); i++) {
			isfound = true;
			for (int j=0; j < template.length(); j++) {
				char chr = text.charAt(i+j);
				// change to upper case
				if (chr_a <= chr
						&& chr <= chr_z)
					chr -= (chr_a - chr_A);
				if (chr != Character.toUpperCase(template.charAt(j))) {
					isfound = false;
					break;
				}
			}
			if (isfound) {
				idx = i;
				break;
			}
		}

		return idx;
	}

	/*
	 * @return structured SQL
	 * */
	private String structSQL(View view) {
		String temp = view.getSql().replace("<", "&lt;");	// "<" stays text in the HTML pane

		int idx = getStartTemplateOffset(temp, TEMPLATE_select);

		if (idx >= 0) {
			// Takes the matched text in its own case, then replace() changes every occurrence of
			// that exact text, not only the first.
			String template = temp.substring(idx, idx+TEMPLATE_select.length());
			temp = temp.replace(template, template + TEXT_REPLACED);
		}

		if (view.getProvider() == Provider.MySQL) {
			for (int i=0; i < TEMPLATES.length; i++) {
				String template = TEMPLATES[i][0];
				idx = getStartTemplateOffset(temp, template);
				if (idx >= 0) {
					template = temp.substring(idx, idx+template.length());
					temp = temp.replace(template, TEMPLATES[i][1] + template);
				}
			}

			// For MySQL every comma gets a line break, including commas inside function calls or
			// literals.
			temp = temp.replace(",", "," + TEXT_REPLACED);
		}
		else if (view.getProvider() == Provider.Postgres) {
			for (int i=0; i < TEMPLATES.length; i++) {
				String template = TEMPLATES[i][0];
				idx = getStartTemplateOffset(temp, template);
				if (idx >= 0) {
					template = temp.substring(idx, idx+template.length());
					temp = temp.replace(template, TEMPLATES[i][1] + template);
				}
			}
		}

		return temp;
	}

	/*
	 * @return SQL with highlighted keywords and columns split into lines
	 * */
	private String replaceViewColumns(String sql) {
		// Replacement is case-sensitive, so only lower-case "select " and "from " are highlighted.
		// Every comma then starts a new indented line.
		String text = sql.replace(TEMPLATE_select, TEMPLATE_select_span);
		text = text.replace(TEMPLATE_from, TEMPLATE_from_span);
		return text.replace(",", "," + TEXT_REPLACED);
	}

	/*
	 * @return SQL where grave accents char removed
	 * */
	private String removeGraveAccent(String sql) {
		return sql.replace(GRAVE_ACCENT, "");
	}

	/*
	 * @return SQL where table name removed
	 * */
	private String removeColumnTableName(String sql, String schemaTableName) {
		return sql.replace(schemaTableName+".", "");
	}

	/*
	 * create view SQL
	 * @return create SQL
	 * */
	public String createViewSQL(View view) {
		if (view.getProvider() == Provider.Oracle) {
			String create = String.format(SQL_create_view, 
					view.getSchemaViewName(), structSQL(view)) + ";";
			if (view.getComment() != null
					&& view.getComment().length() > 0)
				create += "\n\n"+
						String.format(COMMENT_ORACLE, view.getSchema(), view.getName(),
					view.getComment());
			// This runs after the comment is added, so commas in the comment text are split too.
			return replaceViewColumns(create);
		}
		else if (view.getProvider() == Provider.MySQL) {
			String create = String.format(SQL_create_view, 
										view.getSchemaViewName(), 
										structSQL(view)) + ";";
			// Grave accents are stripped after formatting, and the "schema.view." qualifiers are
			// removed next.
			create = removeGraveAccent(create);
			create = removeColumnTableName(create, view.getSchemaViewName());
			return create;
		}
		else if (view.getProvider() == Provider.Postgres) {
			// Unlike Oracle and MySQL, no trailing ";" is added here.
			String create = String.format(SQL_create_view, 
										view.getSchemaViewName(), 
										structSQL(view));
			return replaceViewColumns(create);
		}
		else if (view.getProvider() == Provider.DerbyEmbedded) {
			// Derby shows the stored SQL as is, with no create view wrapper.
			String create = view.getSql().replace("<", "&lt;");
			return replaceViewColumns(create);
		}

		// Any other provider returns null, which showCreateViewSQL passes straight to the pane.
		return null;
	}

}
