package com.lanvebex.PLMExchangeQueryServicePkg;

import com.lanvebex.PLMExchangeQueryServicePkg.serviceoperation.ExistenceQueryOperationExchange;

/**
 * Import rule: an ID known in CAD sets two flags at once (2 | 1 = 3). An unknown ID sets only 8.
 */
public class PLMExchangeExistenceQueryImport extends PLMExchangeExistenceQueryServer 
{
	//Methods related to Import existence query server service
	/*****************************************************************************************************************/
	protected int ComputeEnabledOperations(boolean ifPlmIDKnownInCAD)
	{
		int AccessEnabled = ExistenceQueryOperationExchange.bitMaskNoOperation;
		if(ifPlmIDKnownInCAD) {
			//"ID of the PLM Object" is known in CAD
			AccessEnabled |= ExistenceQueryOperationExchange.bitMaskUpdate;
			// Flags are ORed, so the order of these two lines does not change the result.
			AccessEnabled |= ExistenceQueryOperationExchange.bitMaskDelete;
		} else {
			//"ID of the PLM Object" is not known in CAD
			AccessEnabled |= ExistenceQueryOperationExchange.bitMaskImport;
		}
				
		return AccessEnabled;
	}
	/*****************************************************************************************************************/

}
