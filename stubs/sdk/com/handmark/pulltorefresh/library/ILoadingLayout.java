// Stand-in for the PullToRefresh library's ILoadingLayout: the header label of a pull-to-refresh view.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** The "last updated" line shown under the pull state. */
	public void setLastUpdatedLabel(CharSequence label);

	public void setTextColor(int color);
}
