package com.lanvebex.PLMExchangeQueryServicePkg.serviceoperation;

import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class that implements the Import operation.
 */
public class ExistenceQueryOperationImport extends ExistenceQueryOperationExchange {

	/** The Constant LOGGER. */
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(ExistenceQueryOperationImport.class.getName());

	/**
	 * Create new query.
	 *
	 * @param request the http servlet request
	 * @param context the matrix context
	 */
	public ExistenceQueryOperationImport(HttpServletRequest request, Context context) {
		super(request, context);
	}


	/**
     * Compute enableOperations field.
     * @param isExistingObject - Boolean	
     * @return an integer with the folllowing bits true :
     * Update and Delete, or Import  (bits are set to one, others set to zero)
     */
	@Override
	protected int ComputeEnabledOperations(boolean isExistingObject) {

		LOGGER.entry("ExistenceQueryOperationImport::ComputeEnabledOperations called...");
		
		// Objects found in the repository get Update|Delete = 2|1 = 3, and ids reported deleted
		// get Import (8). The result is therefore always 3 or 8.
		int status = ExistenceQueryOperationExchange.bitMaskNoOperation;

		// Import objects can be Deleted and updated or imported
		if (isExistingObject) 
			status = status | ExistenceQueryOperationExchange.bitMaskUpdate | ExistenceQueryOperationExchange.bitMaskDelete;  // set Update and Delete bitmasks
		else
			status = status | ExistenceQueryOperationExchange.bitMaskImport;// set Import bitmask				
		
		LOGGER.exit("ExistenceQueryOperationImport::ComputeEnabledOperations exit with EnabledOperation ="+status);
		
		return status;
	}

}
