package com.lanvebex.PLMExchangeQueryServicePkg;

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
		int AccessEnabled = 0;
		if(ifPlmIDKnownInCAD) {
			//"ID of the PLM Object" is known in CAD
			AccessEnabled |= 4;
		} else {
			//"ID of the PLM Object" is not known in CAD
			AccessEnabled |= 1;
		}
				
		return AccessEnabled;
	}
	/*****************************************************************************************************************/


}
