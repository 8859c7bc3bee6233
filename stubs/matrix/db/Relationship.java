/*
 * Stand-in for the PLM platform's matrix.db.Relationship, which the platform provides at run time.
 * Only the members this project calls are written; it reads the stand-in database of Context.
 */
package matrix.db;

import jakarta.json.JsonObject;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Relationship {

	/**
	 * One entry per id, in the order of the ids. An id that names no relationship gives an entry
	 * whose physical id and selects are empty.
	 */
	public static RelationshipWithSelectList getSelectRelationshipData(Context context, String[] ids,
			StringList selects) throws MatrixException {
		RelationshipWithSelectList list = new RelationshipWithSelectList();
		for (String id : ids) {
			JsonObject record = context.find("relationships", id);
			list.add(new RelationshipWithSelect((record != null) ? id : "", context.select(record, selects)));
		}
		return list;
	}
}
