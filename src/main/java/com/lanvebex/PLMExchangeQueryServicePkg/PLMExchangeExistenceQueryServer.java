/*
 * Exposes a JAX-RS resource with four endpoints that each follow the same sequence: obtain an
 * authenticated Context into the _Context field, build one existence-query operation over the
 * request and that Context, call run() and then getResponse(), and turn the outcome into an HTTP
 * response. Because _Context is an instance field shared by initializeService, the endpoint body
 * and finalizeService, those three steps must happen in that order within one call. A zero status
 * with a JSON object gives 200, any other operation outcome gives 500, and failure to obtain a
 * Context gives 401. Only testservice asks for a non-secure Context.
 */
package com.lanvebex.PLMExchangeQueryServicePkg;

import com.lanvebex.PLMExchangeQueryServicePkg.serviceoperation.ExistenceQueryOperationConnection;
import com.lanvebex.PLMExchangeQueryServicePkg.serviceoperation.ExistenceQueryOperationExport;
import com.lanvebex.PLMExchangeQueryServicePkg.serviceoperation.ExistenceQueryOperationImport;
import com.lanvebex.PLMExchangeQueryServicePkg.serviceoperation.ExistenceQueryOperationSecureConnection;
import com.lanvebex.PLMExchangeQueryServicePkg.serviceoperation.IExistenceQueryOperation;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.Response;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Served under /ExistenceQuery below the application path declared by PLMExchangeWSModeler, so the
 * export endpoint answers at /resources/PLMExchangeWSAPI/ExistenceQuery/Export.
 */
@Path("/ExistenceQuery")
@Produces("application/json")
public class PLMExchangeExistenceQueryServer extends RestService {

	/**
	 * The entry and exit calls in each method bracket the work so that traces show where a call
	 * began and ended.
	 */
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(PLMExchangeExistenceQueryServer.class.getName());
	
	/** Context to be used in the service */
	private Context _Context;
	/**
	 * Initialize service 
	 * 
	 * @param request
	 * @param secureConnection
	 * @return status
	 */
	private int initializeService(HttpServletRequest request, boolean secureConnection) {
		LOGGER.entry("initializeService called");
		// 0 means a usable Context was stored and 1 means failure; callers test both this status
		// and _Context for null before going on.
		int status = 0;
		try {
			/*
			 * Get _Context for the service
			 */
			_Context = getAuthenticatedContext(request, secureConnection);
			if (_Context != null) {
				LOGGER.info("Context is initialized successfully.");
			} else {
				LOGGER.error("[ERROR] Failed to initialize the context of the service => Context is null!!!");
				status = 1;
			}
		} catch (WebApplicationException e) {
			// Only WebApplicationException is caught here; any other runtime exception escapes to
			// the endpoint method and no Response is built by this class.
			LOGGER.error("[Exception] An excention is thrown during Context initialization!!!");
			LOGGER.catching(e);
			status = 1;
		}
		
		LOGGER.exit("initializeQuery exit with status =" + status);
		return status;
	}

