package com.lanvebex.PLMExchangeQueryServicePkg.memoryview;

import java.util.Set;

/**
 * <b>This class reflects a Relations set of objects</b>
 * <br>
 * ExistenceQueryObjectSet is an abstract class
 */
public class ExistenceQueryObjectSetRelation extends ExistenceQueryObjectSet
{
  /**
   * ExistenceQueryObjectSetRelation constructor; create de object set
   * 
   * @param iAttributeSet <b>Set<String></b> input set of attributes
   * @param iObjectIDsSet <b>Set<String></b> input set of object IDs
   */
  public ExistenceQueryObjectSetRelation(Set<String> iAttributeSet,
      Set<String> iObjectIDsSet)
  {
    // Call the super class
    super(iAttributeSet, iObjectIDsSet);
  }

  /**
   * ExistenceQueryObjectSetRelation empty constructor; Create a set with no
   * attribute and no object
   */
  public ExistenceQueryObjectSetRelation()
  {
    // Call the super class
    super();
  }
}
