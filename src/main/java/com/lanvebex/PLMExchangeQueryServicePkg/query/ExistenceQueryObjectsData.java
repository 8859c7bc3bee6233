package com.lanvebex.PLMExchangeQueryServicePkg.query;

import com.lanvebex.PLMExchangeQueryServicePkg.common.ExistenceQueryException;
import com.lanvebex.PLMExchangeQueryServicePkg.common.ExistenceQueryLiterals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class ExistenceQueryObjectsData.
 */
public class ExistenceQueryObjectsData extends ExistenceQueryProcessor
{
		
	/** The Constant LOGGER. */
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(ExistenceQueryObjectsData.class.getName());
	
	/** The Constant _ListBasicAttributes. */
	private final static List<String> _ListBasicAttributes = Collections.unmodifiableList(Arrays.asList("physicalid",
																										"cestamp",
																										"name",
																										"originated", 
																										"current",
																										"policy"));	
	
	/** The Constant _ListOfAcceptedAttributes. */
	private final static List<String> _ListOfAcceptedAttributes = Collections.unmodifiableList(Arrays.asList("physicalid",
																											"cestamp",
																											"name",
																											"PLM_ExternalID", 
																											"originated", 
																											"policy", 
																											"workspaceid", 
																											"current",
																											"reidentified"));
	
	
	/** The _ object type. */
	ExistenceQueryLiterals.ObjectType _ObjectType;
	
	/** The _ object ID set. */
	private Set<String> _ObjectIDSet  = null; // Input
	
	/** The _ selectables list. */
	private List<String> _SelectablesList  = null; // Input

			
	/** The _ deleted objects. */
	private Set<String> _DeletedObjects = null; // Output

	/** The _ objects data map. */
	private Map<String, Map<String, String>> _ObjectsDataMap  = null; // Output
	
	/** The _ attribute to selectable map. */
	private static Map<String, String> _AttributeToSelectableMap = new ConcurrentHashMap<String, String>();
	
	/**
	 * Instantiates a new existence query objects data.
	 *
	 * @param ctx the ctx
	 * @param ObjectType The object type
	 * @param setAllIDs the unspecified set of physical IDs
	 * @param listAttribute the list attribute
	 */
	public ExistenceQueryObjectsData(Context ctx, ExistenceQueryLiterals.ObjectType ObjectType, Set<String> setAllIDs, List<String> listAttribute)
	{
		// ObjectType selects the query flavour passed to readObjectListAttributes. Both
		// collections are kept by reference.
		super(ctx);

		_ObjectType = ObjectType;
		// Memorize list of objects and attributes
		_ObjectIDSet = setAllIDs;
		_SelectablesList = listAttribute;
	
		// Created up front so the reader can add deleted IDs to it and getQueryResults can add it
		// without a null check.
		_DeletedObjects = new HashSet<String>();
	}
	
	

	/* (non-Javadoc)
	 * @see com.lanvebex.PLMExchangeQueryServicePkg.query.ExistenceQueryProcessor#processQuery()
	 */
	@Override
	protected int processQuery() throws ExistenceQueryException
	{
		
		LOGGER.entry("processQuery called...");
		
		
		int iRet = 0;
		if (null != _ObjectIDSet  && null != _Context) 			
		{
			// Check if list is empty
			if (_ObjectIDSet.size() == 0)
			{								
				// Returns 0, so run() marks this query processed while _ObjectsDataMap stays null.
				LOGGER.warn("[WARNING] the input object list to read attributes is empty ==> Nothing to do");					
			}
			else
			{				
				//---------------------------------------------------------------------
				// Call the query on objects database data 
				//---------------------------------------------------------------------
				
				_ObjectsDataMap = PLMExchangeQueryTools.readObjectListAttributes(_Context, _ObjectType, new ArrayList<String>(_ObjectIDSet), _SelectablesList, _DeletedObjects);
				

				// Verify the number of output objects
				int nbDeletedObjs = _DeletedObjects != null ? _DeletedObjects.size() : 0;				
				int nbDataObj = _ObjectsDataMap != null ? _ObjectsDataMap.size() : 0;
				// Each input ID must either return data or be reported deleted. For example, 10
				// inputs with 8 data entries and 2 deleted pass.
				if (_ObjectIDSet.size() != ( nbDeletedObjs + nbDataObj))
				{
					iRet = 1;
					LOGGER.error("[ERROR] Input size {} for querying {} data is different from output size {} + {}!!! ", _ObjectIDSet.size(),_ObjectType,  nbDataObj, nbDeletedObjs);					
				}
				else
				{		
					// Only a matching count marks the query processed here; a mismatch returns 1
					// and leaves it unprocessed.
					_IsProcessed = true;
					LOGGER.trace("Input size {} for querying {} data is equal to output size {} + {}. Processed is set to TRUE ", _ObjectIDSet.size(),_ObjectType,  nbDataObj, nbDeletedObjs);

				}
				
								
			}
		}				
		else
		{
			iRet = 1;
			LOGGER.error("[ERROR] WebServiceQueryReadObjectsAttributes is not well initialized ==> Could not process the query");
		}

		LOGGER.exit("processQuery exit with status =" + iRet);	
		
		return iRet;
	}

