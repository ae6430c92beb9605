/*
 * Shows a database's tables or views in a paged grid on the left and the structure, SQL script and
 * first page of rows of the chosen object in three tabs on the right. Two radio buttons in the
 * toolbar choose the object kind; switching kinds drops the other kind's cached list, clears the
 * tabs and reloads the grid. A grid click loads metadata into the columns and SQL tabs at once,
 * but row data is fetched on a background thread only when the data tab is showing. The paging
 * callbacks re-query the current page through ObjectsDbDAO and redraw the grid.
 */
package org.weldero.dbobjects;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.weldero.db.DAOImpl;
import org.weldero.db.interfaces.IDAO;
import org.weldero.db.objects.Column;
import org.weldero.db.objects.Connect;
import org.weldero.db.objects.Table;
import org.weldero.db.objects.View;
import org.weldero.jdialog.JBDialog;
import org.weldero.resources.IResources;
import org.weldero.resources.ResourcesImpl;
import org.weldero.toolbar.ToolbarService;
import org.weldero.toolbar.ToolbarServiceImpl;
import org.weldero.widgets.gridp.Gridp;
import org.weldero.widgets.gridp.IGridp;
import org.weldero.widgets.gridp.IPaginator;
import org.weldero.widgets.gridp.PaginatorConfig;
import org.osgi.framework.BundleContext;

/**
 * Class show tables/views database
 *
 */
public class ObjectsDbForm extends JBDialog implements IPaginator {

	private static final long serialVersionUID = 1L;

	/**
	 * Starting and minimum size; overwritten by the saved form size when one exists, so centering
	 * uses the real size.
	 */
	private int DEFAULT_WIDTH = 580;
	private int DEFAULT_HEIGHT = 380;
	
	/**
	 * Width passed to createSplitDesk for the left grid; the grid's two columns (200 + 80) fit
	 * inside it.
	 */
	private final int GRID_WIDTH = 300;
	// table objects width
	
	private ToolbarService tbService = null;
	public JButton btnClose = null;
	
	private ResourceBundle resources = null;
	private final String RESOURCES_title = "title";
	private final String RESOURCES_btn_close = "btn.close";
	private final String RESOURCES_lbl_tables = "lbl.tables";
	private final String RESOURCES_lbl_struct = "lbl.structure";

	private JLabel lblTables = null;
	private JLabel lblStructure = null;
	
	private IGridp gridObjects = null;
	private PaginatorConfig pageconfTable = null;
	private PaginatorConfig pageconfView = null;
	
	private JTabbedPane tabObjectDB = null;
	/**
	 * Tab titles are resource keys, and their order must match the order tabs are added in
	 * createGUI, since changeLocale retitles tabs by index.
	 */
	private final String[] TAB_panel = {"columns", "sql.script", "data"};
	
	private JRadioButton btnTable = null;
	private JRadioButton btnView = null;
	
	private final int BUTTON_table = 0;
	private final int BUTTON_view = 1;
	private final String[] OBJECT_TYPES = {"Table", "View"};
	/**
	 * Which object kind the grid holds; the radio listeners compare against it so that clicking
	 * the already chosen button does nothing.
	 */
	private int selectedButton = BUTTON_table;
	
	/**
	 * True once the data tab has been filled for the current selection; reset whenever the
	 * selection or object kind changes, so the data is fetched again on the next visit to that
	 * tab.
	 */
	private boolean is_loaded = false;
	
	// table structure
	private TabColumns tabColumns = null;
	// SQL table/view script
	private TabSQL tabSQL = null;
	// data
	private TabData tabData = null;

	// used when adding pages
	private List<Table> tables = null;
	/**
	 * Only one of tables and views is kept at a time; the radio listeners null the other one when
	 * switching kinds.
	 */
	private List<View> views = null;
	
	// selected table
	private Table selectedTable = null;
	// selected view
	private View selectedView = null;
	
	/**
	 * Parallel arrays describing the object grid: one entry per column for class, name and
	 * alignment.
	 */
	private final Class<?>[] TBL_OBJECTS_CLASSES = new Class[] { String.class, String.class };
	private final String[] TBL_OBJECTS_NAME = { "name", "type"};
	private final Integer[] TBL_OBJECTS_ALIGN = { SwingConstants.LEFT, SwingConstants.LEFT };
	
