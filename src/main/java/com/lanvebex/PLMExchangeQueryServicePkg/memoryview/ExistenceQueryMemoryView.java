package com.lanvebex.PLMExchangeQueryServicePkg.memoryview;

import com.lanvebex.PLMExchangeQueryServicePkg.common.ExistenceQueryLiterals;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * <b>This class is used to reflect the memory Content needed by the Web
 * Service</b>
 * <br>
 * Those memory contexts are:
 * <br>
 * - Request ID
 * <br>
 * - Request Type
 * <br>
 * - Pool of objects divided by type
 * <br>
 * - Pool of processed objects
 * <br>
 * This class has been designed with respect to Singleton design pattern
 */
public class ExistenceQueryMemoryView
{
  /**
   * One instance is shared by all callers through getInstance(). Pools and processed objects
   * accumulate across calls until releaseInstance() drops it.
   */
  private final static XLogger LOGGER = XLoggerFactory
      .getXLogger(ExistenceQueryMemoryView.class.getName());
  // Instance to the unique object
  private static ExistenceQueryMemoryView _uniqueInstance;
  // Request specific data
  public String _RequestID;
  /**
   * Public fields, also written directly by the JSON reader. In a new instance they start as empty
   * strings, never null.
   */
  public String _RequestType;

  // Attributes and ObjectIDs pool objects by type
  private ExistenceQueryObjectSetEntity _EntityPool = null;
  private ExistenceQueryObjectSetRelation _RelationPool = null;
  private ExistenceQueryObjectSetUnspecified _UnspecifiedPool = null;

  /**
   * Processed objects are compared by physical ID, so at most one object per ID is held.
   */
  private Set<PLMExchangeQueryObject> _ProcessedObjects = null;

  /**
   * ExistenceQueryMemoryView constructor; the constructor is private in order
   * to respect Singleton Design pattern
   */
  private ExistenceQueryMemoryView()
  {
    _RequestID = "";
    _RequestType = "";
    // The data pools are created on demand
    this._EntityPool = null;
    this._RelationPool = null;
    this._UnspecifiedPool = null;
    // The processed set is the only collection made eagerly. Pools stay null until
    // getDataPoolByType asks for one.
    this._ProcessedObjects = new HashSet<PLMExchangeQueryObject>();
    LOGGER.trace("ExistenceQueryMemoryView is initialized");
  }

  /**
   * Static method to retrieve the unique instance of
   * ExistenceQueryMemoryView instance
   * 
   * @return ExistenceQueryMemoryView instance
   */
  public synchronized static ExistenceQueryMemoryView getInstance()
  {
    // Synchronized, so concurrent first calls create a single instance.
    if (null == _uniqueInstance)
    {
      _uniqueInstance = new ExistenceQueryMemoryView();
    }
    return _uniqueInstance;
  }

  /**
   * Method to release the ExistenceQueryMemoryView
   */
  public synchronized static void releaseInstance()
  {
    LOGGER.trace("ExistenceQueryMemoryView is released");
    // Only the static reference is cleared. Callers still holding the old instance keep using its
    // data, and the next getInstance() builds an empty one.
    _uniqueInstance = null;
  }

  /**
   * Method to retrieve the data pool by type
   *
   * @param iType : <b>ObjectType</b> type of the objects
   * @return <b>ExistenceQueryObjectSet</b> for iType the data pool
   */
  public ExistenceQueryObjectSet getDataPoolByType(ExistenceQueryLiterals.ObjectType iType)
  {
    // Returns the pool for iType, creating it on the first call, so repeated calls give the same
    // object. A null iType throws NullPointerException at the switch. An unhandled type logs an
    // error and returns null.
    LOGGER.entry(
        "getDataPoolByType called for type :" + iType);
    ExistenceQueryObjectSet oDataPool = null;
    // Retrieve the data pool by type (type must not be null)
    switch (iType)
    {
      case Entity:
        if (null == this._EntityPool)
        {
          // The data pool is not yet created ==> Create it
          this._EntityPool = new ExistenceQueryObjectSetEntity();
        }
        oDataPool = this._EntityPool;
        break;

      case Relation:
        if (null == this._RelationPool)
        {
          // The data pool is not yet created ==> Create it
          this._RelationPool = new ExistenceQueryObjectSetRelation();
        }
        oDataPool = this._RelationPool;
        break;

      case Unspecified:
        if (null == this._UnspecifiedPool)
        {
          // The data pool is not yet created ==> Create it
          this._UnspecifiedPool = new ExistenceQueryObjectSetUnspecified();
        }
        oDataPool = this._UnspecifiedPool;
        break;

      default:
        // Incorrect type ==> error message
        LOGGER.error("[ERROR] Get data pool by type failed as type [{}] is unknown!!!",
            iType);
        break;
    }
    LOGGER.exit(
        "getDataPoolByType with data pool =" + oDataPool);
    return oDataPool;
  }

