package com.lanvebex.PLMExchangeQueryServicePkg.memoryview;

import java.util.HashSet;
import java.util.Set;

/**
 * <b>This class reflects a set of objects</b>
 * <br>
 * Each object must contain: <br>
 * - Attribute Set (set of attribute to retrieve)
 * <br>
 * - Object IDs Set (set of objects to check)
 * <br>
 * ExistenceQueryObjectSet is an abstract class
 */
public abstract class ExistenceQueryObjectSet
{
  // Attribute Set
  protected Set<String> _AttributeSet;

  // Object IDs Set
  protected Set<String> _ObjectIDsSet;

  /**
   * ExistenceQueryObjectSet empty constructor; Create a set with no attribute
   * and no object
   */
  public ExistenceQueryObjectSet()
  {
    // A default instance starts with empty, non-null sets.
    this._AttributeSet = new HashSet<String>();
    this._ObjectIDsSet = new HashSet<String>();
  }

  /**
   * ExistenceQueryObjectSet constructor; create de object set
   * 
   * @param iAttributeSet <b>Set<String></b> input set of attributes
   * @param iObjectIDsSet <b>Set<String></b> input set of object IDs
   */
  public ExistenceQueryObjectSet(Set<String> iAttributeSet,
      Set<String> iObjectIDsSet)
  {
    // The given sets are kept by reference, not copied, and may be null. The add methods create a
    // set when they find null.
    this._AttributeSet = iAttributeSet;
    this._ObjectIDsSet = iObjectIDsSet;
  }

  /**
   * Method to add an attribute list to the set of attributes
   * 
   * @param iAttributeList <b>Set<String></b> list of attributes to be added
   * @return <b>boolean</b> value to indicate the result of the Set addition
   */
  public boolean AddAttributeList(Set<String> iAttributeList)
  {
    // Null or empty input returns false and leaves the set unchanged. Otherwise the result is true
    // only when at least one element was new.
    boolean oResult = false;
    if ((null != iAttributeList) && (iAttributeList.size() != 0))
    {
      // Create _AttributeSet it not create yet
      if (null == this._AttributeSet)
      {
        this._AttributeSet = new HashSet<String>(iAttributeList.size());
      }
      oResult = this._AttributeSet.addAll(iAttributeList);
    }
    return oResult;
  }

  /**
   * Method to add a list of objects [IDs] to the set of Object IDs
   * 
   * @param iObjectIDsList <b>Set<String></b> list of objects [IDs] to be
   *          added
   * @return <b>boolean</b> value to indicate the result of the Set addition
   */
  public boolean AddObjectIDsSet(Set<String> iObjectIDsList)
  {
    // Same rules as AddAttributeList, applied to the ID set.
    boolean oResult = false;
    if ((null != iObjectIDsList) && (iObjectIDsList.size() != 0))
    {
      // Create _ObjectIDsSet it not create yet
      if (null == this._ObjectIDsSet)
      {
        this._ObjectIDsSet = new HashSet<String>(iObjectIDsList.size());
      }
      oResult = this._ObjectIDsSet.addAll(iObjectIDsList);
    }
    return oResult;
  }
}
