/*
 * Holds a RemoteMatlabProxy from the matlabcontrol library inside an AbstractIOObject subclass;
 * the proxy stays null until setProxy is called, and getAnnotations returns null.
 */
package edu.pelvono.cs.ls8.mllib.solrevex.entities;

import com.solrevex.operator.AbstractIOObject;
import com.solrevex.operator.Annotations;

import matlabcontrol.RemoteMatlabProxy;

public class MatlabProxy extends AbstractIOObject {

	private static final long serialVersionUID = 5840475648502014587L;

	private RemoteMatlabProxy proxy;

	public void setProxy(RemoteMatlabProxy proxy) {
		this.proxy = proxy;
	}

	public RemoteMatlabProxy getProxy() {
		return proxy;
	}	

	@Override
	public Annotations getAnnotations() {
		return null;
	}
}