  /**
   * Method to retrieve the ID list by type
   *
   * @param iType : <b>ObjectType</b> type of the objects
   * @return <b>Set<String></b> IdsList
   */
  public Set<String> getObjectIDsByType(ExistenceQueryLiterals.ObjectType iType)
  {
    // Returns the pool's own ID set, not a copy, so changes made by the caller alter the pool.
    // Null means the pool was never created, which is distinct from an empty set. Unlike
    // getDataPoolByType, this never creates a pool.
    LOGGER.entry(
        "getObjectIDsByType called for type :" + iType);
    Set<String> oIdsList = null;
    switch (iType)
    {
      case Entity:
        if (null != this._EntityPool)
        {
          oIdsList = this._EntityPool._ObjectIDsSet;
        }
        break;
      case Relation:
        if (null != this._RelationPool)
        {
          oIdsList = this._RelationPool._ObjectIDsSet;
        }
        break;
      case Unspecified:
        if (null != this._UnspecifiedPool)
        {
          oIdsList = this._UnspecifiedPool._ObjectIDsSet;
        }
        break;
      default:
        LOGGER.error("[ERROR] get object IDs by type failed as type [{}] is unknown!!!",
            iType);
        break;
    }
    LOGGER.exit(
        "getObjectIDsByType with Objects IDs =" + oIdsList);
    return oIdsList;
  }

  /**
   * Method to retrieve the attribute list by type
   *
   * @param iType : <b>ObjectType</b> type of the objects
   * @return <b>Set<String></b> AttributeList
   */
  public Set<String> getAttributeListByType(ExistenceQueryLiterals.ObjectType iType)
  {
    // Same rules as getObjectIDsByType, applied to the attribute set.
    LOGGER.entry(
        "getAttributeListByType called for type :" + iType);
    Set<String> oAttributeList = null;
    switch (iType)
    {
      case Entity:
        if (null != this._EntityPool)
        {
          oAttributeList = this._EntityPool._AttributeSet;
        }
        break;
      case Relation:
        if (null != this._RelationPool)
        {
          oAttributeList = this._RelationPool._AttributeSet;
        }
        break;
      case Unspecified:
        if (null != this._UnspecifiedPool)
        {
          oAttributeList = this._UnspecifiedPool._AttributeSet;
        }
        break;

      default:
        LOGGER.error("[ERROR] get attribute list by type failed as type [{}] is unknown!!!",
            iType);
        break;
    }
    LOGGER.exit(
        "getObjectIDsByType with _AttributeSet =" + oAttributeList);
    return oAttributeList;
  }

  /**
   * Method to add a list of objects to the corresponding type data pool
   * 
   * @param iType : <b>ObjectType</b> type of the object to be added
   * @param iObjectIDsSet : <b>Set<String></b> list of Objects [IDs] to add
   * @return <b>boolean</b> value to indicate if the list of objects were well
   *         added to data pool
   */
  public boolean addObjectIDsToType(ExistenceQueryLiterals.ObjectType iType,
      Set<String> iObjectIDsSet)
  {
    // iObjectIDsSet must not be null, since its size is read for logging before any check.
    LOGGER.entry("addObjectIDsToType called for type : " + iType
        + " with input objects size " + iObjectIDsSet.size());
    // An empty set returns false without creating the pool. The result is true only when at least
    // one ID was new to the pool.
    boolean oIsAdded = false;

    // ObjectIDsSet must contain Objects
    if (iObjectIDsSet.size() > 0)
    {
      // Retrieve data pool by Type
      ExistenceQueryObjectSet aExistenceQueryObjectSet = getDataPoolByType(
          iType);
      if (null != aExistenceQueryObjectSet)
      {
        oIsAdded = aExistenceQueryObjectSet.AddObjectIDsSet(iObjectIDsSet);
      }
      else
      {
        // We failed to retrieve the data pool of the defined type ==> ERROR
        LOGGER.error("[ERROR] failed to retrieve the data pool for object type {}",
            iType);
        oIsAdded = false;
      }
    }
    else
    {
      // An empty list to add ==> WARNING
      LOGGER.warn("Set of Objects to add is empty ==> NOTHING to do!!!");
    }

    LOGGER.exit(
        "addObjectIDsToType exit with status =" + oIsAdded);
    return oIsAdded;
  }

