/*
 * Holds the loaded FileRoot entries and picks out those whose root satisfies every active
 * ResultFilter.
 */
package GUI;

import DataExtraction.Element;

import java.util.ArrayList;
import java.util.List;

public class FileRootList {
	private List<FileRoot> list;

	public FileRootList(List<FileRoot> list) {
		this.list = list;
	}

	public List<FileRoot> getList() {
		return list;
	}

	public Element getRoot(int i) {
		return list.get(i).root;
	}

	// Files for which every filter holds; a filter without a variable or an operand is skipped
	public List<FileRoot> getFilteredRoots(List<ResultFilter> filters) {
		// With an empty filter list, every file passes.
		List<FileRoot> filtered = new ArrayList<FileRoot>();
		for (FileRoot fr : list) {
			boolean passes = true;
			for (ResultFilter filter : filters) {
				if (filter.getEquation() != null && filter.getTarget().length() > 0) {
					// A null result from solve counts as a failure, so files lacking the variable
					// are dropped.
					Double value = filter.getEquation().solve(fr.root, null);
					// compare receives the Double's text, so 3 arrives as "3.0".
					if (value == null || !filter.compare(value.toString())) {
						passes = false;
					}
				}
			}
			if (passes) {
				filtered.add(fr);
			}
		}
		return filtered;
	}
}