	private final String DIV_height24 = "<html><div style=\"height:24px;padding-top:5px;padding-left:5px\">";
	/**
	 * A toolbar definition with no buttons of its own; createToolbar adds the radio button panel
	 * to it.
	 */
	public final String TOOLBAR_stub = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> <root name=\"root\" rollover=\"true\" borderpainted=\"true\"> <toolbar></toolbar></root>";
	
	public ObjectsDbForm(BundleContext context) {
		// The inherited locale, context and form_dim are used below, so the parent must be
		// constructed first.
		super(context);
		
		String title = "";
		resources = ResourceBundle.getBundle("properties/props", locale);
		if(resources != null) {
			title = resources.getString(RESOURCES_title);
		}
		setTitle(title);
		setMinimumSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
		
		IResources rsc = new ResourcesImpl();
		if(rsc != null) {
			setIconImage(rsc.getAppIcon());
		}
		
		setAlwaysOnTop(true);

		Container container = this.getContentPane();
		
		// toolbar
		createToolbar();
		if(tbService != null && tbService.getJToolBar() != null) {
			container.add(tbService.getJToolBar(), BorderLayout.NORTH);
		}

		// createGUI must come before createButtons and changeLocale, since changeLocale writes
		// into the grid, the columns tab and the close button created there.
		createGUI(locale);
		container.add(super.splitDesk, BorderLayout.CENTER);
		container.add(createButtons(locale), BorderLayout.SOUTH);
		changeLocale(locale);

		// load tables if DB connect
		Connect connect = getConnect();
		// Without a live connection the grid stays empty until a later loadObjects or loadTables
		// call.
		if (connect != null && connect.isConnected()) {
			loadTables();
		}
		
		if(form_dim != null) {
			setSize(form_dim);
			DEFAULT_WIDTH = form_dim.width;
			DEFAULT_HEIGHT = form_dim.height;
		}
		
		// form centering
		formCentering(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}
	
	// create toolbar - toolbar with tables/views button
	private void createToolbar() {
		tbService = new ToolbarServiceImpl(context);
		Properties props = loadProperties("properties/props", locale);
		tbService.createToolbar(props, TOOLBAR_stub);
		// toolbar width
		tbService.getJToolBar().setSize(DEFAULT_WIDTH - 50, 36);

		JPanel pnlObjectsDB = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlObjectsDB.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		pnlObjectsDB.setPreferredSize(new Dimension(22, 40));
		
		Dimension dim =new Dimension(60, 20);
		btnTable = new JRadioButton(OBJECT_TYPES[BUTTON_table], true);
		btnView = new JRadioButton(OBJECT_TYPES[BUTTON_view], false);
		btnTable.setPreferredSize(dim);
		btnView.setPreferredSize(dim);
		pnlObjectsDB.add(btnTable);
		pnlObjectsDB.add(btnView);
		
		ButtonGroup bg= new ButtonGroup();
		bg.add(btnTable);
		bg.add(btnView);

		tbService.getJToolBar().add(pnlObjectsDB);
		
		btnTable.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
      			// Acts only on a real switch from views to tables; the cached table list is kept,
      			// so a page shown earlier is redrawn without a new query.
      			if(btnTable.isSelected() && selectedButton != BUTTON_table) {
      				selectedButton = BUTTON_table;
      				views = null;	// the grid's paginator config pages the tables again
    				if(isConnected()) {
    					loadTables();
    				}
      				clearTabdata();
      				is_loaded = false;
      			}
              }
          } );

		btnView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Mirror of the table listener: switching to views drops the table cache and loads
            	// views, reusing any cached view list.
            	if(btnView.isSelected() && selectedButton != BUTTON_view) {
                  selectedButton = BUTTON_view;
                  tables = null;	// the grid's paginator config pages the views now
      			  if(isConnected()) {
    					loadViews();
      			  }
          		clearTabdata();
          		is_loaded = false;
              }
            }
        } );
	}
	
	// create form GUI
	private void createGUI(Locale locale) {
		// grid with objects - left panel
		super.createSplitDesk(GRID_WIDTH);
		readComponentParams();
		splitDesk.setEnabled(true);
		createGridObjects();
		
		// more tabs - right panel
		// tabbed
		tabObjectDB = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		// Tab index i maps to one panel: 0 columns, 1 SQL script, 2 data; showTable and showView
		// test index 2 for the data tab.
		for(int i = 0; i < TAB_panel.length; i++) {
			// 1st
			if(i == 0) {
				tabColumns = new TabColumns(locale);
				tabObjectDB.addTab(TAB_panel[i], tabColumns);
			}
			// 2nd
			else if(i == 1) {
				tabSQL = new TabSQL();
				tabObjectDB.addTab(TAB_panel[i], tabSQL);
			}
			// 3rd
			else if(i == 2) {
				tabData = new TabData(this);
				tabObjectDB.addTab(TAB_panel[i], tabData);
			}
		}
		
		lblTables = new JLabel("");
		lblStructure = new JLabel("");
		
		JPanel pnlLeft = new JPanel(new BorderLayout());
		JPanel pnlRight = new JPanel(new BorderLayout());
		pnlLeft.add(lblTables, BorderLayout.NORTH);
		pnlRight.add(lblStructure, BorderLayout.NORTH);
		
		pnlLeft.add(gridObjects.asWidget(), BorderLayout.CENTER);
		pnlRight.add(tabObjectDB, BorderLayout.CENTER);

		splitDesk.setLeftComponent(pnlLeft);
		splitDesk.setRightComponent(pnlRight);
		
		// Row data is loaded lazily: only when the data tab is opened and is_loaded is false. For
		// example, picking a table and then opening the data tab loads once; leaving and reopening
		// the tab does not load again.
		tabObjectDB.addChangeListener(new ChangeListener() {
			
			public void stateChanged(ChangeEvent e) {
				JPanel panel = (JPanel) ((JTabbedPane) e.getSource()).getSelectedComponent();
				if(panel == tabData && !is_loaded) {
					if(selectedButton == BUTTON_table) {
						loadTableData();
					}
					else {
						loadViewData();
					}
					is_loaded = true;
				}
			}
			
		});
	}

	public Table getSelectedTable() {
		return selectedTable;
	}

	public View getSelectedView() {
		return selectedView;
	}

	private void loadTableData() {
		try {
			if(selectedTable != null) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// The selection is copied into a final local so the thread works on the table
				// chosen now, even if the user clicks another one meanwhile.
				final Table table = selectedTable;
				Thread thread = new Thread() {
					public void run() {
						Connect connect = getConnect();
						
						ObjectsDbDAO odao = new ObjectsDbDAO();
						// Runs off the event thread: the record count and the first page (offset
						// 0, TabData.RECORDS_ON_PAGE rows) are queried here.
						int count = odao.getRecordsCount(connect, table);
						
						String sql = odao.createSQL(connect, table);
						sql = addOffsetLimit(connect.getDAO(), 0, TabData.RECORDS_ON_PAGE, sql);
						
						Column[] columns = odao.getColumns(table);
						Vector<Vector<Object>> data = connect.getDAO().loadData(sql, columns);
						// The result is shown on the event thread only if the same table is still
						// selected; if the user picked table A and then B before A's query ended,
						// A's rows are dropped.
						SwingUtilities.invokeLater(() -> { if(table == selectedTable) tabData.showData(count, data); });
					}
				};
				thread.start();
			}
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	private void loadViewData() {
		try {
			if(selectedView != null) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Same flow as loadTableData, but for the selected view.
				final View view = selectedView;
				Thread thread = new Thread() {
					public void run() {
						Connect connect = getConnect();
						
						ObjectsDbDAO odao = new ObjectsDbDAO();
						int count = odao.getRecordsCount(connect, view);
						
						String sql = odao.createSQL(connect, view);
						sql = addOffsetLimit(connect.getDAO(), 0, TabData.RECORDS_ON_PAGE, sql);
						
						Column[] columns = odao.getColumns(view);
						Vector<Vector<Object>> data = connect.getDAO().loadData(sql, columns);
						// Shown only if the view is still the selected one when the query returns.
						SwingUtilities.invokeLater(() -> { if(view == selectedView) tabData.showData(count, data); });
					}
				};
				thread.start();
			}
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	private void createGridObjects() {
		// The same name array serves as both the column identifiers and the header keys.
		gridObjects = new Gridp(this, TBL_OBJECTS_CLASSES, TBL_OBJECTS_NAME, TBL_OBJECTS_NAME);
		gridObjects.setColumnsAlign(TBL_OBJECTS_ALIGN);
		gridObjects.setReorderingAllowed(false);
		int[] colw = {200, 80};
		gridObjects.setColumnsWidth(colw);
		
		// Paginator starts at zero records, zero pages and page zero; 20 objects are shown per
		// page.
		pageconfTable = gridObjects.getPaginatorConfig();
		// items count
		pageconfTable.setRecords_max(0);
		// pages count
		pageconfTable.setPages(0);
		// current page
		pageconfTable.setPage(0);
		// items by page
		pageconfTable.setPage_records(20);

		// init grid with no data
		gridObjects.addRecords(new Object[0][0]);
		
		gridObjects.getTable().addMouseListener(new MouseListener() {

			// Reads the table's selected row rather than the click point; -1 (no selection) is
			// ignored, and the row indexes into tables or views depending on the chosen kind.
			public void mouseClicked(MouseEvent event) {
				int row = gridObjects.getTable().getSelectedRow();
				if(row >= 0) {
					if(selectedButton == BUTTON_table) {
						showTable(row);
					}
					else {
						showView(row);
					}
				}
			}

			public void mouseEntered(MouseEvent e) {
				
			}

			public void mouseExited(MouseEvent e) {
				
			}

			public void mousePressed(MouseEvent e) {
				
			}

			public void mouseReleased(MouseEvent e) {
				
			}
		});
		
		pageconfView = gridObjects.getPaginatorConfig();
		// items count
		pageconfView.setRecords_max(0);
		// pages count
		pageconfView.setPages(0);
		// current page
		pageconfView.setPage(0);
		// items by page
		pageconfView.setPage_records(20);
	}
	
	/**
	 * Appends or wraps paging for the first rows. Oracle gets the whole statement rewritten by the
	 * DAO; MySQL, PostgreSQL and Derby get a clause appended. For any other database the result is
	 * an empty string.
	 */
	public String addOffsetLimit(IDAO dao, int offset, int limit, String sql) {
		String text = "";
		// Oracle
		if(dao.isOracle()) {
			text = dao.getOffsetLimit(sql, offset, limit);
		}
		// MySQL, PostgreSQL, Derby
		else if(dao.isMySQL() || dao.isPostgres() || dao.isDerby()) {
			text = sql + dao.getOffsetLimit(offset, limit);
		}
		return text;
	}

	// show selected table with columns, create table script
	private void showTable(int row) {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Compared by reference, so clicking the row of the table already shown does nothing.
			// Grid row i maps to tables.get(i) because showTables stores the same list it renders.
			if(selectedTable == null || selectedTable != tables.get(row)) {
				is_loaded = false;
				selectedTable = tables.get(row);
				if(selectedTable != null) {
					Connect connect = getConnect();
					// Metadata must be loaded before the columns and SQL tabs and the data grid
					// layout are built from it.
					connect.getDAO().loadTableMetadata(selectedTable);
					tabColumns.showTableColumns(selectedTable);
					tabSQL.showCreateTableSQL(selectedTable);

					ObjectsDbDAO odao = new ObjectsDbDAO();
					Class<?>[] classes = odao.getColumnClasses(selectedTable);
					String[] names = odao.getColumnNames(selectedTable);
					Integer[] aligns = odao.getColumnAligns(selectedTable);
					// The data tab's grid is rebuilt with this table's column classes, names and
					// alignments before any rows are loaded into it.
					tabData.createGUI(classes, names, aligns);

					// If the data tab is already open, no tab change event will fire, so the data
					// is loaded here directly.
					if(tabObjectDB.getSelectedIndex() == 2) {
						loadTableData();
					}
				}
			}
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	// show selected view with columns, create view script
	private void showView(int row) {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			if(selectedView == null || selectedView != views.get(row)) {
				is_loaded = false;
				selectedView = views.get(row);
				if(selectedView != null) {
					// The view's SQL and column list are emptied before loadViewBody, so each
					// selection starts from an empty state.
					selectedView.setSql(null);
					selectedView.getColumns().clear();
					
					Connect connect = getConnect();
					// The view is given the connection's database before its body is loaded.
					selectedView.setDatabase(connect.getDatabase());
					connect.getDAO().loadViewBody(selectedView);
					tabColumns.showViewColumns(selectedView);
					tabSQL.showCreateViewSQL(selectedView);

					ObjectsDbDAO odao = new ObjectsDbDAO();
					Class<?>[] classes = odao.getColumnClasses(selectedView);
					String[] names = odao.getColumnNames(selectedView);
					Integer[] aligns = odao.getColumnAligns(selectedView);
					tabData.createGUI(classes, names, aligns);

					if(tabObjectDB.getSelectedIndex() == 2) {
						loadViewData();
					}
				}
			}
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	// create buttons panel
	private JPanel createButtons(Locale locale) {
		// close
		String caption = resources.getString(RESOURCES_btn_close);
		// The leading html tag lets the span style override the button's default bold font.
		btnClose = new JButton("<html><span style=\"font-weight:normal\">" + caption);
		
		// create buttons panel
		JPanel flow = super.createButtonsPanel();
		super.pnlButtons.add(btnClose);
		
		return flow;
	}

	// change locale
	public void changeLocale(Locale locale) {
		// The bundle is fetched again for the new locale; if it were null, the raw keys would
		// serve as title and button text.
		resources = ResourceBundle.getBundle("properties/props", locale);
		String close = RESOURCES_btn_close;
		String caption = RESOURCES_title;
		if(resources != null) {
			caption = resources.getString(RESOURCES_title);
			close = resources.getString(close);
		}
		setTitle(caption);
		btnClose.setText("<html><span style=\"font-weight:normal\">" + close);
		
		Properties props = loadProperties("properties/props", locale);
		gridObjects.setLocale(locale, props);
		tabColumns.changeLocale(props);
		
		// DIV_height24 gives both labels the same 24px height and padding.
		lblTables.setText(DIV_height24 + resources.getString(RESOURCES_lbl_tables));
		lblStructure.setText(DIV_height24 + resources.getString(RESOURCES_lbl_struct));
		
		changeLocale(resources);
	}

	// change locale for tab titles
	public void changeLocale(ResourceBundle resources) {
		if(resources != null) {
			for(int i = 0; i < TAB_panel.length; i++) {
				// Tab i is retitled from the key at TAB_panel[i], relying on tabs having been
				// added in that order.
				tabObjectDB.setTitleAt(i, "<html><span style=\"font-weight:normal\">" + resources.getString(TAB_panel[i]));
			}
		}
	}
	
	// db work
	public void changeConnect() {

	}

	public boolean isConnected() {
		Connect connect = getConnect();
		// A new DAOImpl is created for every call; no connection is cached in the form.
		return (connect != null && connect.isConnected());
	}

	public Connect getConnect() {
		return (new DAOImpl()).getConnect();
	}

	public Connection getConnection() {
		Connect connect = getConnect();
		return connect.getDAO().getConnection();
	}
	
	// load tables
	public void loadTables() {
		ObjectsDbDAO odao = new ObjectsDbDAO();
		// A cached non-empty list is redrawn as is; otherwise the current page is queried using
		// pageconfTable.
		if(tables != null && tables.size() > 0) {
			Object[][] objects = odao.tables2Objects(tables);
			gridObjects.addRecords(objects);
		}
		else {
			List<Table> data = odao.loadTables(getConnect(), pageconfTable);
			showTables(odao, data);
		}
	}

	// load tables or views, depending on the selected button
	public void loadObjects() {
		// Chooses by the radio button state, not by selectedButton.
		if(btnTable.isSelected()) {
			loadTables();
		}
		else {
			loadViews();
		}
	}
	
	// clear table content
	public void clear() {
		// Resets the paginator to zero and empties the grid and all three tabs.
		pageconfTable.setRecords_max(0);
		pageconfTable.setPages(0);
		pageconfTable.setPage(0);
		gridObjects.addRecords(new Object[0][0]);
		clearTabdata();

		// Both caches are dropped, so the next load queries the database again.
		if(tables != null && tables.size() > 0) {
			tables.clear();
			tables = null;
		}

		if(views != null && views.size() > 0) {
			views.clear();
			views = null;
		}
	}
	
	// load views
	private void loadViews() {
		ObjectsDbDAO odao = new ObjectsDbDAO();
		// Same caching rule as loadTables, using pageconfView for the query.
		if(views != null && views.size() > 0) {
			Object[][] objects = odao.views2Objects(views);
			gridObjects.addRecords(objects);
		}
		else {
			List<View> data = odao.loadViews(getConnect(), pageconfView);
			showViews(odao, data);
		}
	}

	private void showViews(ObjectsDbDAO odao, List<View> data) {
		// The list is stored even when null or empty, keeping grid row i tied to views.get(i); an
		// empty grid is shown in that case.
		views = data;
		Object[][] objects = null;
		if(data != null && data.size() > 0) {
			objects = odao.views2Objects(data);
		}
		else {
			objects = new Object[0][0];
		}
		gridObjects.addRecords(objects);
	}
	
	/**
	 * Dropping both selections forces showTable or showView to reload the next time any row is
	 * clicked.
	 */
	private void clearTabdata() {
		selectedTable = null;
		selectedView = null;
		
		tabColumns.clear();
		tabSQL.clear();
		tabData.clear();
	}
	
	// table
	private void showTables(ObjectsDbDAO odao, List<Table> data) {
		// Stores the rendered list so mouse clicks can map a grid row back to its Table.
		tables = data;
		Object[][] objects = null;
		if(data != null && data.size() > 0) {
			objects = odao.tables2Objects(data);
		}
		else {
			objects = new Object[0][0];
		}
		gridObjects.addRecords(objects);
	}

	/**
	 * Paging callbacks of IPaginator: each returns early when disconnected or already at the
	 * boundary page. Views are paged through selectPage; tables use the matching ObjectsDbDAO
	 * query.
	 */
	public void selectFirst() {
		if(pageconfTable.getPage() == 1 || !isConnected())
			return;
		if(btnView.isSelected()) {
			selectPage(1);
			return;
		}
		ObjectsDbDAO odao = new ObjectsDbDAO();
		showTables(odao, odao.firstTables(pageconfTable));
	}

	public void selectPrev() {
		if(pageconfTable.getPage() == 1 || !isConnected())
			return;
		if(btnView.isSelected()) {
			selectPage(pageconfView.getPage() - 1);
			return;
		}
		ObjectsDbDAO odao = new ObjectsDbDAO();
		showTables(odao, odao.prevTables(pageconfTable));
	}

	public void selectNext() {
		if(pageconfTable.getPage() == pageconfTable.getPages() || !isConnected())
			return;
		if(btnView.isSelected()) {
			selectPage(pageconfView.getPage() + 1);
			return;
		}
		ObjectsDbDAO odao = new ObjectsDbDAO();
		showTables(odao, odao.nextTables(pageconfTable));
	}

	public void selectLast() {
		if(pageconfTable.getPage() == pageconfTable.getPages() || !isConnected())
			return;
		if(btnView.isSelected()) {
			selectPage(pageconfView.getPages());
			return;
		}
		ObjectsDbDAO odao = new ObjectsDbDAO();
		showTables(odao, odao.lastTables(pageconfTable));
	}

	/**
	 * Only a page inside 1..pages and different from the current one is loaded; with 5 pages and
	 * page 3 current, requests for 0, 3 or 6 are ignored and 4 is loaded.
	 */
	public void selectPage(int page) {
		if(!isConnected())
			return;
		
		if((page >= 1 && page <= pageconfTable.getPages()) && page != pageconfTable.getPage()) {
			pageconfTable.setPage(page);
			ObjectsDbDAO odao = new ObjectsDbDAO();
			if(btnView.isSelected())
				showViews(odao, odao.selectPageViews(pageconfView));
			else
				showTables(odao, odao.selectPageTables(pageconfTable));
		}
	}
}
