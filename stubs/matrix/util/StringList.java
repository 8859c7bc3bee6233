/*
 * Stand-in for the PLM platform's matrix.util.StringList, which the platform provides at run time.
 * Only the members this project calls are written.
 */
package matrix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list of String, such as the selects asked of the database.
 */
public class StringList extends ArrayList<String> {

	private static final long serialVersionUID = 1L;

	public static StringList asList(String[] values) {
		return asList(Arrays.asList(values));
	}

	public static StringList asList(List<String> values) {
		StringList list = new StringList();
		list.addAll(values);
		return list;
	}
}
