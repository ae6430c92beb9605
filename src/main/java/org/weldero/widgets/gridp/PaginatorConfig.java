/*
 * Plain holder of a paginator's four counts, all starting at zero. It checks nothing, so page can
 * be set beyond pages, and the caller has to keep the values consistent.
 */
package org.weldero.widgets.gridp;

/**
 * State of a paginator: records count, pages count, current page, records by page
 *
 */
public class PaginatorConfig {
	private int records_max = 0;
	private int pages = 0;
	private int page = 0;
	private int page_records = 0;

	public int getRecords_max() { return records_max; }
	public void setRecords_max(int records_max) { this.records_max = records_max; }
	public int getPages() { return pages; }
	public void setPages(int pages) { this.pages = pages; }
	public int getPage() { return page; }
	public void setPage(int page) { this.page = page; }
	public int getPage_records() { return page_records; }
	public void setPage_records(int page_records) { this.page_records = page_records; }
}
