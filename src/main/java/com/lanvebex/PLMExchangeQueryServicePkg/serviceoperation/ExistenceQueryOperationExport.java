package com.lanvebex.PLMExchangeQueryServicePkg.serviceoperation;

import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class that implements the Export operation.
 */
public class ExistenceQueryOperationExport extends ExistenceQueryOperationExchange {

	/** The Constant LOGGER. */
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(ExistenceQueryOperationExport.class.getName());

	/**
	 * Create new query.
	 *
	 * @param request the http servlet request
	 * @param context the matrix context
	 */
	public ExistenceQueryOperationExport(HttpServletRequest request, Context context) {
		super(request, context);
	}

	/**
     * Compute enableOperations field.
     * @param isExistingObject - Boolean	
     * @return an integer with one of the folllowing bits true :
     * Export or Delete (bits are set to one, others set to zero)
     */
	@Override
	protected int ComputeEnabledOperations(boolean isExistingObject) {

		LOGGER.entry("ExistenceQueryOperationExport::ComputeEnabledOperations called...");

		// Objects found in the repository get Export (4), and ids reported deleted get Delete (1).
		// The bits are never combined here, so the result is always 4 or 1.
		int status = ExistenceQueryOperationExchange.bitMaskNoOperation;

		// Export objects can only be deleted or exported
		if (isExistingObject) 
			status = status | ExistenceQueryOperationExchange.bitMaskExport;  // set Export mask value
		else 
			status = status | ExistenceQueryOperationExchange.bitMaskDelete; // set Delete mask value
		
		LOGGER.exit("ExistenceQueryOperationExport::ComputeEnabledOperations exit with EnabledOperation ="+status);

		return status;
	}
	
	

}
