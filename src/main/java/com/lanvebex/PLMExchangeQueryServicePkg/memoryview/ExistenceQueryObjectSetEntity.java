package com.lanvebex.PLMExchangeQueryServicePkg.memoryview;

import java.util.Set;

/**
 * <b>This class reflects an Entities set of objects</b>
 * <br>
 * ExistenceQueryObjectSet is an abstract class
 */
public class ExistenceQueryObjectSetEntity extends ExistenceQueryObjectSet
{
  /**
   * ExistenceQueryObjectSetEntity constructor; create de object set
   * 
   * @param iAttributeSet <b>Set<String></b> input set of attributes
   * @param iObjectIDsSet <b>Set<String></b> input set of object IDs
   */
  public ExistenceQueryObjectSetEntity(Set<String> iAttributeSet,
      Set<String> iObjectIDsSet)
  {
    // Call the super class
    super(iAttributeSet, iObjectIDsSet);
  }

  /**
   * ExistenceQueryObjectSetEntity empty constructor; Create a set with no
   * attribute and no object
   */
  public ExistenceQueryObjectSetEntity()
  {
    // The no-argument form starts with empty attribute and ID sets. The other constructor keeps
    // the caller's sets by reference, and they may be null.
    super();
  }
}
