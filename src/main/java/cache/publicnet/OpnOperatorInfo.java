package cache.publicnet;

import com.bratenor.types.opn.TOpnOperatorType;
import com.bratenor.types.opn.WfOpnCellItf;

/**
 * A cell operator known from the cell's third-party info rather than from a cache record: its
 * realm ("/3GPP/plmn/lac/cid" or "/3GPP2/sid/nid/bsid"), relationship type and place.
 */
public class OpnOperatorInfo extends OperatorInfo
{
	public String realm;
	public TOpnOperatorType type;
	public float latitude;
	public float longitude;

	@Override
	public TOpnOperatorType GetOperatorType()
	{
		return type;
	}

	@Override
	public WfOpnCellItf Clone()
	{
		OpnOperatorInfo ret = new OpnOperatorInfo();
		copyTo(ret);
		ret.realm = realm;
		ret.type = type;
		ret.latitude = latitude;
		ret.longitude = longitude;
		return ret;
	}
}
