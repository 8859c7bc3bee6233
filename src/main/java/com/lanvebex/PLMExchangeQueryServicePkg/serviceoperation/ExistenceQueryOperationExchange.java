package com.lanvebex.PLMExchangeQueryServicePkg.serviceoperation;

import com.lanvebex.PLMExchangeQueryServicePkg.common.ExistenceQueryErrorHandler;
import com.lanvebex.PLMExchangeQueryServicePkg.common.ExistenceQueryException;
import com.lanvebex.PLMExchangeQueryServicePkg.common.ExistenceQueryLiterals.ObjectType;
import com.lanvebex.PLMExchangeQueryServicePkg.inputer.ExistenceQueryJsonInputer;
import com.lanvebex.PLMExchangeQueryServicePkg.memoryview.ExistenceQueryMemoryView;
import com.lanvebex.PLMExchangeQueryServicePkg.memoryview.PLMExchangeQueryObject;
import com.lanvebex.PLMExchangeQueryServicePkg.outputer.ExistenceQueryJsonOutputer;
import com.lanvebex.PLMExchangeQueryServicePkg.query.ExistenceQueryClassifyObjects;
import com.lanvebex.PLMExchangeQueryServicePkg.query.ExistenceQueryObjectsData;
import com.lanvebex.PLMExchangeQueryServicePkg.query.PLMExchangeQueryTools;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class that implements the Exchange operation.
 */
public abstract class ExistenceQueryOperationExchange extends ExistenceQueryOperation {

	/** The Constant LOGGER. */
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(ExistenceQueryOperationExchange.class.getName());

	/**
	 * Each mask is a distinct power of two, so masks can be ORed into one enabled-operations value
	 * and tested with &. For example, Update|Delete = 2|1 = 3, and NoOperation (0) sets no bit.
	 */
	public static final int bitMaskNoOperation = 0;
	public static final int bitMaskDelete = 1;
	public static final int bitMaskUpdate = 2;
	public static final int bitMaskExport = 4;
	public static final int bitMaskImport = 8;

	/** Main memory view object. */
	protected ExistenceQueryMemoryView _ExistenceMemoryView = null;

	/**
	 * Create new query.
	 *
	 * @param request the http servlet request
	 * @param context the matrix context
	 */
	public ExistenceQueryOperationExchange(HttpServletRequest request, Context context) {
		super(request, context);
	}

	/**
	 * Initialize the operation.
	 *
	 * @return the return status, 0 if succesful, > 0 if otherwise
	 */
	@Override
	public int initializeOperation() {

		int iStatus = super.initializeOperation();

		// The memory view is a shared instance. Releasing it before getInstance keeps this run
		// from reading ids or attributes left by an earlier operation.
		// Both calls are made under the view's class lock, so a concurrent run cannot take the
		// same instance between them.
		synchronized (ExistenceQueryMemoryView.class) {
			ExistenceQueryMemoryView.releaseInstance();
			_ExistenceMemoryView = ExistenceQueryMemoryView.getInstance();
		}

		return iStatus;
	}

	/**
	 * Finalizes the operation.
	 *
	 * @return the return status, 0 if succesful, > 0 if otherwise
	 */
	@Override
	public int finalizeOperation() {

		int iStatus = super.finalizeOperation();

		// run() calls this from its finally block, so the view is released even when processing
		// throws. _ExistenceMemoryView still holds its reference afterwards.
		ExistenceQueryMemoryView.releaseInstance();

		return iStatus;
	}

	/**
	 * Subclasses override this. The base value -1 has every bit set. true means the id was
	 * returned by the object query; false means it was reported deleted.
	 */
	protected int ComputeEnabledOperations(boolean isExistingObject) {
		return -1;
	}

