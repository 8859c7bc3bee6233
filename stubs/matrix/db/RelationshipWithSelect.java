/*
 * Stand-in for the PLM platform's matrix.db.RelationshipWithSelect, which the platform provides at
 * run time. Only the members this project calls are written.
 */
package matrix.db;

import java.util.Map;

/**
 * The selects read on one relationship; the physical id is empty when it was not found.
 */
public class RelationshipWithSelect {

	private final String _PhysicalId;

	private final Map<String, String> _SelectData;

	RelationshipWithSelect(String physicalId, Map<String, String> selectData) {
		_PhysicalId = physicalId;
		_SelectData = selectData;
	}

	public String getPhysicalId(Context context) {
		return _PhysicalId;
	}

	public String getSelectData(String select) {
		return _SelectData.get(select);
	}
}