	/**
	 * Gets the query results.
	 *
	 * @param mapDataObjects the map data objects
	 * @param listDeletedObjects the list deleted objects
	 * @return the query results
	 */
	public int getQueryResults(Map<String, Map<String, String>> mapDataObjects,  Set<String> listDeletedObjects)
	{		
		// Both maps are appended to; listDeletedObjects must be non-null because it is always
		// used.
		if (!_IsProcessed)
		{
			LOGGER.warn("[WARNING] Could not retrieve query results as query is not yet processed!");	
			return 1;
		}
		
		
		// Save the result map (it stays null when the input list was empty)
		if (null != _ObjectsDataMap)
		{
			mapDataObjects.putAll(_ObjectsDataMap);
		}
		listDeletedObjects.addAll(_DeletedObjects);
			
		return 0;
		
		
	}
	
	/**
	 * Gets the selectable list.
	 *
	 * @param type the type
	 * @param listAttributes the list attributes
	 * @return the selectable list
	 * @throws ExistenceQueryException the existence query exception
	 */
	public static List<String> getSelectableList(ExistenceQueryLiterals.ObjectType type, Set<String> listAttributes) throws ExistenceQueryException
	{
		// A null set yields just physicalid. Otherwise physicalid comes first when it was not
		// requested, and the rest follow the set's iteration order. Any attribute outside the
		// accepted list throws, and nothing is returned.
		LOGGER.entry("getSelectableList called");		
		
		List<String> listSelectables = null;
			
			// Convert them to selectables
		if (null != listAttributes)
		{
			int nbAttributeToQuery = listAttributes.size();
			LOGGER.trace("Size of list of attributes to query : {}", nbAttributeToQuery);
			// Make sure that the physical ID is part of the list
			if (!listAttributes.contains("physicalid"))
			{
				LOGGER.trace("Adding the physicalid to the list of attributes");
				// One extra slot for the physicalid added first.
				nbAttributeToQuery++;
				listSelectables =  new ArrayList<String>(nbAttributeToQuery);
				listSelectables.add("physicalid");
			}
			else
			{
				listSelectables =  new ArrayList<String>(nbAttributeToQuery);
			}
		
			for (String anAttribute : listAttributes)
			{
				if (isAcceptedAttribute(anAttribute))
				{
					LOGGER.trace("Attribute [{}] is accepted for query ", anAttribute);
					
					String aSelectable = ExistenceQueryObjectsData.ConvertAttributeToSelectable(type, anAttribute);
					
					// Only for relations, the first PLMEntity becomes PLMInstance. For example,
					// PLM_ExternalID gives attribute[PLMInstance.PLM_ExternalID]. The cache keeps
					// the PLMEntity form; only this returned copy changes.
					if (type == ExistenceQueryLiterals.ObjectType.Relation && aSelectable.contains("PLMEntity"))
					{
						aSelectable = aSelectable.replaceFirst("PLMEntity", "PLMInstance");
					}
					listSelectables.add(aSelectable);
					
					
				}
				else
				{
					LOGGER.error("[ERROR] the attribute {} is not allowed for query", anAttribute);
					throw new ExistenceQueryException("[EXCEPTION] ExistenceQueryException thrown : the attribute "+ anAttribute +" is not allowed for query");
				}
				
			}
			
		
		}
		else
		{
			LOGGER.trace("No atributes to query. Adding the attibute physicalid");
			// Arrays.asList gives a fixed-size list, so callers cannot add to this result.
			listSelectables = Arrays.asList("physicalid");
		}

		LOGGER.exit("getSelectableList exit selectable list size : " + listSelectables.size());
		return listSelectables;
	}
	

