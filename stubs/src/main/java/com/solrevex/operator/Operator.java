/* Stand-in for the data-mining host that loads the plug-in (not the real host): only the members the plug-in and its example call. */
package com.solrevex.operator;

import com.solrevex.operator.ports.InputPorts;
import com.solrevex.operator.ports.OutputPorts;
import com.solrevex.parameter.ParameterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of all operators: ports, typed parameters with defaults that the host sets by key, and
 * loggable values.
 */
public abstract class Operator {

	private final OperatorDescription description;
	private final InputPorts inputPorts = new InputPorts();
	private final OutputPorts outputPorts = new OutputPorts();
	private final Map<String, String> parameters = new HashMap<String, String>();
	private final Map<String, ValueDouble> values = new LinkedHashMap<String, ValueDouble>();

	public Operator(OperatorDescription description) {
		this.description = description;
	}

	public String getName() {
		return description.getKey();
	}

	public InputPorts getInputPorts() {
		return inputPorts;
	}

	public OutputPorts getOutputPorts() {
		return outputPorts;
	}

	public void addValue(ValueDouble value) {
		values.put(value.getKey(), value);
	}

	public ValueDouble getValue(String key) {
		return values.get(key);
	}

	/** The operator's work; subclasses extend it. */
	public void doWork() throws OperatorException {
	}

	public List<ParameterType> getParameterTypes() {
		return new ArrayList<ParameterType>();
	}

	/** How the host sets a parameter. */
	public void setParameter(String key, String value) {
		parameters.put(key, value);
	}

	public int getParameterAsInt(String key) throws OperatorException {
		return (int) getParameterType(key).toNumber(getParameter(key));
	}

	public double getParameterAsDouble(String key) throws OperatorException {
		return getParameterType(key).toNumber(getParameter(key));
	}

	private String getParameter(String key) throws OperatorException {
		String value = parameters.get(key);
		return value != null ? value : getParameterType(key).getDefaultValue();
	}

	private ParameterType getParameterType(String key) throws OperatorException {
		for (ParameterType type : getParameterTypes()) {
			if (type.getKey().equals(key))
				return type;
		}
		throw new OperatorException("Unknown parameter '" + key + "' of operator " + getName());
	}
}
