/*
 * Holds one queried object's physical ID, an enabled-operations bit value fixed at construction,
 * and an ordered list of name/value attribute pairs. Attributes are appended with
 * addObjectAttribute and read back by position through getAttributeByPos, which fills builders
 * supplied by the caller instead of returning the pair.
 */
package com.lanvebex.PLMExchangeQueryServicePkg;

import java.util.ArrayList;
import java.util.List;

public class PLMExchangeQueryObject {
	private String _PhysicalID;
	private List<PLMExchangeQueryObjectAttribute> _ListOfAttributes;
	/**
	 * Kept exactly as passed to the constructor; its setter is private, so it cannot change
	 * afterwards.
	 */
	private int _EnabledOperationsValue;
	
    public PLMExchangeQueryObject(String strPhysicalId, int enabledOperations) {
    	setPhysicalID(strPhysicalId);
    	_ListOfAttributes = new ArrayList<PLMExchangeQueryObjectAttribute>(10);
    	setEnabledOperationsValue(enabledOperations);
    }
    
    /**
     * Returns 1 without touching either builder when the list is empty or iPos lies outside
     * 0..size-1; otherwise it clears both builders, writes the attribute's name and value into
     * them, and returns 0. With two attributes, iPos 1 returns 0 and iPos 2 returns 1.
     */
    public int getAttributeByPos(int iPos, final StringBuilder strAttrName, final StringBuilder strAttrValue) {
        final int iNbElts = getListOfAttributesSize();
        if (iNbElts == 0) {
        	return 1 ;
        }
        if ((iPos < 0) || (iPos >= iNbElts)) {
        	return 1 ;
        }
        PLMExchangeQueryObjectAttribute theObjectAttribute = _ListOfAttributes.get(iPos);
        strAttrName.delete(0, strAttrName.length());
        strAttrName.append(theObjectAttribute.get_AttributeName());
        strAttrValue.delete(0, strAttrValue.length());
        strAttrValue.append(theObjectAttribute.get_AttributeValue());
        return 0;
    }

    public int getListOfAttributesSize() {
    	if (_ListOfAttributes != null) { return _ListOfAttributes.size();}
    	return 0;
    }
    
    public void addObjectAttribute(String AttrName, String AttrValue) {
    	PLMExchangeQueryObjectAttribute theObjectAttribute = new PLMExchangeQueryObjectAttribute(AttrName, AttrValue);
    	_ListOfAttributes.add(theObjectAttribute);
    }

    public String getPhysicalID() {
        return _PhysicalID;
    }

    private void setPhysicalID(String strPhysicalID) {
        this._PhysicalID = strPhysicalID;
    }
    
    public int getEnabledOperationsValue() {
        return _EnabledOperationsValue;
    }

    private void setEnabledOperationsValue(int iEnabledOperationsValue) {
        this._EnabledOperationsValue = iEnabledOperationsValue;
    }

}