	/**
	 * Clears the shared Context once an operation has finished, so a later call cannot run with a
	 * Context that it did not obtain itself.
	 */
	private void finalizeService() {
		LOGGER.entry("finalizeService called");
		
		if (_Context != null) {
			LOGGER.info("Context is reset to null");
			_Context = null;
		} else {
			LOGGER.warn("Context is already null => Nothing to do");
		}
		
		LOGGER.exit("finalizeService exit ");
	}
	// webservice for testing
	/**
	 * testservice
	 * 
	 * test connection
	 * @param request
	 * @return {@link Response}
	 */
	@GET
	@Path("/testservice")
	@Produces({ "application/json" })
	public Response testservice(@jakarta.ws.rs.core.Context HttpServletRequest request) {
		// The declared name joins the API name with this class's path and the method's path.
		declareServiceName("/PLMExchangeWSAPI/ExistenceQuery/testservice");
		LOGGER.entry("testservice webservice called...");
		Response response = null;
		JsonObject myJsonResponse = null;
		
		// false is passed only here; the other three endpoints ask for a secure Context.
		int initializeSvcStatus = initializeService(request, false);
		// The null check repeats what status 0 already implies, but it also guards the constructor
		// below from receiving a null Context.
		if ((initializeSvcStatus == 0) && (_Context != null)) {
			// Init operation class with context
			IExistenceQueryOperation exQueryOp = new ExistenceQueryOperationConnection(request, _Context) ;
			// Call Run method of the operation
			int status = exQueryOp.run();
			// Get result
			myJsonResponse = exQueryOp.getResponse();
			// A zero status alone is not enough: if run() returns 0 but getResponse() is null,
			// control falls to the lastError branch and the client gets 500.
			if ((status == 0) && (null != myJsonResponse)) {
				LOGGER.info("ExistenceQueryOperationConnection is SUCCESSFUL");
				// ok() already sets 200, so the explicit status call leaves it unchanged; this is
				// the only endpoint that adds a no-cache header.
				response = Response
						.ok(myJsonResponse.toString())
						.status(Response.Status.OK.getStatusCode())
						.cacheControl(CacheControl.valueOf("no-cache"))
						.build();
			} else {
				// A failed run that still produced JSON sends that JSON as the 500 body, so the
				// client sees the operation's own error object.
				if (null != myJsonResponse) {
					LOGGER.error("ExistenceQueryOperationConnection failed with with Json Response : {}", myJsonResponse);
					response = Response.serverError()
							.status(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode())
							.entity(myJsonResponse.toString())
							.build();
				} else {
					// Without any JSON the body falls back to the operation's last error text,
					// which may itself be null and give an empty 500 body.
					String lastError = exQueryOp.getLastError();
					LOGGER.error("ExistenceQueryOperationConnection failed and can not get Json reponse!");
					response = Response.serverError()
							.status(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode())
							.entity(lastError)
							.build();
				}
			}
			
			// Reached only after a successful initialization; on the 401 path below
			// finalizeService is not called.
			finalizeService();
		} else {
			// Every initialization failure, whether a null Context or a caught exception, is
			// reported as 401 with the same fixed text, and the log line keeps the numeric status.
			response = Response.serverError()
					.status(Response.Status.UNAUTHORIZED.getStatusCode())
					.entity("Failure at service initialization")
					.build();
			LOGGER.error("[ERROR] Initialize Service failed with status : {}",initializeSvcStatus);
		}

		LOGGER.exit("testservice webservice exit.");
		return response;
	}
	
