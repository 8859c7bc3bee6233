package com.lanvebex.PLMExchangeQueryServicePkg.common;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

/**
 * ExistenceQuery error handler
 */
public enum ExistenceQueryErrorHandler {
	/** No error */
	NO_ERROR(0,"No Error"), 
	/** Generic error */
	ERROR_GENERIC(1,"Generic error"),
	/** error of initialization */
	ERROR_OP_INITIALIZATION(2,"Error during initalization of operation"),
	/** error of finalisation */
	ERROR_OP_FINALIZATION(3,"Error during finalization of operation"),
	/** input JSON error generic */
	ERROR_INPUT_GENERIC(10, "Generic error during JSON reader."),
	/** Error with JSON Builder API */
	ERROR_JSON_BUILDER(11, "Error with JSON API to create response."),
	/** Error during input JSON reading */
	ERROR_INPUT_JSON_READER(12, "Error reading JSON input."),
	/** Error with not allowed attribute in query */
	ERROR_INPUT_ATTR_NOTALLOWED(13, "Not allowed attribute in input query."),
	/** Error with unknown attribute in query */
	ERROR_INPUT_ATTR_UNKNOWN(14, "Unknown attribute in input query."),
	/** Error in query generic */
	ERROR_QUERY_GENERIC(20, "Generic Error in query"),
	/** Error executing classify query */
	ERROR_QUERY_ClASSIFY(21, "Error in Classify query"),
	/** Error reading query result generic */
	ERROR_QUERY_RESULT_GENERIC(30, "Generic Error in parsing query result"),
	/** Error reading query result classify */
	ERROR_QUERY_RESULT_CLASSIFY(31, "Error in parsing Classify query result"),
	/** Error generic during objects processing */
	ERROR_PROCESS_GENERIC(40, "Generic Error in processing input objects"),
	/** Error processing unspecified objects set */
	ERROR_PROCESS_UNSPECIFIED_DELETED(41, "Error in unspecified result"),
	/** Error processing deleted objects set */
	ERROR_PROCESS_DELETED(42, "Error in parsing deleted objects"),
	/** Error processing entity objects set */
	ERROR_PROCESS_ENTITY(43, "Error in parsing entity objects"),
	/** Error processing deleted entity objects set */
	ERROR_PROCESS_ENTITY_DELETED(44, "Error in parsing deleted entity objects"),
	/** Error processing relation objects set */
	ERROR_PROCESS_RELATION(45, "Error in parsing relation objects"),
	/** Error processing deleted relation objects set */
	ERROR_PROCESS_RELATION_DELETED(46, "Error in parsing deleted relation objects"),
	/** Error in output JSON generic */
	ERROR_OUTPUT_GENERIC(50, "Generic error in JSON outputer"),
	/** Error unknown */
	ERROR_UNKNOWN(999,"Unknown error")
	;
	/**
	 * The -1 default is always overwritten by the constructor. Every declared code is 0 or more,
	 * so no declared constant takes the null or empty-string branches.
	 */
	private int errorCode = -1;
	private String errorMessage = "";
	
	/**
	 * Codes are grouped by tens: 1x input, 2x query, 3x result parsing, 4x processing, 5x output.
	 * 999 is unknown.
	 */
	private ExistenceQueryErrorHandler(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/**
	 * get error as Json object
	 * 
	 * @return error
	 */
	public JsonObject getErrorAsJson()
	{
		if (errorCode >= 0 )
		{
			// Example: NO_ERROR gives {"errorCode":0,"errorMessage":"No Error"}.
			JsonObjectBuilder _jsonObjectBuilder = Json.createObjectBuilder();
			_jsonObjectBuilder.add("errorCode", errorCode);
			_jsonObjectBuilder.add("errorMessage", errorMessage);
			
			return _jsonObjectBuilder.build(); 
		}
		return null;
	}

	/**
	 * Get error as String
	 * 
	 * @return error as JSON text, or empty string
	 */
	public String toString()
	{
		// This overrides Enum.toString, so string concatenation and logging show the JSON text
		// rather than the constant name. Use name() to get the identifier.
		if (errorCode >= 0 )
		{
			return getErrorAsJson().toString();
		}
		return "";
	}
}
