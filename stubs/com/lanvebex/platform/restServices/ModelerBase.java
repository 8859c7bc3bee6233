/*
 * Stand-in for the PLM platform's REST application base class, which the platform provides at run
 * time. Only the members this project calls are written.
 */
package com.lanvebex.platform.restServices;

import jakarta.ws.rs.core.Application;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A JAX-RS application that serves exactly the resource classes listed by getServices.
 */
public abstract class ModelerBase extends Application {

	public abstract Class<?>[] getServices();

	@Override
	public Set<Class<?>> getClasses() {
		return new HashSet<>(Arrays.asList(getServices()));
	}
}
