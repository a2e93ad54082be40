package com.bratenor.net;

import com.bratenor.cross.factories.net.NetFactory;
import com.bratenor.net.fgate.TFloodgation;
import com.bratenor.net.fgate.WfFgHttpClient;
import com.bratenor.net.fgate.WfFgHttpClientReportOnly;
import com.bratenor.net.fgate.WfFgSocket;
import com.bratenor.net.fgate.WfFgSocketReportOnly;
import com.bratenor.net.fgate.WfFloodgateItf;
import com.bratenor.types.hes.TConnType;

import org.json.JSONException;

public class WfNetGlobals {

  /**
   * Null until SetFactory or VerifyFactory runs; every Allocate method dereferences it without a
   * check, so one of those must be called first.
   */
  private static WfNetFactoryItf mFactory;
  private static WfFloodgateItf  mFloodgate;
  
  //=================================================================
  // Method Implementations
  public static synchronized void SetFactory(WfNetFactoryItf fct)
  {
    mFactory = fct;
  }
  
  /**
   * Both methods lock the class, so two threads calling this cannot each create a NetFactory.
   */
  public static synchronized void VerifyFactory()
  {
    if (null == mFactory) {
      SetFactory(new NetFactory());
    }
  }
  
  public static WfJsonArrayItf AllocateJsonArray(){
    return mFactory.AllocateJsonArray();
  }
  
  public static WfJsonObjectItf AllocateJsonObject(){
    return mFactory.AllocateJsonObject();
  }
  
  public static WfJsonArrayItf AllocateJsonArray(final String jsonData) 
      throws JSONException {
    return mFactory.AllocateJsonArray(jsonData);
  }
  
  public static WfJsonObjectItf AllocateJsonObject(final String jsonData) 
      throws JSONException {
    return mFactory.AllocateJsonObject(jsonData);
  }  
    
  public static WfConnectedPeersItf AllocateConnectedPeers(WfConnectedPeersObserverItf observer) {
    return mFactory.AllocateConnectedPeers(observer);
  }
       
  /**
   * Here we decide on each API to be used or not.
   */
  public static WfHttpClientItf AllocateHttpClient(TConnType connType, 
                                                   TFloodgation fgMode, 
                                                   boolean isThrottlerUsed)
  {
    // The throttler choice applies to the inner client; any floodgate wrapper is layered on top of
    // it.
    WfHttpClientItf httpClient = mFactory.AllocateHttpClient(isThrottlerUsed);
    
    // With no floodgate set, wrapping is skipped whatever mode was requested, so the wrappers
    // never receive a null floodgate.
    if (null == mFloodgate){
      fgMode = TFloodgation.FGN_NONE;
    }
    
    switch (fgMode) {
    case FGN_NONE:       
      // Pure HttpClient is immediately returned and nothing to change
      break;
      
    case FGN_REPORT_ONLY:
      // we wrap actual HttpClient with dummy floodgated client
      httpClient = WfFgHttpClientReportOnly.Create(httpClient, mFloodgate, connType);
      break;
      
    // Every mode other than FGN_NONE and FGN_REPORT_ONLY gets full floodgating.
    default:
      // we wrap actual HttpClient with full floodgated client
      httpClient = WfFgHttpClient.Create(httpClient, mFloodgate, connType);
      break;
    }  
    
    return httpClient;
  }
    
  public static WfNameResolverItf AllocateNameResolver() {
    return mFactory.AllocateNameResolver();
  }
  
  /**
   * Here we decide on each API to be used or not.
   */
  public static WfSocketItf AllocateSocket(WfSocketObserverItf socketObserver, 
                                           TFloodgation fgMode, 
                                           TConnType connType, 
                                           boolean isThrottlerUsed)
  {
    // The throttler choice applies to the inner socket; any floodgate wrapper is layered on top of
    // it.
    WfSocketItf socket = mFactory.AllocateSocket(socketObserver, isThrottlerUsed);
    
    // Same rule as for HTTP clients: with no floodgate set, the plain socket is returned.
    if (null == mFloodgate){
      fgMode = TFloodgation.FGN_NONE;
    }
    
    switch (fgMode) {
    case FGN_NONE:   
      // do nothing, pure Socket is returned and nothing to change
      break;
      
    case FGN_REPORT_ONLY:
      // we wrap actual socket with dummy floodgated socket
      socket = WfFgSocketReportOnly.Create(socket, mFloodgate, connType);
      break;
      
    default:
      // we wrap actual socket with full floodgated socket
      socket = WfFgSocket.Create(socket, mFloodgate, connType);
      break;
    }
    
    return socket;
  }

  public static WfFloodgateItf GetFloodgate(){
    return mFloodgate;
  }
  
  /**
   * May be null; AllocateHttpClient and AllocateSocket then fall back to unwrapped objects.
   */
  public static void SetFloodgate(WfFloodgateItf floodgate){
    mFloodgate = floodgate;
  }
  
}
