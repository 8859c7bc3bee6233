/*
 * Stand-in for the PLM platform's security manager, which the platform provides at run time. It
 * only keeps count of the user agent contexts pushed on a session; the stand-in database grants
 * every access. Only the members this project calls are written.
 */
package com.lanvebex.vplmsecurity;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PLMSecurityManager {

	private int _PushedUserAgents = 0;

	public PLMSecurityManager(Context context) {
	}

	public void pushUserAgentContext() throws MatrixException {
		_PushedUserAgents++;
	}

	public void popUserAgentContext() throws MatrixException {
		if (_PushedUserAgents == 0) {
			throw new MatrixException("No user agent context was pushed");
		}
		_PushedUserAgents--;
	}
}