	/**
	 * Compute query results for specified objects type.
	 *
	 * @return the return status, 0 if succesful, > 0 if otherwise
	 * @throws ExistenceQueryException the search exception
	 */
	private int processObjectsByType(ObjectType objectType) throws ExistenceQueryException {

		// Only Entity and Relation are queried; any other type returns 0 after a warning. A null
		// or empty id set also returns 0 with nothing added. A failing query status is returned
		// without setting _LastError, and processOperation sets it.
		LOGGER.entry("ExistenceQueryOperationExchange::processObjectsByType called for type:"+objectType);
		
		int status = 0;

		if (objectType == ObjectType.Entity || objectType == ObjectType.Relation) {
			Set<String> idList = _ExistenceMemoryView.getObjectIDsByType(objectType);
			Set<String> expectedAttributes = _ExistenceMemoryView.getAttributeListByType(objectType);

			if (null != idList && idList.size() > 0) {
				
				LOGGER.info("Processing {} objects with size :{}",objectType,idList.size());
				
				// Prepare the Selectable List
				// This is the list of selectables to be requested in the Query for requested
				// objects from repository
				List<String> selectables = ExistenceQueryObjectsData.getSelectableList(objectType, expectedAttributes);

				ExistenceQueryObjectsData objectQuery = new ExistenceQueryObjectsData(_Context, objectType, idList,
						selectables);

				// Run the Query
				status = objectQuery.run();

				if (status == 0) {

					LOGGER.info("Query to read objects is successful");

					Map<String, Map<String, String>> mpObjects = new HashMap<>();
					Set<String> deletedObjects = new HashSet<>();

					LOGGER.info("Getting query results...");

					// Get search result
					status = objectQuery.getQueryResults(mpObjects, deletedObjects);
					if (status == 0) {

						int iObjectsSize = (null != mpObjects) ? mpObjects.size() : 0;
						int iDeletedObjectsSize = (null != deletedObjects) ? deletedObjects.size() : 0;

						LOGGER.info("Query results : Objects size {} and deleted objects size {}", iObjectsSize, iDeletedObjectsSize);

						for (Map.Entry<String, Map<String, String>> entry : mpObjects.entrySet()) {

							String objectId = entry.getKey();
							Map<String, String> objectAttributes = entry.getValue();

							LOGGER.trace("Processing Object PID[{}] with attributes size : {}", objectId, objectAttributes.size());

							// Create a new ExistenceQueryobject instance for this entry
							int operationFlag = ComputeEnabledOperations(true);
							// Every id in mpObjects was found by the query, hence
							// ComputeEnabledOperations(true): 4 for Export, 3 for Import.
							PLMExchangeQueryObject newObject = new PLMExchangeQueryObject(objectId, operationFlag);

							for (Map.Entry<String, String> attribute : objectAttributes.entrySet()) {

								String selectName = attribute.getKey();
								String selectValue = attribute.getValue();

								// Special process for originated select
								if (selectName.equals("originated")) {
									// Only the originated select is reformatted, to the pattern
									// yyyy-MM-dd HH:mm:ss.
									selectValue = PLMExchangeQueryTools.ChangeToDateFormat(selectValue, "yyyy-MM-dd HH:mm:ss");
								}
								
								// Special process for Connection
								if ((objectType == ObjectType.Relation) && (selectName.contains("PLMInstance")))
									selectName = selectName.replaceFirst("PLMInstance", "PLMEntity");

								// Convert selectable to attribute name
								String attributeName = ExistenceQueryObjectsData.ConvertSelectableToAttribute(selectName);
								// For relations, only the first "PLMInstance" in the select name
								// was replaced by "PLMEntity" above. Names with no attribute
								// mapping are kept as they are.
								if (attributeName == null)
									attributeName = selectName;

								// Add the attribute to the ExistenceQueryObject
								if (newObject.addObjectAttribute(attributeName, selectValue)) {
									LOGGER.trace("Attribute[{}] is well added to object", attributeName);
								} else {
									LOGGER.warn("[WARNING] Attribute[{}] is NOT added to processed object", attributeName);
								}

							} // for each Attribute in selectable results

							// Add object to the view
							if (_ExistenceMemoryView.addToProcessedObjects(newObject)) {
								LOGGER.trace("object ID[{}] is added to processed objects list", objectId);
							} else {
								LOGGER.error("[ERROR] Could not add deleted object ID[{}]to processed objects", objectId);
								// The first object the view refuses stops the loop with status 1.
								// The remaining entries and the deleted-object pass below are
								// skipped.
								status = 1;
								break;
							}

						} // for each entry in mpObjects
						
					} else {
						LOGGER.error("[ERROR] Failed to retieve query results with size {}...", status);
					}

					// check if tere are remaining deleted objects that are not yet processed
					if ((status == 0) && (deletedObjects.size() > 0)) {

						// Ids the query reports as deleted are added with the deleted flag and
						// blank attributes. This runs only when every found object was added.
						status = processDeletedObjects(deletedObjects, expectedAttributes);

						if (status != 0) { 
							_LastError = ExistenceQueryErrorHandler.ERROR_PROCESS_DELETED;
							LOGGER.error("[ERROR] an error is raised during the process of Unspecified deleted objects");
						}
					}

				}
			} // if objectids list not null and size>0

		} else {
			LOGGER.warn("[WARNING] objectType {} could not be processed => Nothing to do!!!");
			return status;
		} // handle objectype supported
		
		LOGGER.exit("ExistenceQueryOperationExchange::processObjectsByType exit with status ="+status);
		
		return status;
	}

