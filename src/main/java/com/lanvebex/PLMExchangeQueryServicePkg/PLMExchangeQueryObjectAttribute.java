/*
 * Pairs one attribute name with its value as plain strings. PLMExchangeQueryObject creates these
 * in addObjectAttribute and reads both strings back in getAttributeByPos; either field can still
 * be replaced later through its public setter.
 */
package com.lanvebex.PLMExchangeQueryServicePkg;

public class PLMExchangeQueryObjectAttribute {
	private String _AttributeName;
	private String _AttributeValue;
	
    public PLMExchangeQueryObjectAttribute(String strAttributeName, String strAttributeValue) {
        _AttributeName = strAttributeName;
        _AttributeValue = strAttributeValue;
    }

    public String get_AttributeName() {
        return _AttributeName;
    }

    public void set_AttributeName(String _AttributeName) {
        this._AttributeName = _AttributeName;
    }

    public String get_AttributeValue() {
        return _AttributeValue;
    }

    public void set_AttributeValue(String _AttributeValue) {
        this._AttributeValue = _AttributeValue;
    }

}
