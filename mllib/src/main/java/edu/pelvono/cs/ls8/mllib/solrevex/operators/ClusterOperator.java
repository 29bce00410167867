package edu.pelvono.cs.ls8.mllib.solrevex.operators;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.tools.LogService;

/**
 * Base of the plug-in's clustering operators: a host operator that logs its progress.
 */
public abstract class ClusterOperator extends Operator {

	public ClusterOperator(OperatorDescription description) {
		super(description);
	}

	protected void logMsg(String msg) {
		LogService.getGlobal().log(getName() + ": " + msg);
	}
}
