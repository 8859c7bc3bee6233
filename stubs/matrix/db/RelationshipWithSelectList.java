/*
 * Stand-in for the PLM platform's matrix.db.RelationshipWithSelectList, which the platform provides
 * at run time.
 */
package matrix.db;

import java.util.ArrayList;

public class RelationshipWithSelectList extends ArrayList<RelationshipWithSelect> {

	private static final long serialVersionUID = 1L;
}
