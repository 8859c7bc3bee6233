package com.lanvebex.PLMExchangeQueryServicePkg.memoryview;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * <b>This class reflects an object in terms:</b>
 * <br>
 * - Object physical iD
 * <br>
 * - List of attributes (string format {key=value})
 * <br>
 * - Enabled operations 
 */

public class PLMExchangeQueryObject implements Comparable<PLMExchangeQueryObject>
{
  private final static XLogger LOGGER = XLoggerFactory
      .getXLogger(PLMExchangeQueryObject.class.getName());

  // Status values returned by the methods
  private static final int OK = 0;
  private static final int KO = 1;

  /**
   * This is the object's identity: equals, hashCode, compareTo and toString use only this field.
   * It must be non-null before the object goes into a hash set or is compared.
   */
  private String _PhysicalID;

  /**
   * Keeps insertion order and allows duplicate names. Positions used by getAttributeByPos follow
   * the order of addObjectAttribute calls.
   */
  private List<PLMExchangeQueryObjectAttribute> _ListOfAttributes;

  private int _EnabledOperationsValue;

  /**
   * Constructor for A PLMExchangeObject
   * 
   * @param iPhysicalID
   * @param iEnabledOperationsValue
   */
  public PLMExchangeQueryObject(String iPhysicalID,
      int iEnabledOperationsValue)
  {
    this.setPhysicalID(iPhysicalID);
    // Starts empty. The value 10 is only the initial capacity, not a limit.
    this._ListOfAttributes = new ArrayList<PLMExchangeQueryObjectAttribute>(
        10);
    this.setEnabledOperationsValue(iEnabledOperationsValue);
  }

  /**
   * Method to retrieve an attribute by its position in the attribute list
   * 
   * @param iPos : index of the Attribute to retrieve
   * @param oKey : Attribute name (key)
   * @param oValue : Attribute value
   * @return int : OK or KO, KO if index out of bound
   */
  public int getAttributeByPos(int iPos, StringBuilder oKey,
      StringBuilder oValue)
  {
    // On KO the output builders are left untouched. On OK they are cleared and refilled, so the
    // same builders can be reused across calls. A null name or value is appended as the text null.
    LOGGER.entry(
        "getAttributeByPos called with index " + iPos);
    int oStatus = OK;

    // Nothing is set as function output in case of failure!!!
    if (this._ListOfAttributes == null)
    {
      oStatus = KO;
      LOGGER.error("[ERROR] Attribute list is not initialized");
    }
    else if ((iPos < 0) || (iPos >= this._ListOfAttributes.size()))
    {
      oStatus = KO;
      // Outside the list
      LOGGER.error(
          "[ERROR] OutOfBound index. Attribute list size : {} and index is {}",
          this._ListOfAttributes.size(), iPos);
    }

    if (oStatus == OK)
    {
      PLMExchangeQueryObjectAttribute aCurrentAttribute = this._ListOfAttributes
          .get(iPos);
      oKey.delete(0, oKey.length());
      oKey.append(aCurrentAttribute.get_AttributeName());

      oValue.delete(0, oValue.length());
      oValue.append(aCurrentAttribute.get_AttributeValue());

    }
    LOGGER.exit("getAttributeByPos exit with status =" + oStatus);
    return oStatus;
  }

  /**
   * Method to retrieve the size of Attribute list
   * 
   * @return int : size of the attribute list ==> 0 in case the attribute list
   *         is not initialized
   */
  public int getListOfAttributesSize()
  {
    int oSize = 0;
    if (this._ListOfAttributes != null)
    {
      oSize = this._ListOfAttributes.size();
    }
    return oSize;
  }

  /**
   * Method to add a new Attribute to the object
   * 
   * @param iKey : Attribute Name
   * @param iValue : Attribute Value
   * @return boolean value indicating is attribute is properly added to list or
   *         not
   */
  public boolean addObjectAttribute(String iKey, String iValue)
  {
    LOGGER.entry("addObjectAttribute called for attribute "
        + iKey + ", value" + iValue);

    boolean isAdded = false;
    if (null != this._ListOfAttributes)
    {
      PLMExchangeQueryObjectAttribute aNewAttribute = new PLMExchangeQueryObjectAttribute(
          iKey, iValue);
      isAdded = this._ListOfAttributes.add(aNewAttribute);
    }
    else
    {
      // Missing Attribute list to process
      LOGGER.warn(
          "[WARNING] List of Attributes is not initialized => Could not add attribute!");
    }
    LOGGER.exit("addObjectAttribute exit with isAdded =" + isAdded);
    return isAdded;
  }

  /**
   * Method to retrieve the object physical ID
   * 
   * @return String: Physical ID
   */
  public String getPhysicalID()
  {
    return this._PhysicalID;
  }

  /**
   * Method to set the object physical ID
   * 
   * @param iPhysicalID : input physical ID
   */
  private void setPhysicalID(String iPhysicalID)
  {
    this._PhysicalID = iPhysicalID;
  }

  /**
   * @return PLMExchange operation value
   */
  public int getEnabledOperationsValue()
  {
    return _EnabledOperationsValue;
  }

  /**
   * Method to set the _EnabledOperationsValue
   * 
   * @param iEnabledOperationsValue: EnabledOperationsValue value
   */
  private void setEnabledOperationsValue(int iEnabledOperationsValue)
  {
    this._EnabledOperationsValue = iEnabledOperationsValue;
  }

  /********************************************************************************************************************************************/
  /*****************************************************
   * equals, hashCode, compareTo and toString methods
   * 
   **************************************************************/
  /********************************************************************************************************************************************/
  @Override
  public boolean equals(Object iObject)
  {
    // Two objects with the same physical ID are equal even if their attributes or enabled
    // operations differ. This matches hashCode.
    return ((iObject instanceof PLMExchangeQueryObject)
        && (((PLMExchangeQueryObject) iObject)._PhysicalID
            .equals(this._PhysicalID)));
  }

  @Override
  public int hashCode()
  {
    return _PhysicalID.hashCode();
  }

  @Override
  public int compareTo(PLMExchangeQueryObject iObject)
  {
    // Plain String ordering, so ID "B10" sorts before "B9".
    return (this._PhysicalID.compareTo(iObject._PhysicalID));
  }

  @Override
  public String toString()
  {
    return this._PhysicalID;
  }
}
