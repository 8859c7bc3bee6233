/*
 * Helpers for the PLM exchange existence query that work on a `matrix.db` `Context`.
 * `classifyObjectListByType` sorts ids into business objects, connections and not-found objects,
 * using an "exists" select and then a relationship physicalid select. `readObjectListAttributes`
 * reads chosen selectables for entities or relations and collects ids it cannot resolve. Both wrap
 * their queries in the private transaction helpers, and report failure through a 0/1 status or a
 * null map. `ChangeToDateFormat` rewrites "originated" values into a fixed pattern.
 */
package com.lanvebex.PLMExchangeQueryServicePkg.query;

import com.lanvebex.PLMExchangeQueryServicePkg.common.ExistenceQueryException;
import com.lanvebex.PLMExchangeQueryServicePkg.common.ExistenceQueryLiterals;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PLMExchangeQueryTools
{
	/**
	 * Shared extended logger; `entry`/`exit` frame each method call for tracing, with status or
	 * result size logged on exit.
	 */
	private static final XLogger	LOGGER	= XLoggerFactory.getXLogger(PLMExchangeQueryTools.class.getName());

	/**
	 * Reparses `str` with the default locale's SHORT date and MEDIUM time style, then re-renders
	 * it with the caller's `SimpleDateFormat` pattern. Any text the default-locale parser rejects
	 * comes back unchanged, e.g. "abc" returns "abc". The result therefore depends on the JVM
	 * default locale. An invalid `format` pattern makes the `SimpleDateFormat` constructor throw
	 * `IllegalArgumentException` before parsing starts.
	 */
	public static String ChangeToDateFormat(String str, String format)
	{
		//origin strings are parsed with the default locale's short date / medium time format
		Date date = new Date();  // get current Date.
		// The cast relies on `getDateTimeInstance` returning a `SimpleDateFormat`; the field is
		// only used through the `DateFormat` parse API.
		SimpleDateFormat origin_format =
                (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault());

		//target format given by the caller
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        // The initial current-date value of `date` is always replaced by the parse result before
        // formatting, so it never reaches the output.
        try
        {
            //parses the str into date form.
            date = origin_format.parse(str);
            //now formatting it with the required format
            return(formatter.format(date));

        }
        catch(ParseException e){return(str);}
	}
	
	/**
	 * Returns 0 on success and 1 on a null context or a `MatrixException`, so callers branch on
	 * the code rather than catching. An already active transaction is committed first, so any
	 * pending work on the context is kept rather than lost when the new one starts. `iAccessRight`
	 * is passed straight to `Context.start`; both callers here pass false.
	 */
	private static int startTransaction(Context iContext, boolean iAccessRight)
	{
	    // *****************************************************************************************************************************
	    // LOGIC            : starts a transaction 
	    // *****************************************************************************************************************************

		LOGGER.entry("startTransaction called with access right : " + iAccessRight);

		// Status code convention shared by every method in this class: 0 means success, 1 means
		// failure.
		int      status = 0;
		if (null == iContext)
		{
			status = 1;
			LOGGER.error("[ERROR] Cannot start transaction for context = null");
		}
		else
		{
		    LOGGER.info("A new transaction is started with Write access : {} ", iAccessRight);		
		    try
            {
    		    // Committing first ensures `start` is not called while a transaction is already
    		    // open on the same context.
    		    if (iContext.isTransactionActive())
    		    {
    	            LOGGER.warn("[WARNING] a transaction is already active. It will be committed before starting a new transaction");
    	            iContext.commit();
    		    }		    
                //-- start a new transaction
                iContext.start(iAccessRight);
    
            }
            catch (MatrixException e)
            {
                status = 1;
                LOGGER.error("[EXCEPTION] a MatrixException thrown during Start Transaction : {} ", e.getMessage());
            }
		}
	
        LOGGER.exit("startTransaction exit with status :" + status);	
        
        return (status);

	}
	 
	/**
	 * Commits when `iCommit` is true and aborts otherwise, but only if a transaction is active.
	 * With no active transaction it logs a warning and still returns 0. The `finally` blocks in
	 * the query methods call this with their success flag, so a failed query rolls back. Those
	 * callers ignore the returned status.
	 */
	public static int endTransaction(Context iContext, boolean iCommit)
	{
	    // *****************************************************************************************************************************
	    // LOGIC            : abort/commit a transaction before closing
	    // *****************************************************************************************************************************
	     
        LOGGER.entry("endTransaction called with commit : " + iCommit);

        int      status = 0;
        if (null == iContext)
        {
            status = 1;
            LOGGER.error("[ERROR] Cannot end transaction for context = null");
        }
        else
        {
            LOGGER.info("End of transaction called with commit : {}", iCommit);

            try
            {
                // The activity check makes a second call after the transaction has already ended a
                // harmless no-op rather than an error.
                if (iContext.isTransactionActive())
                {
                    if (iCommit)
                        iContext.commit();
                    else
                        iContext.abort();
                }
                else
                {
                    LOGGER.warn("[WARNING] No active transaction to end ==> NOTHING to do!!!");
                }
            }
            catch (MatrixException e)
            {
                status = 1;
                LOGGER.error("[EXCEPTION] a MatrixException thrown during End of Transaction : {}", e.getMessage());
            }
        }

        LOGGER.exit("endTransaction exit with status :" + status); 

        return (status);    
	    
	} 
	
	/**
	 * Appends every input id to exactly one of the three output lists and returns 0 or 1. The
	 * output lists are never cleared, so callers should pass empty lists or the final count check
	 * fails. `iObjectIDList` must be non-null because its size is read without a check. An empty
	 * input returns 0 with the outputs untouched. Null context or any null output list returns 1
	 * with nothing added.
	 */
	public static int classifyObjectListByType(Context iContext, List<String> iObjectIDList, List<String> oBusinessObjectIDList, List<String> oConnectionObjectIDList, List<String> oDeletedObjectIDList)
	{
        // *****************************************************************************************************************************
        // LOGIC            : Input list is classified in three lists : BO, Connection and not found objects.
        // IN               : context, objectIDList
        // OUT              : businessObjectList, connectionObjectList, deletedObjectList
        // *****************************************************************************************************************************
        LOGGER.entry("classifyObjectListByType called");
		
        int status = 0; 

		if (null == iContext)
		{
			status = 1;
			LOGGER.error("[ERROR] Cannot execute query for context = null");
		}
		else if (null == oBusinessObjectIDList || null == oConnectionObjectIDList || null == oDeletedObjectIDList)
		{
			status = 1;
			LOGGER.error("[ERROR] Classify query outputs are not initialized");
		}
		else
		{
		    // A null input list would fail here, since only the context and output lists are
		    // checked above.
		    int inputListSize = iObjectIDList.size();
	          
	        if ( inputListSize > 0 )
	        {
                LOGGER.info("ClassifyObjectListByType called to classify {} objects.",inputListSize);
                try
                 {
                    // `startTransaction` reports failures through its return code; the catch only
                    // sees unchecked exceptions, which are also mapped to status 1.
                    status = startTransaction(iContext, false);
                 }
                catch(Exception e)
                 {
                    status = 1;
                    LOGGER.error("[Exception] an exception is thrown when starting a new transaction : {}", e.getMessage());
                    e.printStackTrace();
                 }

                if (0 == status)
                {
                    // Drives both `endTransaction` calls below: true commits, false aborts what
                    // the failed query started.
                    boolean isSuccessful = true;


                    // The same array order is later used to pair result rows with input ids by
                    // position.
                    String[] array_input_object_IDs = iObjectIDList.toArray(new String[iObjectIDList.size()]);

                    List<String> object_list_for_connection_query = new ArrayList<String>();
                    HashSet<String> connection_physicalID_set = new HashSet<String>();
                    

                    BusinessObjectWithSelectList data_list = null;
                    try
                    {
                        LOGGER.trace("Querying the EXISTS attribute for the list of objects. ");
                        // One batched select for all ids; each row carries "physicalid" and
                        // "exists", read below via `getSelectData`.
                        data_list = BusinessObject.getSelectBusinessObjectData(iContext,array_input_object_IDs,StringList.asList(new String[] { "physicalid", "exists" }));
                    }
                    catch (MatrixException exception)
                    {
                        status = 1;
                        LOGGER.error("[EXCEPTION] MatrixException thrown during query of EXISTS attribute : " + exception.getMessage());
                        isSuccessful = false;
                    }
                    finally
                    {
                        // Runs whether or not the select threw, so the transaction is closed
                        // before the results are examined.
                        endTransaction(iContext, isSuccessful);
                    }


                    // When the select threw, `status` is 1 and the short-circuit skips `isEmpty`,
                    // so the null `data_list` is never dereferenced.
                    if ((0 == status) && !data_list.isEmpty())
                    {
                        LOGGER.info("Query is successful and BO data list size :  {} ", data_list.size());

                        // Only checked when assertions are enabled with `-ea`; otherwise pairing
                        // by index below assumes one row per input in input order.
                        assert (data_list.size() == iObjectIDList.size()) : "[ASSERTION] Exist query output size is different from input size";

                        int cpt = 0;
                        for (BusinessObjectWithSelect data_item : data_list )
                        {
                            // `cpt` walks the input list alongside the result rows; this
                            // positional pairing is why the row count must match the input.
                            String item_PID =  iObjectIDList.get(cpt++);

                            String physicalId = data_item.getSelectData("physicalid");
                            String exists = data_item.getSelectData("exists");

                            StringBuffer buffer = new StringBuffer("\t[TRACE] Classifying object : PhyID[");
		
                            if ( null != physicalId && !physicalId.isEmpty() )
                            {
                                // The input id is compared only when a physicalid came back,
                                // because not-found rows may carry an empty one.
                                assert ((item_PID.compareTo(physicalId) == 0) ) : "[ASSERTION] PhysicalID of output is different from input ";
                            }

                            buffer.append(physicalId);
                            buffer.append("], exists[");
                            buffer.append(exists);
                            buffer.append("]");

                            // Exact, case-sensitive match: any other "exists" value, such as
                            // "FALSE", sends the id on to the relationship check.
                            if (exists.equals("TRUE") )
                            {
                                //-- object exists => it is a business object
                                oBusinessObjectIDList.add(physicalId);

                                buffer.append(" => type [BusinessObject]");
                            }
                            else //-- exists is not TRUE
                            {
                                //-- item does not exist => candidate for connection/deleted => query connection later
                                object_list_for_connection_query.add(item_PID);
                            }

                            // The buffer is built on every row but only emitted at trace level.
                            LOGGER.trace("[TRACE]"+buffer.toString());
                        }
                        //-- end of for loop

                        String[] array_input_candidate_obj_list = object_list_for_connection_query.toArray(new String[object_list_for_connection_query.size()]);

                        // Stays null if the relationship select throws; the status check before
                        // the loop below keeps it from being iterated.
                        RelationshipWithSelectList connection_data_list =  null;

                        try
                        {
                            LOGGER.trace("Querying the physicalid  for the list of relations. ");
                            // Only ids that did not report "exists" TRUE are passed, so
                            // relationships are looked up just for candidates.
                            connection_data_list =  Relationship.getSelectRelationshipData (iContext,array_input_candidate_obj_list, StringList.asList (new String[] { "physicalid" }));
                        }
                        catch (MatrixException exception)
                        {
                            status = 1;
                            LOGGER.error("[EXCEPTION] MatrixException thrown during query of physicalid : " + exception.getMessage());
                            isSuccessful = false;
                        }
                        finally
                        {
                            // Also runs on success; because `isSuccessful` is still true, the
                            // context is committed if a transaction is active and otherwise left
                            // alone with a warning.
                            endTransaction(iContext, isSuccessful);
                        }


                        //-- Fill the set of connection physical IDs in order to compare with candidate object_list "object_list_for_connection_query"
                        //-- The list stays null when the relationship query threw.
                        if (0 == status)
                        {
                            for (RelationshipWithSelect con: connection_data_list)
                            {
                                // Collecting into a set lets each candidate be matched in constant
                                // time, whatever order the relationship rows come in.
                                connection_physicalID_set.add(con.getSelectData("physicalid"));
                            }
                        }

                        // Example: candidates A, B, C with only B returned by the relationship
                        // select give connections [B] and deleted [A, C]. After a failed
                        // relationship select the set is empty, so every candidate lands in
                        // deleted.
                        for (int i = 0; i < object_list_for_connection_query.size(); i++)
                        {
                            String pid = object_list_for_connection_query.get(i);

                            if (connection_physicalID_set.contains(pid) )
                            {
                                // Connection and deleted lists receive the input id, whereas
                                // business objects above receive the physicalid read back from the
                                // query.
                                oConnectionObjectIDList .add(pid);
                            }
                            else
                            {
                                oDeletedObjectIDList.add(pid);
                            }
                        }


                        //-- Display the size of the three lists
                        LOGGER.info("oBusinessObjectIDList:{}, connection_object_List: {}, deleted_object_list: {}",oBusinessObjectIDList.size(), oConnectionObjectIDList.size(), oDeletedObjectIDList.size());

                        // Every input lands in exactly one list. Duplicate input ids are each
                        // counted, so the sum still equals the input size for lists that were
                        // empty on entry. A failed relationship query keeps its status 1.
                        if ((0 == status) && (iObjectIDList.size() == (oBusinessObjectIDList.size() + oConnectionObjectIDList.size() + oDeletedObjectIDList.size()) ))
                        {
                            // Example: 5 inputs with 2 business objects, 1 connection and 2
                            // deleted sum to 5, giving status 0.
                            status = 0;
                            LOGGER.info("[INFO] All object are processed succesfully!");
                        }
                        else
                        {
                            status = 1;
                            LOGGER.error("[ERROR] A mis-match is observed while processing data!");
                        }
                    }
                    else
                    {
                        // Reached both when the "exists" select failed and when it returned no
                        // rows, so an empty result counts as failure.
                        status = 1;
                        LOGGER.error("[ERROR] an error raised during the query of BO data!");
                    }
                }
		    }
            else
             {
                 // Status stays 0 here, so an empty input is reported as success with nothing
                 // classified.
                 LOGGER.warn("[WARNING] List of objects to classify is empty => NOTHING to do!!!");
             }
		}


		LOGGER.exit("classifyObjectListByType exit with status :" + status); 

		return(status);
	}	
	
	
	/**
	 * Returns a map from input id to a map of selectable name to value, one entry per resolved
	 * object. Unresolved ids go into `oDeletedObjectIDList`, which must be non-null when any are
	 * found. The result is null on a null context, an empty input, a failed transaction start, an
	 * unsupported type or an empty query result. `MatrixException`s are rethrown as
	 * `ExistenceQueryException` after the transaction is aborted. Duplicate input ids share one
	 * map key and one set element, the later row overwriting the earlier.
	 */
	public static Map<String, Map<String, String>> readObjectListAttributes(Context iContext, ExistenceQueryLiterals.ObjectType iObjectType, List<String> iObjectIDList, List<String> iAttributeList, Set<String>oDeletedObjectIDList) throws ExistenceQueryException
	{
	    // *****************************************************************************************************************************
	    // LOGIC            : reads the given attributes of each object; objects that are not found are collected as deleted
	    // IN               : iContext, iObjectType (BO or Connection), iObjectIDList, iAttributeList
	    // OUT              : oDeletedObjectIDList
	    // *****************************************************************************************************************************
	    
	    LOGGER.entry("readObjectListAttributes called");

	    // Only gates the flow; the caller sees failure as a null return or an exception, never
	    // this code.
	    int status = 0;
        // Created only once a non-empty result arrives; every early exit leaves it null.
        Map<String, Map<String, String>> oObjectTypeMap = null; //-- return a map of Map to store source_PID as a key and value being a Map of attributes and value.

        if (null == iContext)
        {
            status = 1;

            LOGGER.error("[ERROR] Cannot execute query for context = null");
        }
        else
        {
            int inputListSize = iObjectIDList.size();
              
            if ( inputListSize > 0 )
            {
                LOGGER.info("readObjectListAttributes called to read {} objects.",inputListSize);
                try
                 {
                    status = startTransaction(iContext, false);
                 }
                catch(Exception e)
                 {
                    status = 1;
                    LOGGER.error("[Exception] an exception is thrown when starting a new transaction : {}", e.getMessage());
                    e.printStackTrace();
                    // Unlike `classifyObjectListByType`, an unchecked failure while starting the
                    // transaction is escalated to the caller instead of being mapped to a status.
                    throw new ExistenceQueryException("[EXCEPTION] an exception is thrown when starting a new transaction : " + e.getMessage());
                 }

                if (0 == status)
                {
                    // Set to false before each rethrow so that the `finally` block aborts rather
                    // than commits.
                    boolean isSuccessful = true;   

                    // Array order matches `iObjectIDList`, and rows are paired back to input ids
                    // by position in both branches below.
                    String[] array_object_IDs = iObjectIDList.toArray(new String[iObjectIDList.size()]);
                    LOGGER.info("Querying the attribute list for object IDs of type {}",iObjectType);
                    
                    // Business objects and relationships are queried through different `matrix.db`
                    // APIs, so each type has its own branch with the same row handling.
                    if ( iObjectType == ExistenceQueryLiterals.ObjectType.Entity )
                    {
                        BusinessObjectWithSelectList data_list = null;

                        try
                        {
                            LOGGER.trace("Querying the EXISTS attribute for the list of objects. ");
                            // The caller's attribute names are passed directly as selectables, so
                            // each one becomes a key in the per-object map.
                            data_list = BusinessObject.getSelectBusinessObjectData(iContext,array_object_IDs,StringList.asList(iAttributeList));
                        
                            if ( !data_list.isEmpty() )
                            {
                                LOGGER.info("Query is successful for entities and BO result is not empty : "+data_list.size());
                                  
                                // Effective only with `-ea`; without it, a shorter result would
                                // silently leave trailing inputs out of both the map and the
                                // deleted set.
                                assert (data_list.size() == array_object_IDs.length) : "[ASSERTION] getSelectBusinessObjectData output has different size as input ";

                                // Sized to the row count; deleted rows are skipped, so the final
                                // size can be smaller.
                                oObjectTypeMap = new HashMap<String, Map<String, String>>(data_list.size());
                                int cpt = 0;
                                for (BusinessObjectWithSelect data_item : data_list )
                                {
                                    // Fresh map per row so that objects never share attribute
                                    // values.
                                    Map<String, String> data_object_attributes = new HashMap<String, String>(iAttributeList.size());
                                    
                                    String item_PID =  iObjectIDList.get(cpt++);
                                    
                                    String objectID = data_item.getObjectId();
                                    LOGGER.trace("Processing BO #{} with input PID[{} and OID[{}]", cpt, item_PID, objectID);
                                    
                                    // A row whose object id equals this literal is treated as not
                                    // found: the input id goes to the deleted set and no map entry
                                    // is made.
                                    if ( 0 == objectID.compareTo("0.1.0.1") ) //-- object is not found
                                    {
                                        LOGGER.trace(" => NOT FOUND OBJECT", cpt, item_PID, objectID);
                                         oDeletedObjectIDList.add(item_PID);
                                        continue;
                                    }
                                    
                                    // Both physicalid forms are read only for the trace log below;
                                    // neither is stored.
                                    String physicalId = data_item.getPhysicalId(iContext);
                                    String physicalIdAtt = data_item.getSelectData("physicalid");
                                    
                                    LOGGER.trace(" reading PID[{}], physicalid[{}]", physicalIdAtt, physicalId);
                                 
                                    for (String attribute_name: iAttributeList)
                                    {
                                        String attribute_value = data_item.getSelectData(attribute_name);
                                        
                                        // Only the "originated" selectable is reformatted; every
                                        // other value is stored exactly as returned.
                                        if ( attribute_name.equals("originated") )
                                        {
                                            String old_attribute_value = attribute_value;
                                            
                                            // Uses `ChangeToDateFormat`, so a value the
                                            // default-locale parser rejects is kept unchanged
                                            // rather than failing the read.
                                            attribute_value = ChangeToDateFormat(attribute_value,"yyyy-MM-dd HH:mm:ss");
                                            
                                            LOGGER.trace("Changing Date valur from {} to {}", old_attribute_value, attribute_value);
                                        }
                                        
                                        LOGGER.trace("Retrieving Attribute : name[{}], value[{}]", attribute_name, attribute_value);
                                        
                                        data_object_attributes.put(attribute_name, attribute_value);
                                    }
                                    
                                    // Keyed by the input id, not the returned physicalid, so
                                    // callers can look results up with the ids they passed.
                                    oObjectTypeMap.put(item_PID, data_object_attributes);
                                }
                            }
                            else
                            {
                                  // The map stays null, so an empty result looks the same to the
                                  // caller as a null context or empty input.
                                  status = 1;
                                  LOGGER.error("[ERROR] Query to read attributes for entity failed and result is empty.");
                            }
                        }
                        catch (MatrixException exception)
                        {
                            status = 1;
                            LOGGER.error("[EXCEPTION] MatrixException thrown during query of attribute list : " + exception.getMessage());
                            isSuccessful = false;
                            
                            // Thrown inside the try, so the `finally` still runs `endTransaction`
                            // with false first and the transaction is aborted before the exception
                            // propagates.
                            throw new ExistenceQueryException("[EXCEPTION] an exception is thrown during query of attribute list : " + exception.getMessage());
                        }
                        finally
                        {
                            // Runs on success, on an empty result and on the rethrow path alike.
                            endTransaction(iContext, isSuccessful);
                        }
                    }
                    else if ( iObjectType == ExistenceQueryLiterals.ObjectType.Relation )
                    {
                        // Same flow as the entity branch, but the not-found test is a null row or
                        // an empty physicalid instead of the object-id literal.
                        RelationshipWithSelectList data_list = null;

                        try
                        {
                            LOGGER.trace("Querying the EXISTS attribute for the list of objects. ");
                            // Selectables come from `iAttributeList` exactly as in the entity
                            // branch.
                            data_list =  Relationship.getSelectRelationshipData (iContext,array_object_IDs,StringList.asList(iAttributeList));
                            
                              if ( !data_list.isEmpty() )
                              {
                                  LOGGER.info("Query is successfull for relations and result is not empty : "+data_list.size());

                                  // Effective only with `-ea`; the positional pairing below
                                  // depends on one row per input.
                                  assert (data_list.size() == array_object_IDs.length) : "[ASSERTION] getSelectRelationshipData output has different size as input ";

                                  // Sized to the row count; deleted rows are skipped, so the final
                                  // size can be smaller.
                                  oObjectTypeMap = new HashMap<String, Map<String, String>>(data_list.size());
                                  int cpt = 0;
                                  for (RelationshipWithSelect data_item : data_list )
                                  {
                                      // Fresh map per row so that connections never share
                                      // attribute values.
                                      Map<String, String> data_connection_attributes = new HashMap<String, String>(iAttributeList.size());

                                      // Advanced before the null check, so a skipped row still
                                      // consumes its input id and keeps the pairing aligned.
                                      String item_PID =  iObjectIDList.get(cpt++);

                                      LOGGER.trace("Processing Rel#{} with input PID[{}]", cpt, item_PID);

                                      // A null row is treated as a connection that no longer
                                      // exists.
                                      if ( null == data_item) //--as connection is null => it is a deleted connection
                                      {
                                          LOGGER.trace(" relation is null => NOT FOUND OBJECT");
                                          oDeletedObjectIDList.add(item_PID);
                                          continue;
                                      }

                                      // A null row never gets this far; the empty-physicalid test
                                      // below is the second not-found condition.
                                      String physicalId = data_item.getPhysicalId(iContext);
                                      
                                      // An empty physicalid counts as not found, just like a null
                                      // row.
                                      if ( physicalId.isEmpty() )
                                      {
                                          LOGGER.trace(" physicalid is null => NOT FOUND OBJECT");
                                          oDeletedObjectIDList.add(item_PID);
                                          continue;
                                      }
                                      
                                      // Read only for the info log; the value is not stored.
                                      String physicalIdAtt = data_item.getSelectData("physicalid");

                                      LOGGER.info(" read PID[{}], physicalid[{}]", physicalIdAtt, physicalId);

                                      // Each requested selectable is copied into this connection's
                                      // map.
                                      for (String attribute_name: iAttributeList)
                                      {
                                          String attribute_value = data_item.getSelectData(attribute_name);
                                          
                                          // Only the "originated" selectable is reformatted; all
                                          // other values are stored as returned.
                                          if ( attribute_name.equals("originated") )
                                          {
                                              String old_attribute_value = attribute_value;
                                              
                                              // Values the default-locale parser rejects are kept
                                              // unchanged.
                                              attribute_value = ChangeToDateFormat(attribute_value,"yyyy-MM-dd HH:mm:ss");
                                              
                                              LOGGER.trace("Changing Date valur from {} to {}", old_attribute_value, attribute_value);
                                          }
                                          
                                          LOGGER.trace("Retrieving Attribute : name[{}], value[{}]", attribute_name, attribute_value);
                                          
                                          data_connection_attributes.put(attribute_name, attribute_value);
                                      }

                                      // Keyed by the input id, matching the entity branch.
                                      oObjectTypeMap.put(item_PID, data_connection_attributes);
                                  }
                              }
                              else
                              {
                                  // As in the entity branch, the map stays null and the caller
                                  // gets null.
                                  status = 1;
                                  LOGGER.error("[ERROR] Query to read attributes for entity failed and result is empty.");
                              }
                        }
                        catch (MatrixException exception)
                        {
                            status = 1;
                            LOGGER.error("[EXCEPTION] MatrixException thrown during query of attribute list : " + exception.getMessage());
                            isSuccessful = false;
                            
                            // The `finally` block runs first and aborts the transaction.
                            throw new ExistenceQueryException("[EXCEPTION] an exception is thrown during query of attribute list : " + exception.getMessage());
                        }
                        finally
                        {
                            // Closes the transaction on every path through this branch.
                            endTransaction(iContext, isSuccessful);
                        }
                    }
                    else
                    {
                        // Any type other than `Entity` or `Relation` is rejected after the
                        // transaction has started, and no branch's `finally` runs. The read-only
                        // transaction is therefore left active until the next `startTransaction`
                        // commits it.
                        status = 1;
                        LOGGER.error("[ERROR] Type {} could not be queried to read attributes.", iObjectType);
                    }
                }
            }
            else
             {
                 // No transaction is started and the method returns null.
                 LOGGER.warn("[WARNING] List of objects to read attributes is empty => NOTHING to do!!!");
             }
        }

        // Logs 0 for a null map, so the exit trace cannot tell a failure from an all-deleted
        // input.
        LOGGER.exit("readObjectListAttributes exit with result Size :" + (null == oObjectTypeMap ? 0 : oObjectTypeMap.size()));

        // Callers must null-check the result, and a non-null map can still be empty when every row
        // was not found.
        return (oObjectTypeMap);
	}
}
