package com.lanvebex.PLMExchangeQueryServicePkg.serviceoperation;

import com.lanvebex.PLMExchangeQueryServicePkg.common.ExistenceQueryErrorHandler;
import com.lanvebex.PLMExchangeQueryServicePkg.common.ExistenceQueryException;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;

import java.util.Objects;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class that represents the abstract base class for operations.
 */
public abstract class ExistenceQueryOperation implements IExistenceQueryOperation {

	/** The Constant LOGGER. */
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(ExistenceQueryOperation.class.getName());

	/** Cache the last error. */
	protected ExistenceQueryErrorHandler _LastError = ExistenceQueryErrorHandler.NO_ERROR;

	/** Store Context. */
	protected Context _Context = null;

	/** Store Request. */
	protected HttpServletRequest _RestRequest = null;

	/** Json Query result. */
	protected JsonObject _JsonResponse = null;
	
	/**
	 * Constructor.
	 * 
	 * @param request - the request
	 * @param context - the context
	 */
	public ExistenceQueryOperation(HttpServletRequest request, Context context) {

		if (null == request || null == context) {
			LOGGER.throwing(new IllegalArgumentException());
		}

		_LastError = ExistenceQueryErrorHandler.NO_ERROR;

		_Context = context;
		_RestRequest = request;

	}

	/**
	 * Initialize the request service operation.
	 *
	 * @return the return status, 0 if succesful, > 0 if otherwise
	 */
	public int initializeOperation() {

		LOGGER.entry("initializeOperation called...");

		int iStatus = 0;

		_JsonResponse = null;

		_LastError = ExistenceQueryErrorHandler.NO_ERROR;

		LOGGER.exit("initializeOperation exit with status =" + iStatus);

		return iStatus;
	}

	/**
	 * Finalize the request service operation.
	 *
	 * @return the return status, 0 if succesful, > 0 if otherwise
	 */
	public int finalizeOperation() {

		LOGGER.entry("finalizeOperation called...");

		int iStatus = 0;

		LOGGER.exit("finalizeOperation exit with status =" + iStatus);

		return iStatus;
	}

	/**
	 * Returns the json result of the request.
	 *
	 * @return the return status
	 * @throws ExistenceQueryException the exception is thrown in case of error
	 *                                 during process
	 */
	protected abstract int processOperation() throws ExistenceQueryException;

	/**
	 * Replaces any previous response with {"error": error}; _LastError is left as it was.
	 */
	protected void createError(String error) {
		LOGGER.entry("createError called...");
		JsonObjectBuilder builder = Json.createObjectBuilder();

		builder.add("error", error);
		_JsonResponse = builder.build();
		LOGGER.exit("createError exit");
	}

	/**
	 * Do the request service operation.
	 *
	 * @return status - the operation status code
	 */
	@Override
	public final int run() {

		LOGGER.entry("ExistenceQueryOperation::run called...");

		int status = 0;

		// Any exception thrown by initialization or processing makes status 1 and the response
		// {"error": message}, or the exception's class name when it has no message, discarding
		// whatever status the failed step produced.
		try {

			// Initialization clears _JsonResponse and _LastError so an instance can be run again.
			// Subclass overrides must call super to keep that reset.
			status = initializeOperation();

			if (status == 0) {
				// run main stuff
				status = processOperation();

				if (status == 0) {
					LOGGER.info("Operation process is successful");
				} else {
					LOGGER.error("[ERROR] an error is raised during operation process : {}", getLastError());
					// The error response is built from _LastError, so a processOperation that
					// returns nonzero must set _LastError first. Otherwise the reply is built from
					// NO_ERROR.
					_JsonResponse = _LastError.getErrorAsJson();
				}
			} else {
				// This overrides any _LastError that initialization may have set.
				_LastError = ExistenceQueryErrorHandler.ERROR_OP_INITIALIZATION;
				_JsonResponse = _LastError.getErrorAsJson();
				LOGGER.error("[ERROR] an error is raised during operation initialization : {}", getLastError());
			}

		} catch (ExistenceQueryException exception) {
			// set status if exception raised
			status = 1;
			// Make error entry as JsonObject
			createError(Objects.toString(exception.getMessage(), exception.toString()));
			LOGGER.catching(exception);

		} catch (Exception exception) {
			// set status if exception raised
			status = 1;

			// Make error entry as JsonObject
			createError(Objects.toString(exception.getMessage(), exception.toString()));
			LOGGER.catching(exception);

		} finally {

			// This runs after success, failure and exceptions alike. Its status is only logged and
			// never changes the returned status.
			int iStatus = finalizeOperation();
			LOGGER.trace("Operation is finalized with status : {}", iStatus);

			// This is checked only when assertions are enabled.
			assert _JsonResponse != null : "Output Json could not be null!!!";
		}

		LOGGER.exit("ExistenceQueryOperation::run exit with status = " + status);

		return status;
	}

	/**
	 * Get the last error description.
	 *
	 * @return the error description
	 */
	@Override
	public String getLastError() {
		return _LastError.toString();
	}

	/**
	 * Get the JSON response.
	 *
	 * @return the JSON response
	 */
	@Override
	public final JsonObject getResponse() {
		// This is null until run() or createError sets it.
		return _JsonResponse;
	}

}