	/**
	 * Convert attribute to selectable.
	 *
	 * @param type the type
	 * @param attributeName the attribute name
	 * @return the string
	 */
	public static String ConvertAttributeToSelectable(ExistenceQueryLiterals.ObjectType type, String attributeName)
	{
		// Basic names map to themselves, reidentified to its interface selectable, PLM_ExternalID
		// to the PLMEntity attribute, and any other name to attribute[name]. Results are cached by
		// attribute name in a static map shared by all instances.
		LOGGER.entry("ConvertAttributeToSelectable called with Attribute Name : " + attributeName);
		
		if ( null ==  _AttributeToSelectableMap)
		{
			LOGGER.trace("_AttributeToSelectableMap is not yet initialized.");			
			
			_AttributeToSelectableMap = new ConcurrentHashMap<String, String>();
		}
		
		String selectableName = _AttributeToSelectableMap.get(attributeName);
		if (null == selectableName)
		{

			if (isBasicAttribute(attributeName))
			{
				selectableName = attributeName;
			}
			else if (attributeName.equals("reidentified"))
			{
				selectableName = "interface[V_LastExchangeName]";
			}
			else if (attributeName.equals("PLM_ExternalID"))
			{
				selectableName = "attribute[" + "PLMEntity" + ".PLM_ExternalID]";
			}			
			else
			{
			
				selectableName = "attribute[" + attributeName + "]";
			}
			
			
			// putIfAbsent keeps the first mapping stored, so the info line is logged once per
			// attribute name.
			String oldSelectableName = _AttributeToSelectableMap.putIfAbsent(attributeName, selectableName);
			if (null == oldSelectableName)
			{
				LOGGER.info("Attribute to Selectable Map: input attribute [" + attributeName + "] is mapped to [" + selectableName +  "]");
			}
		}

		LOGGER.exit("ConvertAttributeToSelectable exit with selectable Name : " + selectableName);

		return selectableName;
	}
	
	/**
	 * Convert selectable to attribute.
	 *
	 * @param selectableName the selectable name
	 * @return the string
	 */
	public static String ConvertSelectableToAttribute(String selectableName)
	{
		// Only selectables already produced by ConvertAttributeToSelectable in this class's static
		// map can be mapped back; any other name returns null.
		LOGGER.entry("ConvertSelectableToAttribute called with Selectable Name : " + selectableName);
		
		String attributeName = null;
		
		if (_AttributeToSelectableMap != null)
		{
			// toMap throws IllegalStateException when two attributes share this selectable. For
			// example, PLM_ExternalID and PLMEntity.PLM_ExternalID both give
			// attribute[PLMEntity.PLM_ExternalID].
			Map<String,String> invertedMap = _AttributeToSelectableMap.entrySet().stream().filter(e -> selectableName.equals(e.getValue())).
					  collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));
			
			attributeName = invertedMap.get(selectableName);
			LOGGER.trace("TEST INVERSE MAP : Selectable name [" + selectableName +  "] is mapped back to [" + attributeName+ "]");
			
			// The returned name comes from this lookup; with several matches it takes the first in
			// the map's iteration order.
			attributeName = _AttributeToSelectableMap.entrySet().stream().filter(e -> e.getValue().equals(selectableName)).
					                 map(Map.Entry::getKey).findFirst().orElse(null);
			
			LOGGER.trace("Selectable name [" + selectableName +  "] is mapped back to [" + attributeName+ "]");
			
		}
		
		LOGGER.exit("ConvertSelectableToAttribute exit with attribute Name : " + attributeName);

		return attributeName;
	}
	
	/**
	 * Checks if is basic attribute.
	 *
	 * @param attributeName the attribute name
	 * @return true, if is basic attribute
	 */
	private static boolean isBasicAttribute(String attributeName)
	{
		if (_ListBasicAttributes.contains(attributeName))
		{				
			return true;
		}
		
		return false;
	}

	/**
	 * Checks if is accepted attribute.
	 *
	 * @param attributeName the attribute name
	 * @return true, if is accepted attribute
	 */
	private static boolean isAcceptedAttribute(String attributeName)
	{
		if (_ListOfAcceptedAttributes.contains(attributeName))
		{				
			return true;
		}
		
		return false;
	}

	

}