	/**
	 * process lit of objects detected as deleted objects.
	 *
	 * @param deletedObjectsList - the list of detaleted objects
	 * @param attributesList     - the expected attribute list
	 * @return the return status, 0 if succesful, > 0 if otherwise
	 */
	private int processDeletedObjects(Set<String> deletedObjectsList, Set<String> attributesList) {

		// Each id becomes an object whose expected attributes are all set to "", except physicalid
		// in any letter case. An empty attribute set gives objects with no attributes. The loop
		// stops at the first id the view refuses and returns 1; ids added before it stay in the
		// view.
		LOGGER.entry("ExistenceQueryOperationExchange::processDeletedObjects called");
		
		int operationStatus = 0;

		// process deleted objects to make object key map to <sele,Value> map
		for (String objectId : deletedObjectsList) {

			LOGGER.trace("processing deleted object for ID[{}]", objectId);

			// Create a new ExistenceQueryobject instance for this entry
			int operationFlag = ComputeEnabledOperations(false);
			PLMExchangeQueryObject newObject = new PLMExchangeQueryObject(objectId, operationFlag);
			
			// Put all expected attributes in it and affect empty String as value
			for (String attributeName : attributesList) {

				if (attributeName.compareToIgnoreCase("physicalid") == 0)
					continue;

				// Add the attribute to the ExistenceQueryObject
				if (newObject.addObjectAttribute(attributeName, "")) {
					LOGGER.trace("Attribute[{}] is well added to processed object", attributeName);
				} else {
					LOGGER.warn("[WARNING] Attribute[{}] is NOT added to processed object", attributeName);
				}

			} // for each Expected Attribute

			// Add object to the view
			if (_ExistenceMemoryView.addToProcessedObjects(newObject)) {
				LOGGER.trace("object ID[{}] is well added to processed object", objectId);
			} else {
				LOGGER.error("[ERROR] Could not add deleted object ID[{}]to processed objects", objectId);
				operationStatus = 1;
				break;
			}

		} // for each Deleted object

		LOGGER.exit("ExistenceQueryOperationExchange processDeletedObjects exit with status ="+operationStatus);
		
		return operationStatus;
	}