  /**
   * Method to add a list of Attributes to the corresponding type data pool
   * 
   * @param iType : <b>ObjectType</b> type of the object to be added
   * @param iAttributeSet : <b>Set<String></b> list of Attributes to add
   * @return <b>boolean</b> value to indicate if the list of Attributes were
   *         well added to data pool
   */
  public boolean addAttributesToType(ExistenceQueryLiterals.ObjectType iType,
      Set<String> iAttributeSet)
  {
    // Same contract as addObjectIDsToType: the input must be non-null, empty input creates no
    // pool, and the result is true only if an attribute was new.
    LOGGER.entry("AddAttributesToType called for type " + iType
        + " with input objects size " + iAttributeSet.size());
    boolean oIsAdded = false;

    // AttributeSet must contain Attributes ID
    if (iAttributeSet.size() > 0)
    {
      // Retrieve data pool by Type
      ExistenceQueryObjectSet aExistenceQueryObjectSet = getDataPoolByType(
          iType);
      if (null != aExistenceQueryObjectSet)
      {
        oIsAdded = aExistenceQueryObjectSet.AddAttributeList(iAttributeSet);
      }
      else
      {
        // We failed to retrieve the data pool of the defined type ==> ERROR
        LOGGER.error("[ERROR] failed to retrieve the data pool for object type {}",
            iType);
        oIsAdded = false;
      }
    }
    else
    {
      // An empty list to add ==> WARNING
      LOGGER.warn("Set of Attributes to add is empty ==> NOTHING to do!!!");
    }

    LOGGER.exit(
        "AddAttributesToType exit with status =" + oIsAdded);
    return oIsAdded;
  }

  /**
   * Method to add object in term of PLM Exchange object with Attributes in the
   * corresponding data pool
   * 
   * @param iProcessedObject : <b>PLMExchangeQueryObject</b> object to be added
   * @return <b>boolean</b> value to indicate if the object is well added or not
   *         to the data pool
   */
  public boolean addToProcessedObjects(PLMExchangeQueryObject iProcessedObject)
  {	  
    LOGGER.entry("addToProcessedObjects called...");

    boolean oIsAdded = false;
    if (null != iProcessedObject)
    {
      // HashSet.add returns false when an object with the same physical ID is already held. The
      // stored one is kept and the new one's attributes are dropped.
      oIsAdded = this._ProcessedObjects.add(iProcessedObject);
    }
    else
    {
      // An empty object is about to be added ==> WARNING
      LOGGER
          .warn("[WARNING] Can not add NULL object to processed objects!");
    }

    LOGGER.exit("ExistenceQueryMemoryView::AddAttributesToType exit with status ="
        + oIsAdded);
    return oIsAdded;
  }

  /**
   * Method to retrieve the list of processed objects
   * 
   * @return <b>Set<PLMExchangeQueryObject></b> set of processed objects
   */
  public Set<PLMExchangeQueryObject> getProcessedObjects()
  {
    LOGGER.entry("getProcessedObjects called...");

    Set<PLMExchangeQueryObject> oResult = null;
    if (null != this._ProcessedObjects)
    {
      // This is a consistency check only: it logs a warning and still returns the set. An ID
      // present in two pools counts twice. For example, Entity with 3 IDs and Relation with 2
      // against 4 processed objects compares 4 with 5 and warns.
      int processedObjectsSize = this._ProcessedObjects.size();

      int totalObjectsInPools = 0;
      int entityPoolSize = 0;
      int relationPoolSize = 0;
      int unspecifiedPoolSize = 0;

      if ((null != this._EntityPool) && (null != this._EntityPool._ObjectIDsSet))
      {
        entityPoolSize = this._EntityPool._ObjectIDsSet.size();
      }
      if ((null != this._RelationPool) && (null != this._RelationPool._ObjectIDsSet))
      {
        relationPoolSize = this._RelationPool._ObjectIDsSet.size();
      }
      if ((null != this._UnspecifiedPool) && (null != this._UnspecifiedPool._ObjectIDsSet))
      {
        unspecifiedPoolSize = this._UnspecifiedPool._ObjectIDsSet.size();
      }

      totalObjectsInPools = entityPoolSize + relationPoolSize
          + unspecifiedPoolSize;

      if (processedObjectsSize != totalObjectsInPools)
      {
        // Meaning that some processed objects are not found in the Entity or
        // Relation pool ==> WARNING
        LOGGER.warn("[WARNING] Processed size {} is different from entity {} + relation {} + {}!!!",
            processedObjectsSize, entityPoolSize, relationPoolSize,
            unspecifiedPoolSize);
      }
      // The live internal set is returned, so later additions show through it and callers can
      // modify it.
      oResult = this._ProcessedObjects;
      LOGGER.info("Processed objects retrieved with size {}", oResult.size());
    }
    else
    {
      // Missing CheckedObject list ==> WARNING
      LOGGER.warn("[WARNING] processed objects is NULL!");
    }

    LOGGER.exit("getProcessedObjects exit with oResult =" + oResult);
    return oResult;
  }

  public String get_RequestID()
  {
    return _RequestID;
  }

  public void set_RequestID(String requestID)
  {
    this._RequestID = requestID;
  }
}
