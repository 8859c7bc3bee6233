/*
 * Stand-in for the PLM platform's matrix.db.BusinessObject, which the platform provides at run
 * time. Only the members this project calls are written; it reads the stand-in database of Context.
 */
package matrix.db;

import jakarta.json.JsonObject;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObject {

	/**
	 * One entry per id, in the order of the ids. An id that names no business object gives an
	 * entry whose object id is 0.1.0.1 and whose exists select is FALSE.
	 */
	public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, String[] ids,
			StringList selects) throws MatrixException {
		BusinessObjectWithSelectList list = new BusinessObjectWithSelectList();
		for (String id : ids) {
			JsonObject record = context.find("businessObjects", id);
			list.add(new BusinessObjectWithSelect((record != null) ? id : "", context.select(record, selects)));
		}
		return list;
	}
}