	/**
	 * Returns the json result of the request.
	 *
	 * @return the return status
	 * @throws ExistenceQueryException the exception is thrown in case of error
	 *                                 during process
	 */
	@Override
	public int processOperation() throws ExistenceQueryException {

		// Order matters. The input is read into the view, then Unspecified ids are classified and
		// copied into the Entity and Relation id lists. Only then are Entity and Relation queried,
		// so classified ids are included. The JSON is written last from the filled view.
		LOGGER.entry("ExistenceQueryOperationExchange::processOperation called...");

		// default status
		int status = 0;

		// Init a Json Reader
		ExistenceQueryJsonInputer reader = new ExistenceQueryJsonInputer();

		// read and set all unspecified objects in memory view
		status = reader.read(_RestRequest, _ExistenceMemoryView);
		if (status != 0) {
			_LastError = ExistenceQueryErrorHandler.ERROR_INPUT_JSON_READER;
			LOGGER.error(getLastError());

		} else {

			// Query and classify unspecified objects in order to consume all objects
			ObjectType objectType = ObjectType.Unspecified;
			Set<String> idList = _ExistenceMemoryView.getObjectIDsByType(objectType);

			// With no Unspecified ids, classification is skipped and status stays 0 from the
			// reader.
			if (null != idList && idList.size() > 0) {

				LOGGER.info("Processing Unspecified objects with size :{}",idList.size());

				// Run the Query
				ExistenceQueryClassifyObjects classifyQuery = new ExistenceQueryClassifyObjects(_Context, idList);
				status = classifyQuery.run();

				if (status == 0) {

					LOGGER.info("Query to classify objects is successful");

					Set<String> entityList = new HashSet<>();
					Set<String> connectionList = new HashSet<>();
					Set<String> deletedObjects = new HashSet<>();

					// Get search result
					status = classifyQuery.getQueryResults(entityList, connectionList, deletedObjects);

					// control if result size is similar to input size
					if (idList.size() != (entityList.size() + connectionList.size() + deletedObjects.size())) {
						// A size mismatch is only logged; processing continues with the ids that
						// were classified.
						LOGGER.warn(
								"[WARNING] Classification query : Input size[{}] is diffrent from the sum of output Entity/Connection/Deleted sizes[{}, {}, {}",
								idList.size(), entityList.size(), connectionList.size(), deletedObjects.size());
					}

					if (status == 0) {

						LOGGER.info("Get Classify query result is successful : ");
						LOGGER.info("\t BusinessObject list size : {}",entityList.size());
						LOGGER.info("\t Connection objects list size : {}",connectionList.size());
						LOGGER.info("\t Deleted objects list size : {}",deletedObjects.size());
						
						// The attributes requested for Unspecified ids are copied to Entity and
						// Relation so the later per-type queries also select them for the
						// classified ids.
						Set<String> expectedAttributes = _ExistenceMemoryView.getAttributeListByType(objectType);

						// set the ids and associated expected attributes for each type
						// set business list of ids
						if (entityList.size() > 0) {

							if (!_ExistenceMemoryView.addObjectIDsToType(ObjectType.Entity, entityList))
								LOGGER.warn("[WARNING] Unspecified Business Objects could not be added to Entity IDs List");

							if (null != expectedAttributes && expectedAttributes.size() > 0)
								if (!_ExistenceMemoryView.addAttributesToType(ObjectType.Entity, expectedAttributes))
									LOGGER.warn("[WARNING] Unspecified Attribute list could not be added to Entity Attribute List");
						}

						// set connection list of ids
						if (connectionList.size() > 0) {

							if (!_ExistenceMemoryView.addObjectIDsToType(ObjectType.Relation, connectionList))
								LOGGER.warn("[WARNING] Unspecified Relations could not be added to Relation IDs List");

							if (null != expectedAttributes && expectedAttributes.size() > 0)
								if (!_ExistenceMemoryView.addAttributesToType(ObjectType.Relation, expectedAttributes))
									LOGGER.warn("[WARNING] Unspecified Attribute list could not be added to Relation Attribute List");
						}

						// process unspecified deleted objects
						// check if tere are remaining deleted objects that are not yet processed
						if (deletedObjects.size() > 0) {
							// Unspecified ids found deleted get the deleted flag and blank values
							// for the Unspecified attribute list.
							status = processDeletedObjects(deletedObjects, expectedAttributes);
							if (status != 0) {
								_LastError = ExistenceQueryErrorHandler.ERROR_PROCESS_UNSPECIFIED_DELETED;
								LOGGER.error("[ERROR] an error is raised during the process of Unspecified deleted objects");
							}
						}
					} else {
						LOGGER.error("[ERROR] an error is raised during the get of Classify query results!");
						_LastError = ExistenceQueryErrorHandler.ERROR_QUERY_RESULT_CLASSIFY;
					}

				} else {
					LOGGER.error("[ERROR] an error is raised during Classify query!");
					_LastError = ExistenceQueryErrorHandler.ERROR_QUERY_ClASSIFY;
				}

			}

			if (status == 0) {

				// Process Entities
				LOGGER.info("Start Processing Entity objects");

				// Entities go before relations. A failure in one stops the rest, and the output is
				// written only when both succeed.
				status = processObjectsByType(ObjectType.Entity);

				if (status == 0) {
					// Process Connection objects
					LOGGER.info("Start Processing Relations objects");

					status = processObjectsByType(ObjectType.Relation);

					if (status == 0) {

						// Init a Json Outputer
						ExistenceQueryJsonOutputer outputer = new ExistenceQueryJsonOutputer();

						// Create json builder for output response
						JsonObjectBuilder builder = Json.createObjectBuilder();

						// process the response
						status = outputer.write(_ExistenceMemoryView, builder);

						// On failure _JsonResponse stays unset here, and run() then fills it from
						// _LastError.
						if (status != 0) {
							_LastError = ExistenceQueryErrorHandler.ERROR_OUTPUT_GENERIC;
							LOGGER.error(getLastError());

						} else
							_JsonResponse = builder.build();

					} else {
						LOGGER.error("[ERROR] an error is raised during the process of relation objects !");
						_LastError = ExistenceQueryErrorHandler.ERROR_PROCESS_RELATION;
					}
				} else {
					// This replaces any _LastError set inside processObjectsByType, such as
					// ERROR_PROCESS_DELETED.
					LOGGER.error("[ERROR] an error is raised during the process of entity objects !");
					_LastError = ExistenceQueryErrorHandler.ERROR_PROCESS_ENTITY;
				}

			} else {
				LOGGER.error("[ERROR] an error is raised during the process of unspecified objects !");
				// Any nonzero status from the classify stage lands here; a more specific error set
				// above is kept.
				if (_LastError == ExistenceQueryErrorHandler.NO_ERROR)
					_LastError = ExistenceQueryErrorHandler.ERROR_PROCESS_UNSPECIFIED_DELETED;
			}
		}

		LOGGER.exit("ExistenceQueryOperationExchange::processOperation exit with status ="+status);

		return status;
	}

}
