/*
 * Puts the grid's table in a scroll pane above a two-row bar: navigation buttons around a page
 * field, then labels for the page and the record count. The buttons and the field hand navigation
 * to the IPaginator. The bar only displays the PaginatorConfig, which callers reach through
 * getPaginatorConfig. Callers must update that config before calling addRecords, because the
 * labels are refreshed at that point.
 */
package org.weldero.widgets.gridp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.weldero.widgets.grid.Grid;

/**
 * Grid with a paginator bar: first, previous, page number, next, last, "page N of M"
 * and the records count. The buttons call the IPaginator; the bar shows the
 * PaginatorConfig after each addRecords.
 *
 */
public class Gridp extends Grid implements IGridp {
	private IPaginator paginator = null;
	/**
	 * Shared with callers by reference; this class only reads it.
	 */
	private PaginatorConfig pageconf = new PaginatorConfig();
	private JPanel widget = null;
	private JTextField txtPage = new JTextField(3);
	private JLabel lblPages = new JLabel();
	private JLabel lblRecords = new JLabel();
	private Locale locale = Locale.getDefault();

	// captions, read in the properties by setLocale
	private final String RESOURCES_page = "paginator.page";
	private final String RESOURCES_records = "paginator.records";
	private String captionPage = "page %d of %d";
	private String captionRecords = "records: %d";

	public Gridp(IPaginator paginator, Class<?>[] classes, String[] names, String[] keys) {
		super(classes, names, keys);
		this.paginator = paginator;

		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlButtons.add(createButton("|<", e -> paginator.selectFirst()));
		pnlButtons.add(createButton("<", e -> paginator.selectPrev()));
		pnlButtons.add(txtPage);
		pnlButtons.add(createButton(">", e -> paginator.selectNext()));
		pnlButtons.add(createButton(">|", e -> paginator.selectLast()));
		// Pressing Enter in the page field asks the paginator for the typed page.
		txtPage.addActionListener(e -> selectPage());

		JPanel pnlLabels = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlLabels.add(lblPages);
		pnlLabels.add(lblRecords);

		JPanel pnlBar = new JPanel(new BorderLayout());
		pnlBar.add(pnlButtons, BorderLayout.NORTH);
		pnlBar.add(pnlLabels, BorderLayout.SOUTH);

		widget = new JPanel(new BorderLayout());
		widget.add(new JScrollPane(table), BorderLayout.CENTER);
		widget.add(pnlBar, BorderLayout.SOUTH);
	}

	private JButton createButton(String caption, ActionListener listener) {
		JButton button = new JButton(caption);
		button.setMargin(new Insets(0, 4, 0, 4));
		button.addActionListener(listener);
		return button;
	}

	// page number typed in the bar
	private void selectPage() {
		try {
			paginator.selectPage(Integer.parseInt(txtPage.getText().trim()));
		} catch (NumberFormatException e) {
			showPaginator();
		}
	}

	private void showPaginator() {
		txtPage.setText(String.valueOf(pageconf.getPage()));
		// The captions are format strings taking two integers for page and pages and one for
		// records; a replacement caption with more placeholders or non-numeric ones throws here.
		// For page 2 of 5, the default gives "page 2 of 5".
		lblPages.setText(String.format(locale, captionPage, pageconf.getPage(), pageconf.getPages()));
		lblRecords.setText(String.format(locale, captionRecords, pageconf.getRecords_max()));
	}

	public JComponent asWidget() {
		return widget;
	}

	public PaginatorConfig getPaginatorConfig() {
		return pageconf;
	}

	public void addRecords(Object[][] records) {
		super.addRecords(records);
		showPaginator();
	}

	public void addRecords(Vector<Vector<Object>> records) {
		// Turns each row vector into an array, so these rows follow the array path and the bar is
		// refreshed the same way.
		addRecords(records.stream().map(Vector::toArray).toArray(Object[][]::new));
	}

	public void setLocale(Locale locale, Properties props) {
		// Headers are renamed first. The captions are then read with the current text as the
		// default, so a missing key keeps the earlier caption, and setLocale(locale) redraws the
		// bar with them.
		setLocale(props);
		captionPage = props.getProperty(RESOURCES_page, captionPage);
		captionRecords = props.getProperty(RESOURCES_records, captionRecords);
		setLocale(locale);
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
		showPaginator();
	}
}
