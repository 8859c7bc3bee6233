/*
 * Stand-in for the PLM platform's matrix.db.BusinessObjectWithSelectList, which the platform
 * provides at run time.
 */
package matrix.db;

import java.util.ArrayList;

public class BusinessObjectWithSelectList extends ArrayList<BusinessObjectWithSelect> {

	private static final long serialVersionUID = 1L;
}
