package com.lanvebex.PLMExchangeQueryServicePkg;

import com.lanvebex.PLMExchangeQueryServicePkg.serviceoperation.ExistenceQueryOperationExchange;

/**
 * Export rule: the result holds exactly one flag, 4 when the ID is known in CAD and 1 otherwise,
 * and is never 0.
 */
public class PLMExchangeExistenceQueryExport extends PLMExchangeExistenceQueryServer 
{
	//Methods related to Export existence query server service
	/*****************************************************************************************************************/
	protected int ComputeEnabledOperations(boolean ifPlmIDKnownInCAD)
	{
		int AccessEnabled = ExistenceQueryOperationExchange.bitMaskNoOperation;
		if(ifPlmIDKnownInCAD) {
			//"ID of the PLM Object" is known in CAD
			AccessEnabled |= ExistenceQueryOperationExchange.bitMaskExport;
		} else {
			//"ID of the PLM Object" is not known in CAD
			AccessEnabled |= ExistenceQueryOperationExchange.bitMaskDelete;
		}
				
		return AccessEnabled;
	}
	/*****************************************************************************************************************/


}
