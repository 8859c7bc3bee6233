/*
 * Registers the existence-query REST resource under /resources/PLMExchangeWSAPI; getServices
 * returns its only resource class.
 */
package com.lanvebex.PLMExchangeQueryServicePkg;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/PLMExchangeWSAPI")
public class PLMExchangeWSModeler extends ModelerBase {	
    
    @Override
    public Class<?>[] getServices() {
        return new Class[] {
            PLMExchangeExistenceQueryServer.class
        };
    }
}
