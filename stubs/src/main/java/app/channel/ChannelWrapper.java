package app.channel;

import io.grpc.stub.AbstractStub;

/** Stand-in for Firebase In-App Messaging's gRPC client (not served): calls the serving stub it holds. */
public class ChannelWrapper {
    public final AbstractStub<?> stub;

    public ChannelWrapper(AbstractStub<?> stub) {
        this.stub = stub;
    }
}
