/*
 * Turns the processed objects of an existence-query memory view into a JSON response. Each object
 * becomes a JSON object holding its physical ID, each attribute name and value read by position,
 * and an integer of enabled operations. These objects are gathered in an array. The array, the
 * memory's request ID and a fixed type of "response" are then added to the caller's builder. The
 * method returns 0 on success and 1 on failure, and its loops end at the first failing object or
 * attribute.
 */
package com.lanvebex.PLMExchangeQueryServicePkg.outputer;

import com.lanvebex.PLMExchangeQueryServicePkg.memoryview.ExistenceQueryMemoryView;
import com.lanvebex.PLMExchangeQueryServicePkg.memoryview.PLMExchangeQueryObject;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;

import java.util.Iterator;
import java.util.Set;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class ExistenceQueryJsonOutputer.
 */
public class ExistenceQueryJsonOutputer
{
	
	/** The Constant LOGGER. */
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(ExistenceQueryJsonOutputer.class.getName());
	
	/**
	 * Instantiates a new existence query json outputer.
	 */
	public ExistenceQueryJsonOutputer()
	{
		
	}
	
	/**
	 * Write.
	 *
	 * @param memory the memory
	 * @param jsonObjectBuilder the json object builder
	 * @return the int
	 */
	public int write(ExistenceQueryMemoryView memory, JsonObjectBuilder jsonObjectBuilder)
	{
		LOGGER.entry("write called...");
		// Status code: 0 is success and 1 is failure; each later stage runs only while it is still
		// 0.
		int iRet = 0;
		
		if (memory == null)
		{
			iRet = 1;
			LOGGER.error("[ERROR] Existence memory is null => Could not write output.");
		}
		
		if (iRet == 0)
		{
			// Get result into Json
			Set<PLMExchangeQueryObject> listProcessedObjects = memory.getProcessedObjects();
			if (null != listProcessedObjects)
			{
				// Objects are collected here and attached to the caller's builder only after the
				// loop has ended.
				JsonArrayBuilder outputArray = Json.createArrayBuilder();
				
				Iterator<PLMExchangeQueryObject> iterObj = listProcessedObjects.iterator();
				
				// Iterate through output objects
				while (iterObj.hasNext() && iRet == 0) {
					PLMExchangeQueryObject exchObject = iterObj.next();
						
					if (null != exchObject)
					{
						JsonObjectBuilder outputObject = Json.createObjectBuilder();
						
						String physicalID = exchObject.getPhysicalID();
						outputObject.add("physicalid", physicalID);
						LOGGER.trace("Writing object with PID[{}]" , physicalID);
						// An empty ID still leaves the key in this object and the object in the
						// array, but the status of 1 skips the attribute loop and ends the outer
						// loop after this object.
						if (physicalID.isEmpty())
						{
							iRet = 1;
							LOGGER.error("[ERROR] object physical ID is null => Stop writing Json output");
						}
						
						// Iterate through list of attributes
						for (int i = 0; (i < exchObject.getListOfAttributesSize()) && (iRet == 0); i++)
						{
							StringBuilder name = new StringBuilder("");
							StringBuilder value = new StringBuilder("");
							// Fills the two builders with the name and value at index i and
							// returns nonzero on failure, which ends both loops; e.g. with three
							// attributes and a failure at index 1, only the attribute at index 0
							// is written.
							iRet = exchObject.getAttributeByPos(i, name, value);
							if (iRet == 0)
							{
								LOGGER.trace("Writing attribute : name[{}], value[{}]" , name.toString() , value.toString());
								outputObject.add(name.toString(), value.toString());
							}
							else
							{
								LOGGER.error("[ERROR] raised when retrieving object attributes => Stop writing Json output");
							}
						}
						
						// Set the enabled operation
						int enable = exchObject.getEnabledOperationsValue();
						// Added after the attributes, so an attribute named EnabledOperations is
						// replaced by this integer.
						outputObject.add("EnabledOperations", enable);
						
						outputArray.add(outputObject);
					}
					else
					{									
						LOGGER.error("[ERROR] Excahnge object is null => Stop writing Json output");
					}
				}
				
				
				// Get the request ID from memory
				String requestID = memory.get_RequestID();
					
				// These three keys are written whenever the processed set is non-null, even if the
				// status became 1 inside the loop, so only the returned code tells a complete
				// response from a partial one.
				jsonObjectBuilder.add("Type", "response");
				jsonObjectBuilder.add("RequestId", requestID);
				jsonObjectBuilder.add("ObjectList", outputArray);
			}
			else
			{
				// A null set counts as failure and leaves the caller's builder unchanged.
				iRet = 1;
				LOGGER.error("[ERROR] Processed objects is null => Could not write output.");
			}
								
		}		

		LOGGER.exit("write exit with status =" + iRet);

		return iRet;
	}

}
