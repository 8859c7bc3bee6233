/*
 * Stand-in for the PLM platform's REST resource base class and its sign-in, which the platform
 * provides at run time. It checks no password: any request that carries HTTP Basic credentials with
 * a user name gets a session on the stand-in database. Only the members this project calls are
 * written.
 */
package com.lanvebex.platform.restServices;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Response;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import matrix.db.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestService {

	private static final Logger LOGGER = LoggerFactory.getLogger(RestService.class);

	/**
	 * A new Context for the user named by the request's HTTP Basic credentials; without them, a
	 * WebApplicationException with status 401.
	 */
	protected Context getAuthenticatedContext(HttpServletRequest request, boolean secureConnection) {
		String authorization = request.getHeader("Authorization");
		String user = "";
		if (authorization != null && authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
			try {
				String credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
						StandardCharsets.UTF_8);
				user = credentials.split(":", 2)[0];
			} catch (IllegalArgumentException exception) {
				user = "";
			}
		}
		if (user.isEmpty()) {
			throw new WebApplicationException(Response.Status.UNAUTHORIZED);
		}
		LOGGER.info("User {} signed in (secure connection: {})", user, secureConnection);
		return new Context();
	}

	protected void declareServiceName(String serviceName) {
		LOGGER.info("Service {} called", serviceName);
	}
}
