/*
 * List view of the model's constraint history that is rebuilt on each model change, with the
 * selected row kept by its index.
 */
package ralriNex;

import javax.swing.JList;

public class PQConstraintList extends JList implements RalriNexListener {
	
	private RalriNex tree;

	public PQConstraintList(RalriNex tree) {
		super(tree.getConstraintHistory());
		this.tree = tree;
	}

	@Override
	public void modelChanged() {
		int index = this.getSelectedIndex();
		this.setListData(tree.getConstraintHistory());
		this.setSelectedIndex(index);
	}
}
