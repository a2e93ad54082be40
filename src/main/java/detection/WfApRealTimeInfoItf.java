package detection;

/**
 * Live addresses of the connected access point's network (as the DHCP lease gives them, IPv4 as int).
 */
public interface WfApRealTimeInfoItf
{
    int GetDns1();

    int GetDns2();

    int GetGateway();
}
