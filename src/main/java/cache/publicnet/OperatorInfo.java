package cache.publicnet;

import com.bratenor.types.opn.TOpnOperatorType;
import com.bratenor.types.opn.WfOpnCellItf;

/**
 * The operator of the serving cell as the cell manager keeps it: the public-network cache record's
 * name, operator type, priority and costs.
 */
public class OperatorInfo implements WfOpnCellItf
{
	public String name;
	public TOpnOperatorType operatorType;
	public int priority;
	public float opex;
	public float capex;

	@Override
	public TOpnOperatorType GetOperatorType()
	{
		return operatorType;
	}

	@Override
	public String GetCanonicalName()
	{
		return name;
	}

	@Override
	public float GetCapex()
	{
		return capex;
	}

	@Override
	public float GetOpex()
	{
		return opex;
	}

	/** A cell operator has no Wi-Fi network id. */
	@Override
	public int GetNetworkId()
	{
		return 0;
	}

	@Override
	public WfOpnCellItf Clone()
	{
		OperatorInfo ret = new OperatorInfo();
		copyTo(ret);
		return ret;
	}

	protected void copyTo(OperatorInfo ret)
	{
		ret.name = name;
		ret.operatorType = operatorType;
		ret.priority = priority;
		ret.opex = opex;
		ret.capex = capex;
	}
}
