package com.lanvebex.PLMExchangeQueryServicePkg.serviceoperation;

import jakarta.json.JsonObject;

/**
 * The Interface that represents an existence query service operation.
 */
public interface IExistenceQueryOperation {


	/**
	 * Do the request service operation.
	 *
	 * @return status - the operation status code
	 */
	public int run();



	/**
	 * Get the JSON response.
	 *
	 * @return the JSON response
	 */
    public JsonObject getResponse();

	/**
	 * Get the last error description.
	 *
	 * @return the error description
	 */
    public String getLastError();
    


 

}
