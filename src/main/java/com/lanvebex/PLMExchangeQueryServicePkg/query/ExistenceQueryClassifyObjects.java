package com.lanvebex.PLMExchangeQueryServicePkg.query;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class ExistenceQueryClassifyObjects.
 */
public class ExistenceQueryClassifyObjects extends ExistenceQueryProcessor
{
	
	/** The Constant LOGGER. */
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(ExistenceQueryClassifyObjects.class.getName());

	/** The input unspecified object ID set. */
	private Set<String> _InputUnspecifiedObjectIDSet  = null; // Input


	/** The output buisness object ID set. */
	private Set<String> _OutputBusinessObjectIDSet = null; // Output
	
	/** The output connection ID set. */
	private Set<String> _OutputConnectionIDSet = null ;// Output
	
	/** The output deleted ID set. */
	private Set<String> _OutputDeletedIDSet = null;// Output
		
	
	/**
	 * Instantiates a new existence query classify objects.
	 *
	 * @param ctx the ctx
	 * @param setAllIDs the unspecified set of physical IDs
	 */
	public ExistenceQueryClassifyObjects(Context ctx, Set<String> setAllIDs)
	{
		// The caller's set is kept by reference, so changes made to it before run() affect both
		// the query and the size check.
		super(ctx);
				
		// Memorize input list
		_InputUnspecifiedObjectIDSet = setAllIDs;		
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.PLMExchangeQueryServicePkg.query.ExistenceQueryProcessor#processQuery()
	 */
	@Override
	protected int processQuery()
	{
		// Runs from run() while the user agent context is pushed. Returns 0 on success.
		LOGGER.entry("processQuery called...");		  
		
		int iRet = 0;
		
		if (null != _InputUnspecifiedObjectIDSet && null != _Context)
		{
			// Check if list is empty
			if (_InputUnspecifiedObjectIDSet.size() == 0)
			{								
				// An empty input returns 0, so run() still marks the query processed and every
				// output getter returns null.
				LOGGER.warn("[WARNING] the input object list to classify is empty ==> Nothing to do");					
			}
			else
			{				
				//---------------------------------------------------------------------
				// Call the Classification on objects database data 
				//---------------------------------------------------------------------
				List<String> listBusinessObjectsIds = new ArrayList<String>();
				List<String> listConnectionObjectsIds = new ArrayList<String>();
				List<String> listDeletedObjectsIds = new ArrayList<String>();				
				
				// The tool fills the three lists passed here with the IDs it sorts into each
				// category.
				iRet = PLMExchangeQueryTools.classifyObjectListByType(_Context, new ArrayList<String>(_InputUnspecifiedObjectIDSet),
															listBusinessObjectsIds,
															listConnectionObjectsIds,
															listDeletedObjectsIds);
															
				if (0 == iRet)
				{									
					// Set before the size check, so results stay readable even when that check
					// fails below.
					_IsProcessed = true;
					
					// An output set stays null when its list is empty, so getters return null
					// rather than an empty set.
					if (listBusinessObjectsIds.size() > 0)
					{
						// Save the result
						_OutputBusinessObjectIDSet = new HashSet<String>(listBusinessObjectsIds);
					}

					if (listConnectionObjectsIds.size() > 0)
					{
						// Save the result
						_OutputConnectionIDSet = new HashSet<String>(listConnectionObjectsIds);
					}
					
					if (listDeletedObjectsIds.size() > 0)
					{
						// Save the result
						_OutputDeletedIDSet = new HashSet<String>(listDeletedObjectsIds);
					}
					
					
				}
				
					// Verify the number of output objects
				int nbResultEntity = _OutputBusinessObjectIDSet != null ? _OutputBusinessObjectIDSet.size() : 0;				
				int nbRelation = _OutputConnectionIDSet != null ? _OutputConnectionIDSet.size() : 0;						
				int nbDeletedObjs = _OutputDeletedIDSet != null ? _OutputDeletedIDSet.size() : 0;
				
				// Every input ID must land in exactly one category. For example, 5 inputs split
				// into 3 business, 1 connection and 1 deleted pass. An ID listed twice in one list
				// counts once after the HashSet copy.
				if (_InputUnspecifiedObjectIDSet.size() != ( nbResultEntity + nbRelation + nbDeletedObjs))
				{
					iRet = 1;
					LOGGER.error("[ERROR] Input size {} for classifying data is different from output size {} + {} + {}!!! ", _InputUnspecifiedObjectIDSet.size(), nbRelation, nbResultEntity, nbDeletedObjs);					
				}
								
			}
		}				
		else
		{
			iRet = 1;
			LOGGER.error("[ERROR] WebServiceQuerySplitObjects is not well initialized ==> Could not process the query");
		}
		
		
		LOGGER.exit("processQuery exit with status =" + iRet);
		
		return iRet;
	}
	
	/**
	 * Gets the _ input unspecified object ID set.
	 *
	 * @return the _ input unspecified object ID set
	 */
	public Set<String> get_InputUnspecifiedObjectIDSet()
	{
		return _InputUnspecifiedObjectIDSet;
	}

	/**
	 * Gets the _ output buisness object ID set.
	 *
	 * @return the _ output buisness object ID set
	 */
	public Set<String> get_OutputBusinessObjectIDSet()
	{
		// Null both before processing and when this category came out empty.
		if (!_IsProcessed) return null;
		
		return _OutputBusinessObjectIDSet;
	}

	/**
	 * Gets the _ output connection ID list.
	 *
	 * @return the _ output connection ID list
	 */
	public Set<String> get_OutputConnectionIDList()
	{
		if (!_IsProcessed) return null;
		
		return _OutputConnectionIDSet;
	}
	
	/**
	 * Gets the _ output deleted ID set.
	 *
	 * @return the _ output deleted ID set
	 */
	public Set<String> get_OutputDeletedIDSet()
	{
		if (!_IsProcessed) return null;
		
		return _OutputDeletedIDSet;
	}
	
	/**
	 * Gets the query results.
	 *
	 * @param listResultEntity the list result entity
	 * @param listResultConnections the list result connections
	 * @param listDeletedObjects the list deleted objects
	 * @return the query results
	 */
	public int getQueryResults(Set<String> listResultEntity, Set<String> listResultConnections, Set<String> listDeletedObjects)
	{		
		LOGGER.entry("getQueryResults called");	
		

		// Results are appended to the caller's sets without clearing them, so the sizes logged
		// below include any earlier content.
		if (!_IsProcessed)
		{
			LOGGER.warn("[WARNING] Could not retrieve query results as query is not yet processed!");	
			return 1;
		}
		
		if ((null == listResultEntity) || (null == listResultConnections) || (null == listDeletedObjects))
		{
			LOGGER.error("[ERROR] Classify query results are not initialized!");
			return 1;
		}
		
		if (null != _OutputBusinessObjectIDSet && _OutputBusinessObjectIDSet.size() > 0)
		{
			// Save the result
			listResultEntity.addAll(_OutputBusinessObjectIDSet);
		}
		if (null != _OutputConnectionIDSet && _OutputConnectionIDSet.size() > 0)
		{
			// Save the result
			listResultConnections.addAll(_OutputConnectionIDSet);
		}
		if (null != _OutputDeletedIDSet && _OutputDeletedIDSet.size() > 0)
		{
			// Save the result
			listDeletedObjects.addAll(_OutputDeletedIDSet);
		}
		
		
		LOGGER.info("Classify query return {} entity, {} connection and {} deleted objects", listResultEntity.size(), listResultConnections.size(), listDeletedObjects.size());
		
		
			
		LOGGER.exit("getQueryResults exit");	
		
		return 0;
		
		
	}
	

}
