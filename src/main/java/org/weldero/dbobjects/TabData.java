/*
 * Shows the rows of the table or view selected in the parent form in a paged grid of 18 records
 * per page. createGUI builds the grid once, and later calls give it new columns, with the
 * paginator reset to zero. showData(count, data) sets the page count and page 1 and shows the
 * given rows. The IPaginator methods change the current page and call showData(), which builds SQL
 * with an offset and limit through the parent form and loads that page. The grid and its paginator
 * config are shared by all methods, so createGUI must run before any paging.
 */
package org.weldero.dbobjects;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JPanel;

import org.weldero.db.objects.Column;
import org.weldero.widgets.gridp.Gridp;
import org.weldero.widgets.gridp.IGridp;
import org.weldero.widgets.gridp.IPaginator;
import org.weldero.widgets.gridp.PaginatorConfig;

/**
 * The Class TabData show headline and data from table or view.
 */
public class TabData extends JPanel implements IPaginator
{
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** parent. */
	private ObjectsDbForm parent = null;
	
	/** The grid data. */
	private IGridp gridData = null;
	
	/** The paginator config. */
	private PaginatorConfig pageconf = null;
	
	/** RECORDS_ON_PAGE. */
	public static final int RECORDS_ON_PAGE = 18;
	
	/**
	 * Instantiates a new tab data.
	 * 
	 * @param parent the parent
	 */
	public TabData( ObjectsDbForm parent )
	{
		this.parent = parent;
		setLayout( new BorderLayout() );
	}
	
	/**
	 * Creates the data of columns.
	 * 
	 * @param classes class of columns
	 * @param column_names columns names
	 * @param column_aligns aligns of columns
	 */
	private void createGridData( Class<?>[] classes, String[] column_names, Integer[] column_aligns )
	{
		// columns of unknown class are shown as strings
		for( int i = 0; i < classes.length; i++ )
		{
			// The caller's array is changed in place, so a null class becomes String for the grid
			// model.
			if (classes[ i ] == null)
			{
				classes[ i ] = String.class;
			}
		}
		
		// A second call reuses the grid and its paginator config with a new model; column aligns
		// are only applied when the grid is first built.
		if ( gridData != null )
		{
			gridData.setModel(classes, column_names, column_names);
			pageconf.setRecords_max( 0 );
			pageconf.setPages( 0 );
			pageconf.setPage( 0 );
			pageconf.setPage_records( RECORDS_ON_PAGE );
			gridData.addRecords( new Object[][]{}  );
		}
		else
		{
			gridData = new Gridp( this, classes, column_names, column_names );
			gridData.setColumnsAlign( column_aligns );
			gridData.setReorderingAllowed(false);
			pageconf = gridData.getPaginatorConfig();
			pageconf.setRecords_max( 0 );
			pageconf.setPages( 0 );
			pageconf.setPage( 0 );
			pageconf.setPage_records( RECORDS_ON_PAGE );
			gridData.addRecords( new Object[][]{}  );
		}
	}

	/**
	 * Creates the GUI.
	 * 
	 * @param classes class of columns
	 * @param column_names columns names
	 * @param column_aligns aligns of columns
	 */
	public void createGUI( Class<?>[] classes, String[] column_names, Integer[] column_aligns )
	{
		createGridData( classes, column_names, column_aligns );
		// revalidate is needed so the layout picks up the component added after the panel may
		// already be shown.
		this.add( gridData.asWidget(), BorderLayout.CENTER );
		this.revalidate();
	}
	

	@Override
	public void changeLocale( Locale locale )
	{
		if ( gridData != null )
		{
			gridData.setLocale( locale );
		}
	}
	
	public void showData( int countRecords, Vector<Vector<Object>> data)
	{
		if ( data != null )
		{
			// Rounds up, for example 40 records give 40/18 = 2 with remainder 4, so 3 pages; 36
			// give 2 pages and 0 give 0 pages.
			int countPages = countRecords / RECORDS_ON_PAGE;
			if ( ( countRecords % RECORDS_ON_PAGE ) > 0 )
			{
				countPages++;
			}
			pageconf.setRecords_max( countRecords );
			pageconf.setPages( countPages );
			// The given rows are taken to be the first page.
			pageconf.setPage( 1 );
			pageconf.setPage_records( RECORDS_ON_PAGE );
			gridData.addRecords( data );
		}
		else
		{
			clear();
		}
	}
	
	/**
	 * Shows data.
	 */
	public void showData()
	{
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ObjectsDbDAO odao = new ObjectsDbDAO();
			String sql = null;
			// A selected table wins over a selected view.
			if ( parent.getSelectedTable() != null )
			{
				sql = odao.createSQL( parent.getConnect(), parent.getSelectedTable() );
			}
			else
			{
				sql = odao.createSQL( parent.getConnect(), parent.getSelectedView() );
			}
			// Page 3 gives offset (3-1)*18 = 36 and limit 18; the page must be at least 1 here.
			sql = parent.addOffsetLimit( parent.getConnect().getDAO(), ( pageconf.getPage()-1 )*RECORDS_ON_PAGE, RECORDS_ON_PAGE, sql );
			// get columns
			Column[] columns = null;
			if ( parent.getSelectedTable() != null )
			{
				columns = odao.getColumns( parent.getSelectedTable() );
			}
			else
			{
				columns = odao.getColumns( parent.getSelectedView() );
			}
			Vector<Vector<Object>> data = parent.getConnect().getDAO().loadData( sql, columns );
			gridData.addRecords( data );
		}
		finally
		{
			// Restores the cursor even when building SQL or loading throws; the exception still
			// propagates.
			setCursor(Cursor.getDefaultCursor());
		}
	}
	
	@Override
	public void selectFirst()
	{
		// Nothing is reloaded when already on the first page.
		if ( pageconf.getPage() == 1 )
		{
			return;
		}
		pageconf.setPage( 1 );
		showData();
	}
	
	@Override
	public void selectPrev()
	{
		if ( pageconf.getPage() == 1 )
		{
			return;
		}
		pageconf.setPage( pageconf.getPage()-1 );
		showData();
	}
	
	@Override
	public void selectNext()
	{
		// With no data, page and pages are both 0, so nothing is loaded.
		if ( pageconf.getPage() == pageconf.getPages() )
		{
			return;
		}
		pageconf.setPage( pageconf.getPage()+1 );
		showData();
	}
	
	@Override
	public void selectLast()
	{
		if ( pageconf.getPage() == pageconf.getPages() )
		{
			return;
		}
		pageconf.setPage( pageconf.getPages() );
		showData();
	}
	
	/**
	 * Selects the page and shows its data.
	 *
	 * @param page page number
	 */
	@Override
	public void selectPage( int page )
	{
		// With 3 pages, page 0, page 4 or the current page is ignored.
		if ( ( page < 1 ) || ( page > pageconf.getPages() ) || ( page == pageconf.getPage() ) )
		{
			return;
		}
		pageconf.setPage( page );
		showData();
	}
	
	@Override
	public void clear()
	{
		// Calls made before createGUI do nothing.
		if ( pageconf == null )
		{
			return;
		}
		pageconf.setRecords_max( 0 );
		pageconf.setPages( 0 );
		pageconf.setPage( 0 );
		pageconf.setPage_records( RECORDS_ON_PAGE );
		gridData.addRecords( new Object[][]{}  );
		// The model is emptied too, so createGUI must run again before new data is shown.
		gridData.setModel( null, null, null );
	}
}
