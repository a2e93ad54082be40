package srvr;

/**
 * Available Hessian packet types.
 */
public enum THessianPacket
{
    /**
     * Switches read these through EnumSwitchMaps, which uses ordinals at run time, so reordering
     * stays consistent.
     */
    HPT_NONE,
    HPT_ACCESS,
    HPT_REGISTER,
    HPT_CONNECT,
    HPT_TOPOLOGY,
    HPT_BEHAVIOR;
}
