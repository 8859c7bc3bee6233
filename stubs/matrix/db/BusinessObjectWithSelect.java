/*
 * Stand-in for the PLM platform's matrix.db.BusinessObjectWithSelect, which the platform provides at
 * run time. Only the members this project calls are written.
 */
package matrix.db;

import java.util.Map;

/**
 * The selects read on one business object; the physical id is empty when it was not found.
 */
public class BusinessObjectWithSelect {

	private final String _PhysicalId;

	private final Map<String, String> _SelectData;

	BusinessObjectWithSelect(String physicalId, Map<String, String> selectData) {
		_PhysicalId = physicalId;
		_SelectData = selectData;
	}

	public String getObjectId() {
		return _PhysicalId.isEmpty() ? "0.1.0.1" : _PhysicalId;
	}

	public String getPhysicalId(Context context) {
		return _PhysicalId;
	}

	public String getSelectData(String select) {
		return _SelectData.get(select);
	}
}
