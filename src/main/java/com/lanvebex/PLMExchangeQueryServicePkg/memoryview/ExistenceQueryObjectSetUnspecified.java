package com.lanvebex.PLMExchangeQueryServicePkg.memoryview;

import java.util.Set;

/**
 * <b>This class reflects an Unspecified set of objects</b>
 * <br>
 * ExistenceQueryObjectSet is an abstract class
 */
public class ExistenceQueryObjectSetUnspecified extends ExistenceQueryObjectSet
{
  /**
   * ExistenceQueryObjectSetUnspecified constructor; create de object set
   * 
   * @param iAttributeSet <b>Set<String></b> input set of attributes
   * @param iObjectIDsSet <b>Set<String></b> input set of object IDs
   */
  public ExistenceQueryObjectSetUnspecified(Set<String> iAttributeSet,
      Set<String> iObjectIDsSet)
  {
    // Call the super class
    super(iAttributeSet, iObjectIDsSet);
  }

  /**
   * ExistenceQueryObjectSetUnspecified empty constructor; Create a set with no
   * attribute and no object
   */
  public ExistenceQueryObjectSetUnspecified()
  {
    // Call the super class
    super();
  }
}
