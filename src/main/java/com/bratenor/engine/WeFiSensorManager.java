/*
 * Feeds barometric pressure readings to the engine. The anonymous listener receives pressure
 * sensor events once enableSensorListener registers it with the system SensorManager. It drops
 * small changes and sends the remaining values, scaled to hundredths, through the engine command
 * interface. disableSensorListener unregisters that same listener instance.
 */
package com.bratenor.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

class WeFiSensorManager {
	//////////////////////////////// statics /////////////////////////
	private static final LoggerWrapper LOG = LoggerWrapper
			.getLogger(LogSection.OS);

	public static LoggerWrapper getLog()
	{
		return LOG;
	}

	//////////////////////////// globals /////////////////////////////

	
	private final float MIN_VAL_CHANGE_FOR_UPDATE = 0.24f;
	private Context mCtx;
	private SensorManager mSensorManager = null;
	private SensorEventListener mSensorListener = new SensorEventListener()
	{
		// Zero means no value has been sent yet, so the first reading always passes the filter.
		private float mlastPressureVal = 0;
		@Override 
	    public void onSensorChanged(SensorEvent event)
		{
			if (Sensor.TYPE_PRESSURE == event.sensor.getType()) 
		      {
				  float pressure_value = event.values[0];
				  //Ignore change which is smaller than MIN_VAL_CHANGE_FOR_UPDATE
		          if((mlastPressureVal==0)||(pressure_value-mlastPressureVal > MIN_VAL_CHANGE_FOR_UPDATE) || (pressure_value-mlastPressureVal < -(MIN_VAL_CHANGE_FOR_UPDATE)))
		          {
		              if (SingleWeFiApp.getInstance().cmds().isInitialized()) 
		            	{
		            	  	// The stored value changes only once the engine accepts commands, so
		            	  	// readings taken before initialization are still compared with the old
		            	  	// value, and the first one after initialization is sent.
		            	  	mlastPressureVal = pressure_value;
		            	  	// The cast truncates toward zero: 1013.307 becomes 101330.
		            	  	int tmp  = (int)(pressure_value*100);//save with 0.01 resolution. as type is float --> need to multiply by 100 before send to engine
		            	  	
		            	  	getLog().d("onSensorChanged,pressure_value=",pressure_value,
		            	  			",pressureIntVal=",tmp);
		            	  	
		                    SingleWeFiApp.getInstance().cmds().setBarPressure(tmp);
	            	    	
		                }
		          }
		      }
		}
	    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	};
	
	//////////////////////////// construction and initialization /////////////////////
	  public WeFiSensorManager(Context ctx) {
	       mCtx = ctx;
	       mSensorManager = (SensorManager)mCtx.getSystemService(Context.SENSOR_SERVICE);
	  }
	
	  //////////////////////////// methods /////////////////////////
	  
	  /**
	    * Unregisters the listener from the pressure sensor
	    */
	  public void disableSensorListener() {
		  getLog().d("WeFiSensorManager - disableSensorListener");
		  mSensorManager.unregisterListener(mSensorListener);
	  }
	  
	  /**
	    * Registers the listener to the pressure sensor
	    */
	  public void enableSensorListener() {
		  getLog().d("WeFiSensorManager - enableSensorListener");
		  
		  mSensorManager.registerListener(mSensorListener, 
		          mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE), 
		          SensorManager.SENSOR_DELAY_NORMAL);
		  

	  }
}
