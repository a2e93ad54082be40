/*
 * Mutable holder of an affinity and an operator relationship type, exposed through the
 * Wf3rdPartyInfoItf getters; both stay null until their setters are called.
 */
package com.bratenor.engine;

import com.bratenor.types.TAffinity;
import com.bratenor.types.Wf3rdPartyInfoItf;
import com.bratenor.types.opn.TOpnOperatorType;

public class WeFi3rdPartyNetworkInfo implements Wf3rdPartyInfoItf 
{	
	private TAffinity m_affinity;
	private TOpnOperatorType m_opnOperType; 

	@Override
	public TAffinity GetAffinity() {
		return m_affinity;
	}

	@Override
	public TOpnOperatorType GetRelationship() {
		return m_opnOperType;
	}

	public void SetAffinity(TAffinity affinity) {
		m_affinity = affinity;
	}
	public void SetRelationship(TOpnOperatorType opnOperType) {
		m_opnOperType = opnOperType;
	}
}