	/**
	 * testservicesecure
	 * 
	 * test connection with secure connection
	 * @param request
	 * @return {@link Response}
	 */
	@GET
	@Path("/testservicesecure")
	@Produces({ "application/json" })
	public Response testservicesecure(@jakarta.ws.rs.core.Context HttpServletRequest request) {
		declareServiceName("/PLMExchangeWSAPI/ExistenceQuery/testservicesecure");
		LOGGER.entry("testservicesecure webservice called...");

		Response response = null;
		JsonObject myJsonResponse = null;
		
		// true requests the secure form of the authenticated Context.
		int initializeSvcStatus = initializeService(request, true);
		if ((initializeSvcStatus == 0) && (_Context != null)) {
			// Init operation class with context
			IExistenceQueryOperation exQueryOp = new ExistenceQueryOperationSecureConnection(request, _Context) ;
			// Call Run method of the operation
			int status = exQueryOp.run();
			// Get result
			myJsonResponse = exQueryOp.getResponse();
			if ((status == 0) && (null != myJsonResponse)) {
				LOGGER.info("ExistenceQueryOperationSecureConnection status is SUCCESSFUL");
				// Same mapping as testservice, but without the no-cache header on the 200
				// response.
				response = Response
						.ok(myJsonResponse.toString())
						.status(Response.Status.OK.getStatusCode())
						.build();
			} else {
				if (null != myJsonResponse) {
					LOGGER.error("ExistenceQueryOperationConnection failed with Json Response : {}", myJsonResponse);
					response = Response.serverError()
							.status(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode())
							.entity(myJsonResponse.toString())
							.build();

				} else {
					String lastError = exQueryOp.getLastError();
					LOGGER.error("ExistenceQueryOperationConnection failed and can not get Json reponse!");
					response = Response.serverError()
							.status(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode())
							.entity(lastError)
							.build();
				}
			}
			
			finalizeService();
		} else {
			response = Response.serverError()
					.status(Response.Status.UNAUTHORIZED.getStatusCode())
					.entity("Failure at service initialization")
					.build();
			LOGGER.error("[ERROR] Initialize Service failed with status : {}", initializeSvcStatus);
		}

		LOGGER.exit("testservicesecure webservice exit.");

		return response;
	}
	
	
	/**
	 * queryExistenceForExport
	 * 
	 * query existence of objects for export
	 * @param request
	 * @return {@link Response}
	 */
	@POST
	@Path("/Export")
	@Consumes("application/json")
	@Produces("application/json")
	public Response  queryExistenceForExport(@jakarta.ws.rs.core.Context HttpServletRequest request) {
		// The JSON body is not read in this method; the whole request is handed to the export
		// operation along with the Context.
		declareServiceName("/PLMExchangeWSAPI/ExistenceQuery/Export");
		LOGGER.entry("queryExistenceForExport webservice called...");

		Response response = null;
		JsonObject myJsonResponse = null;
		
		// Initialisation of service - retrieve Context o fthe Service user 
		int initializeSvcStatus = initializeService(request, true);
		if ((initializeSvcStatus == 0) && (_Context != null)) {
			// Init operation class with context
			IExistenceQueryOperation exQueryOp = new ExistenceQueryOperationExport(request, _Context) ;
			// Call Run method of the operation
			int status = exQueryOp.run();
			// Get result
			myJsonResponse = exQueryOp.getResponse();
			if ((status == 0) && (null != myJsonResponse)) {
				LOGGER.info("Existence Query for Operation Export status is SUCCESSFUL");
				response = Response
						.ok(myJsonResponse.toString())
						.status(Response.Status.OK.getStatusCode())
						.build();
			} else {
				if (null != myJsonResponse) {
					LOGGER.error("Existence Query for Export failed with Json Response : {}", myJsonResponse);
					response = Response.serverError()
							.status(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode())
							.entity(myJsonResponse.toString())
							.build();

				} else {
					String lastError = exQueryOp.getLastError();
					LOGGER.error("Existence Query for Export failed and can not get Json reponse!");
					response = Response.serverError()
							.status(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode())
							.entity(lastError)
							.build();
				}
			}
			
			finalizeService();					
		} else {
			response = Response.serverError()
					.status(Response.Status.UNAUTHORIZED.getStatusCode())
					.entity("Failure at service initialization")
					.build();
			LOGGER.error("[ERROR] Initialize Service failed with status : {}", initializeSvcStatus);
		}

		// The Response's toString output is written to the exit trace, so the log shows the built
		// response object and not only the method name.
		LOGGER.exit("queryExistenceForExport webservice exit with Response :" + response);

		return response;
	}
	
	
	/**
	 * Mirrors the export endpoint under /Import, building an ExistenceQueryOperationImport in its
	 * place.
	 */
	@POST
	@Path("/Import")
	@Consumes("application/json")
	@Produces("application/json")
	public Response  queryExistenceForImport(@jakarta.ws.rs.core.Context HttpServletRequest request) {
		declareServiceName("/PLMExchangeWSAPI/ExistenceQuery/Import");
		LOGGER.entry("queryExistenceForImport webservice called...");

		Response response = null;
		JsonObject myJsonResponse = null;
		
		// Initialisation of service - retrieve Context o fthe Service user 
		int initializeSvcStatus = initializeService(request, true);
		if ((initializeSvcStatus == 0) && (_Context != null)) {
			// Init operation class with context
			IExistenceQueryOperation exQueryOp = new ExistenceQueryOperationImport(request, _Context) ;
			// Call Run method of the operation
			int status = exQueryOp.run();
			// Get result
			myJsonResponse = exQueryOp.getResponse();
			if ((status == 0) && (null != myJsonResponse)) {
				LOGGER.info("Existence Query for Operation Import status is SUCCESSFUL");
				response = Response
						.ok(myJsonResponse.toString())
						.status(Response.Status.OK.getStatusCode())
						.build();
			} else {
				if (null != myJsonResponse) {
					LOGGER.error("Existence Query for Import failed with Json Response : {}", myJsonResponse);
					response = Response.serverError()
							.status(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode())
							.entity(myJsonResponse.toString())
							.build();

				} else {
					String lastError = exQueryOp.getLastError();
					LOGGER.error("Existence Query for Export failed and can not get Json reponse!");
					response = Response.serverError()
							.status(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode())
							.entity(lastError)
							.build();
				}
			}
			
			// Clears _Context only after the response has been built from the operation's result.
			finalizeService();					
		} else {
			response = Response.serverError()
					.status(Response.Status.UNAUTHORIZED.getStatusCode())
					.entity("Failure at service initialization")
					.build();
			LOGGER.error("[ERROR] Initialize Service failed with status : {}", initializeSvcStatus);
		}

		LOGGER.exit("queryExistenceForImport webservice exit with Response :" + response);

		return response;
	}
}
