package com.lanvebex.PLMExchangeQueryServicePkg.serviceoperation;

import com.lanvebex.PLMExchangeQueryServicePkg.common.ExistenceQueryErrorHandler;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class that implements the secure connection operation.
 */
public class ExistenceQueryOperationSecureConnection extends ExistenceQueryOperation {

	/** The Constant LOGGER. */
	private static final XLogger LOGGER = XLoggerFactory
			.getXLogger(ExistenceQueryOperationConnection.class.getName());

	/**
	 * Create new query.
	 *
	 * @param request the http servlet request
	 * @param context the matrix context
	 */
	public ExistenceQueryOperationSecureConnection(HttpServletRequest request, Context context) {
		super(request, context);
	}

	/**
	 * Process the query request.
	 *
	 * @return the return status
	 */
	@Override
	public int processOperation() {

		LOGGER.entry("ExistenceQueryOperationSecureConnection::processQuery called...");

		int iStatus = 0;
		// The reply is a fixed message that does not read the request or use the context. Reaching
		// this code only shows that the secured endpoint answered.
		JsonObjectBuilder builder = Json.createObjectBuilder();

		// Cretae the response
		builder.add("message", "Secure Connection to ExistenceQuery server Succeeded!!!");
		
		_JsonResponse = builder.build();

		if (null != _JsonResponse) {
			LOGGER.info("ExistenceQueryOperationSecureConnection process query is SUCCESSFUL");
		} else {
			// A nonzero status with ERROR_JSON_BUILDER set makes run() replace the response with
			// that error's JSON.
			iStatus = 1;
			_LastError = ExistenceQueryErrorHandler.ERROR_JSON_BUILDER;
			LOGGER.error("[ERROR] Failed to create Json result for the connection query!");
		}

		LOGGER.exit("ExistenceQueryOperationSecureConnection::processQuery exit with status ="+ iStatus);

		return iStatus;
	}
}
