/*
 * Holds one shared instance of each behavior-report view model as static fields. measurementTypes
 * groups five of them into a list: cell, device tag, event, incomplete and wifi. Static fields
 * initialize in textual order, so every model exists before the list is built from them.
 */
package behavior.report;

import java.util.List;

import welbefen.viewModels.BaseViewModelsHolder;
import welbefen.viewModels.behavior.BehaviorBaseViewModel;

public final class BehaviorViewModels extends BaseViewModelsHolder {
   /**
    * INSTANCE is created first. Its constructor runs before the view-model fields below are
    * assigned.
    */
   public static final BehaviorViewModels INSTANCE = new BehaviorViewModels();
   public static final BehaviorSavingSettingsViewModel behaviorSavingSettings = new BehaviorSavingSettingsViewModel();
   public static final CellMeasurementViewModel cellMeasurement = new CellMeasurementViewModel();
   public static final DeviceTagReportViewModel deviceTag = new DeviceTagReportViewModel();
   public static final EventReportViewModel event = new EventReportViewModel();
   public static final NoConnMeasurementViewModel noConnMeasurement = new NoConnMeasurementViewModel();
   public static final IncompleteMeasurementsViewModel incompleteMeasurements = new IncompleteMeasurementsViewModel();
   public static final WifiMeasurementViewModel wifiMeasurement = new WifiMeasurementViewModel();
   public static final WimaxMeasurementViewModel wimaxMeasurement = new WimaxMeasurementViewModel();
   /**
    * Arrays.asList returns a fixed-size list over the array. Entries can be replaced, but adding
    * or removing throws UnsupportedOperationException.
    */
   public static final List measurementTypes = java.util.Arrays.asList(new BehaviorBaseViewModel[]{cellMeasurement, deviceTag, event, incompleteMeasurements, wifiMeasurement});
}
