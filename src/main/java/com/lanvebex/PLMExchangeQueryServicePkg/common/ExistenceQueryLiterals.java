/*
 * Holds the string constants shared by the existence-query code, namely attribute and selectable
 * names, JSON keys and type names, and maps an input type word to the ObjectType enum.
 */
package com.lanvebex.PLMExchangeQueryServicePkg.common;

/**
 * Literals of Exchange Existence Query
 */
public class ExistenceQueryLiterals {
	
	// define some internal literals used in the webservice
	public final static String ATTR_PHYSICAL_ID = "physicalid";
	public final static String ATTR_CESTAMP = "cestamp";
	public final static String ATTR_NAME = "name";
	public final static String ATTR_PLM_EXTERNALID = "PLM_ExternalID";
	public final static String ATTR_ORIGINATED = "originated";
	public final static String ATTR_CURRENT = "current";
	public final static String ATTR_POLICY = "policy";
	public final static String ATTR_WORKSPACEID = "workspaceid";
	public final static String ATTR_REIDENTIFIED = "reidentified";
	/**
	 * An empty string, for attribute values that have nothing to report.
	 */
	public final static String ATTR_EMPTY_VALUE = "";
	public final static String ATTR_EXISTS = "exists";
	/**
	 * Concatenation yields the selectable text interface[V_LastExchangeName].
	 */
	public final static String SELECTABLE_REIDENTIFIED= "interface[" + "V_LastExchangeName"+ "]";
	public final static String JSON_TRACE_KEY = "trace";
	
	// json keys
	public static final String JSON_ID_KEY= "Id";
	public static final String JSON_TYPE_KEY= "Type"; 
	public static final String JSON_ATTR_LIST_KEY= "AttributeList";
	public static final String JSON_OBJ_ID_LIST_KEY= "ObjectIdList";
	public static final String JSON_OBJECTSET_LIST_KEY= "ObjectSetList";
	public static final String JSON_REQUEST_ID_KEY= "RequestId"; 
	public static final String JSON_OBJ_LIST_KEY= "ObjectList"; 
	public static final String JSON_ENABLED_OP_KEY= "EnabledOperations"; 
	public static final String JSON_RESPONSE_KEY= "response"; 
	
	/**
	 * Type names that are kept apart from the JSON keys above.
	 */
	public static final String SELECTABLE_PLMENTITY_TYPE= "PLMEntity";
	public static final String SELECTABLE_PLMINSTANCE_TYPE= "PLMInstance";
	

	/**
	 * input object type 
	 */
	public enum ObjectType
	{
	    Entity,
	    Relation,
	    Unspecified;
	}	
	
	/**
	 * Build Object type from input string
	 * 
	 * @param in
	 * @return object type, or null for an unknown string
	 */
	public static final ObjectType getObjectType(String in) {
	    // This starting value is overwritten on every branch of the switch, so it never reaches
	    // the return by itself.
	    ObjectType type = ObjectType.Unspecified;
	    // A switch on a String throws NullPointerException for null input, and matching is
	    // case-sensitive: "entity" gives Entity, but "Entity" falls through to default.
	    switch (in) {
	        case "entity":
	            type = ObjectType.Entity;
	            break;
	        case "relation":
	            type = ObjectType.Relation;
	            break;
	        case "unspecified":
	            type = ObjectType.Unspecified;
	            break;
	        default:
	            // Any unrecognised word yields null rather than Unspecified, so callers must test
	            // for null before using the result.
	            type = null;
	    }

	    return type;
	}

}
