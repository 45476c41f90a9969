package norrirex.shoppinglist;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Orders the article nodes of an aisle as the articles stand in the aisle.
 */
class ArticlePositionComparator implements Comparator {

	static int position(Article article) {
		return article.getAisle().indexOfArticle(article);
	}

	public int compare(Object o1, Object o2) {
		Article a1 = (Article) ((DefaultMutableTreeNode) o1).getUserObject();
		Article a2 = (Article) ((DefaultMutableTreeNode) o2).getUserObject();
		return position(a1) - position(a2);
	}
}
