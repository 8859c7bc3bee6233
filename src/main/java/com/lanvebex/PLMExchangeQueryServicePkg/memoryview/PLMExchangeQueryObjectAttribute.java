package com.lanvebex.PLMExchangeQueryServicePkg.memoryview;

/**
 * <b>This class reflects Attribute of an object in term of tuple (key,value)</b>
 */

public class PLMExchangeQueryObjectAttribute
{
  private String _AttributeName;

  private String _AttributeValue;

  // Public constructor
  public PLMExchangeQueryObjectAttribute(String iAttributeName,
      String iAttributeValue)
  {
    // A plain mutable pair. Name and value are stored as given, null included, and the setters can
    // change an attribute already held in an object's list.
    this._AttributeName = iAttributeName;
    this._AttributeValue = iAttributeValue;
  }

  /**
   * @return the _AttributeName
   */
  public String get_AttributeName()
  {
    return _AttributeName;
  }

  /**
   * @param iAttributeName the _AttributeName to set
   */
  public void set_AttributeName(String iAttributeName)
  {
    this._AttributeName = iAttributeName;
  }

  /**
   * @return the _AttributeValue
   */
  public String get_AttributeValue()
  {
    return _AttributeValue;
  }

  /**
   * @param iAttributeValue the _AttributeValue to set
   */
  public void set_AttributeValue(String iAttributeValue)
  {
    this._AttributeValue = iAttributeValue;
  }
}
