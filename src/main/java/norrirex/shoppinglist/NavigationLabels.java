package norrirex.shoppinglist;

/**
 * The names of the navigation tree's folders, by tab index: each folder bears its tab's title,
 * by which the main pane finds the tab of a selected node.
 */
class NavigationLabels {
	static final String[] labels = MainTabbedPane.tabTitles;
}
