package org.weldero.widgets.gridp;

import java.util.Locale;

/**
 * Pages of a paginated grid: the paginator bar's buttons call these
 *
 */
public interface IPaginator {
	public void selectFirst();

	public void selectPrev();

	public void selectNext();

	public void selectLast();

	public void selectPage(int page);

	public void changeLocale(Locale locale);

	public void clear();
}
