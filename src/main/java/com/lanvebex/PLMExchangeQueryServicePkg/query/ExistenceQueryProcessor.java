/*
 * Base class for query steps that run inside a promoted user-agent context. run() builds a
 * security manager on the stored context and pushes the user agent, then calls the subclass's
 * processQuery(). In a finally block it pops the context again. The _IsUserPushed flag pairs each
 * push with a single pop. Subclasses read _Context, and their result getters are guarded by
 * _IsProcessed.
 */
package com.lanvebex.PLMExchangeQueryServicePkg.query;

import com.lanvebex.PLMExchangeQueryServicePkg.common.ExistenceQueryException;
import com.lanvebex.vplmsecurity.PLMSecurityManager;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class ExistenceQueryProcessor.
 */
public abstract class ExistenceQueryProcessor
{
		
	/** The Constant LOGGER. */
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(ExistenceQueryProcessor.class.getName());

	/** The _ context. */
	protected Context _Context = null;
	
	/** The _ scm. */
	private PLMSecurityManager _SCM;
	
	/** The verify that User was Pushed in Context. */
	private boolean _IsUserPushed;
	
	/** The _ is processed. */
	protected boolean _IsProcessed;
	
	/**
	 * Instantiates a new query processor.
	 *
	 * @param ctx the ctx
	 */
	public ExistenceQueryProcessor(Context ctx)
	{
		if (ctx == null)
		{
			LOGGER.throwing(new IllegalArgumentException());
		}
		
		_Context = ctx;
		_SCM = null;
		_IsUserPushed = false;
		// Starts false; the subclasses' result getters return null or 1 until it becomes true.
		_IsProcessed = false;
	} 
	
	/**
	 * Initialize query.
	 *
	 * @return the int
	 */
	private int initializeQuery()
	{
		LOGGER.entry("initializeQuery called...");
		
		int iRet = 0;
		
		LOGGER.info("Initializing Query processor");		
		
		try
		{
			if (_Context == null)
			{
				LOGGER.error("[ERROR] Can not initialize query as Context is null");
				
				iRet = 1;
			}
			else
			{
				// A new security manager is created on each call, bound to the stored context.
				_SCM = new PLMSecurityManager(_Context);
				
				if (_SCM != null && !_IsUserPushed)
				{
					_SCM.pushUserAgentContext();
					// Recording the push tells finalizeQuery that a matching pop is owed.
					_IsUserPushed = true;
					LOGGER.info("[WARNING] : PLM Manager is promoted");
				}
			}
			
		}
		
		catch(SecurityException e)
		{
			iRet = 1;
			LOGGER.error("[Exception] A SecurityException is thrown during initialisation of query processor");
		}
		catch(MatrixException me)
		{
			iRet = 1;
			LOGGER.error("[Exception] A MatrixException is thrown during initialisation of query processor");
		}
		
		LOGGER.exit("initializeQuery exit with status =" + iRet);

		return iRet;
	}


	/**
	 * Finalize query.
	 *
	 * @return the int
	 */
	private int finalizeQuery()
	{
		LOGGER.entry("finalizeQuery called...");
		
		int iRet = 0;
		
		LOGGER.info("Finalizing Query processor");
		
		try
		{
			// Pops only if a push was recorded, so nothing is popped when initialization failed
			// before pushing.
			if (_SCM != null && _IsUserPushed)
			{
				_SCM.popUserAgentContext();
				// Clearing the flag lets a later run() push again.
				_IsUserPushed = false;
				LOGGER.info("[WARNING] PLM Manager is demoted");
			}
		}
		catch(MatrixException me)
		{
			iRet = 1;
			LOGGER.error("[Exception] A MatrixException is thrown during finalization of query processor");
		}
		LOGGER.exit("finalizeQuery exit with status =" + iRet);

		return iRet;
	}


	/**
	 * Process query.
	 *
	 * @return the int
	 */
	protected abstract int processQuery() throws ExistenceQueryException;

	
	/**
	 * Run.
	 *
	 * @return the int
	 */
	public final int run() throws ExistenceQueryException	
	{
		LOGGER.entry("run called...");
		
		// Starts at 1, so any path that skips processQuery counts as failed.
		int iQueryStatus = 1;
		
		int iRet = 0;
		
		try
		{
			iRet = initializeQuery();
			
			if (iRet == 0)
			{
				iQueryStatus = processQuery();
				
				if (iQueryStatus == 0)
				{
					// Set here as well as in subclasses, so result getters work after any
					// processQuery that returns 0.
					_IsProcessed = true;
					LOGGER.info("Query process is successfully processed");
				}
				else
				{
					LOGGER.error("[ERROR] an error is raised during query process");
				}
				
			}
			else
			{
				LOGGER.error("[ERROR] an error is raised during query initialization");
			}
		}
		catch (Exception e) 
		{
			iQueryStatus = 1;
			
			LOGGER.catching(e);
			// Exceptions from initialization or processing are wrapped, and the finally block
			// still pops the context before the exception propagates.
			throw new ExistenceQueryException(e);
		}
		
		finally
		{						
			// The returned value comes from this finalize step, not from processQuery; the
			// processing outcome reaches callers only through _IsProcessed and the log.
			iRet = finalizeQuery();
		}
		
				
		
		LOGGER.exit("run exit with status = " + iRet);

		return iRet;
	}
	
}
