/*
 * Central static dispatch for devices: given a device or a device type, it picks the request to
 * send, the screen to open or the icon to draw. Remove and toggle calls build a request from the
 * application's shared connection info and pass it to executeRequest, which can vibrate first and
 * then starts a DeviceActionTask that reports to the caller's listener. Add, edit and details
 * screens are chosen by the create*Fragment methods, given their arguments, and routed through
 * launchFragment. launchFragment either swaps the fragment into the activity's secondary pane or
 * starts a separate activity that carries the fragment's arguments and class name. Icon lookups
 * place per-sensor icons over per-type icons, and the action icon falls back to the list icon.
 */
package nl.daldevio.android.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.asun.AsunAddFragment;
import nl.daldevio.android.device.brel.BrelAddFragment;
import nl.daldevio.android.device.brel.BrelEditFragment;
import nl.daldevio.android.device.camera.CameraAddFragment;
import nl.daldevio.android.device.camera.CameraDetailsFragment;
import nl.daldevio.android.device.camera.CameraFragment;
import nl.daldevio.android.device.camera.CameraSettingsFragment2;
import nl.daldevio.android.device.curtain.CurtainAddFragment;
import nl.daldevio.android.device.dimmer.DimmerAddFragment;
import nl.daldevio.android.device.dimmersocket.DimmerSocketAddFragment;
import nl.daldevio.android.device.dimmersocket.DimmerSocketEditFragment;
import nl.daldevio.android.device.energylink.EnergyLinkAddFragment;
import nl.daldevio.android.device.energylink.EnergyLinkFragment;
import nl.daldevio.android.device.energylink.EnergyLinkSettingsFragment;
import nl.daldevio.android.device.energysocket.EnergySocketAddFragment;
import nl.daldevio.android.device.energysocket.EnergySocketEditFragment;
import nl.daldevio.android.device.heatlink.HeatLinkAddPrefs;
import nl.daldevio.android.device.heatlink.HeatLinkDetailsFragment;
import nl.daldevio.android.device.heatlink.HeatLinkEditPrefs;
import nl.daldevio.android.device.hue.fragment.HueBridgeAddFragment;
import nl.daldevio.android.device.hue.fragment.HueBridgeEditFragment;
import nl.daldevio.android.device.hue.fragment.HueCodesFragment;
import nl.daldevio.android.device.loxx.LoxxAddFragment;
import nl.daldevio.android.device.loxx.LoxxDetailFragment;
import nl.daldevio.android.device.loxx.LoxxEditFragment;
import nl.daldevio.android.device.energy.EnergyAddFragment;
import nl.daldevio.android.device.energy.EnergyEditFragment;
import nl.daldevio.android.device.energy.EnergyOverviewFragment;
import nl.daldevio.android.device.rain.RainMeterAddFragment;
import nl.daldevio.android.device.rain.RainMeterEditFragment;
import nl.daldevio.android.device.rain.RainMeterInfoFragment;
import nl.daldevio.android.device.thermometer.ThermometerAddFragment;
import nl.daldevio.android.device.thermometer.ThermometerEditFragment;
import nl.daldevio.android.device.thermometer.ThermometerInfoFragment;
import nl.daldevio.android.device.uvmeter.UvMeterAddFragment;
import nl.daldevio.android.device.uvmeter.UvMeterDetailsFragment;
import nl.daldevio.android.device.uvmeter.UvMeterEditFragment;
import nl.daldevio.android.device.wind.WindMeterAddFragment;
import nl.daldevio.android.device.wind.WindMeterDetailsFragment;
import nl.daldevio.android.device.wind.WindMeterEditFragment;
import nl.daldevio.android.device.radiator.RadiatorAddFragment;
import nl.daldevio.android.device.radiator.RadiatorEditFragment;
import nl.daldevio.android.device.remote.RemoteAddFragment;
import nl.daldevio.android.device.remote.RemoteEditFragment;
import nl.daldevio.android.device.scene.SceneAddFragment;
import nl.daldevio.android.device.scene.SceneDetailFragment;
import nl.daldevio.android.device.scene.SceneEditFragment;
import nl.daldevio.android.device.sensor.SensorDetailsFragment;
import nl.daldevio.android.device.sensor.contact.ContactAddFragment;
import nl.daldevio.android.device.sensor.contact.ContactSettingsFragment;
import nl.daldevio.android.device.sensor.contact868.Contact868AddFragment;
import nl.daldevio.android.device.sensor.contact868.Contact868SettingsFragment;
import nl.daldevio.android.device.sensor.doorbell.DoorbellAddFragment;
import nl.daldevio.android.device.sensor.doorbell.DoorbellSettingsFragment;
import nl.daldevio.android.device.sensor.leakage.LeakageAddFragment;
import nl.daldevio.android.device.sensor.leakage.LeakageSettingsFragment;
import nl.daldevio.android.device.sensor.lightintensity.LightIntensityAddFragment;
import nl.daldevio.android.device.sensor.lightintensity.LightIntensitySettingsFragment;
import nl.daldevio.android.device.sensor.motion.MotionSensorAddPreferences;
import nl.daldevio.android.device.sensor.motion.MotionSensorPreferences;
import nl.daldevio.android.device.sensor.smoke.Smoke868SensorPreferences;
import nl.daldevio.android.device.sensor.smoke.SmokeSensorAddPreferences;
import nl.daldevio.android.device.sensor.smoke.SmokeSensorPreferences;
import nl.daldevio.android.device.smartled.base.colorpicker.SmartLedAddFragment;
import nl.daldevio.android.device.smartled.base.colorpicker.SmartLedEditFragment;
import nl.daldevio.android.device.smartled.fivech.FiveChLedAddPreferences;
import nl.daldevio.android.device.smartled.fivech.FiveChLedBasePreferences;
import nl.daldevio.android.device.somfy.SomfyAddFragment;
import nl.daldevio.android.device.somfy.SomfyEditFragment;
import nl.daldevio.android.device.switchedit.SwitchAddFragment;
import nl.daldevio.android.device.switchedit.SwitchEditFragment;
import nl.daldevio.android.device.settings.VirtualSwitchAddFragment;
import nl.daldevio.android.device.settings.VirtualSwitchEditFragment;
import nl.daldevio.android.device.weatherstation.WeatherStationAddFragment;
import nl.daldevio.android.device.weatherstation.WeatherStationEditFragment;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.android.fragment.PlaceholderFragment;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.Brel;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.EnergyMeter;
import nl.daldevio.library.device.HeatLink;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.RadiatorValve;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.VirtualDeviceType;
import nl.daldevio.library.device.WeatherStation;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;
import nl.daldevio.library.hue.HueBridge;
import nl.daldevio.library.hue.HueLight;
import nl.daldevio.library.hue.HueSwitch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.asun.AsunToggleRequest;
import nl.daldevio.library.io.request.device.camera.CameraRemoveRequest;
import nl.daldevio.library.io.request.device.energy.EnergyMeterRemoveRequest;
import nl.daldevio.library.io.request.device.energylink.EnergyLinkRemoveRequest;
import nl.daldevio.library.io.request.device.heatlink.HeatLinkRemoveRequest;
import nl.daldevio.library.io.request.device.huebridge.HueBridgeRemoveRequest;
import nl.daldevio.library.io.request.device.huebridge.HueSwitchSetRequest;
import nl.daldevio.library.io.request.device.loxx.LoxxOpenRequest;
import nl.daldevio.library.io.request.device.rain.RainMeterRemoveRequest;
import nl.daldevio.library.io.request.device.scene.SceneRemoveRequest;
import nl.daldevio.library.io.request.device.scene.SceneToggleRequest;
import nl.daldevio.library.io.request.device.sensor.SensorRemoveRequest;
import nl.daldevio.library.io.request.device.smartledlight.SmartLedLightSetRequest;
import nl.daldevio.library.io.request.device.somfy.BrelActionRequest;
import nl.daldevio.library.io.request.device.somfy.BrelRemoveRequest;
import nl.daldevio.library.io.request.device.somfy.SomfyActionRequest;
import nl.daldevio.library.io.request.device.somfy.SomfyRemoveRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchRemoveRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchToggleRequest;
import nl.daldevio.library.io.request.device.temp.ThermometerRemoveRequest;
import nl.daldevio.library.io.request.device.uv.UvMeterRemoveRequest;
import nl.daldevio.library.io.request.device.weatherstation.WeatherStationRemoveRequest;
import nl.daldevio.library.io.request.device.wind.WindMeterRemoveRequest;

/**
 * Stateless holder of static helpers, keyed on DeviceType and, for sensors, on Sensor.SensorType;
 * callers pass in the activity, listener and views each method needs.
 */
public final class DeviceHelper
{
  /**
   * Tag for every Log and Crashlytics call below; it is static but not final, so reassigning it
   * changes all later output.
   */
  private static String logTag = "DeviceActivityHelper";

  /**
   * Builds the remove request that matches the device's type and runs it without vibration through
   * executeRequest. Returns the started task, or null when the type has no case (for example
   * DaldeVioCurtain) or anything throws.
   */
  public static DeviceActionTask removeDevice(DeviceActionListener listener, DaldeVioDevice device)
  {
    DaldeVioApplication application = DaldeVioApplication.getInstance();
    DeviceActionTask returnValue = null;
    try
    {
      // Several switch-like types share SwitchRemoveRequest and are cast to Switch, and Remote
      // shares SensorRemoveRequest with a Sensor cast; a cast that does not hold throws
      // ClassCastException, which the catch below turns into a null result.
      switch (device.getDeviceType())
      {
        case Switch:
        case Dimmer:
        case AsunSwitch:
        case HueSwitch:
        case Virtual:
        case Loxx:
        case RadiatorValve:
        case Smart2chLedLight:
        case Smart5chLedLight:
        case EnergySocket:
        case DimmerSocket:
        {
          returnValue = executeRequest(listener, new SwitchRemoveRequest(application.getConnectionInfo(), (Switch) device), false);
          break;
        }
        case Brel:
          returnValue = executeRequest(listener, new BrelRemoveRequest(application.getConnectionInfo(), (Brel) device), false);
          break;
        case WindMeter:
          returnValue = executeRequest(listener, new WindMeterRemoveRequest(application.getConnectionInfo(), (WindMeter) device), false);
          break;
        case Thermometer:
          returnValue = executeRequest(listener, new ThermometerRemoveRequest(application.getConnectionInfo(), (Thermometer) device), false);
          break;
        case EnergyMeter:
          returnValue = executeRequest(listener, new EnergyMeterRemoveRequest(application.getConnectionInfo(), (EnergyMeter) device), false);
          break;
        case RainMeter:
          returnValue = executeRequest(listener, new RainMeterRemoveRequest(application.getConnectionInfo(), (RainMeter) device), false);
          break;
        case Scene:
          returnValue = executeRequest(listener, new SceneRemoveRequest(application.getConnectionInfo(), (Scene) device), false);
          break;
        case UvMeter:
          returnValue = executeRequest(listener, new UvMeterRemoveRequest(application.getConnectionInfo(), (UvMeter) device), false);
          break;
        case Somfy:
          returnValue = executeRequest(listener, new SomfyRemoveRequest(application.getConnectionInfo(), (Somfy) device), false);
          break;
        case Sensor:
        case Remote:
          returnValue = executeRequest(listener, new SensorRemoveRequest(application.getConnectionInfo(), (Sensor) device), false);
          break;
        case Camera:
          returnValue = executeRequest(listener, new CameraRemoveRequest(application.getConnectionInfo(), (Camera) device), false);
          break;
        case EnergyLink:
          returnValue = executeRequest(listener, new EnergyLinkRemoveRequest(application.getConnectionInfo(), (EnergyLink) device), false);
          break;
        case HeatLink:
          returnValue = executeRequest(listener, new HeatLinkRemoveRequest(application.getConnectionInfo(), (HeatLink) device), false);
          break;
        case HueBridge:
        {
          // Hue bridge removal is the only case that changes request settings: a single retry, and
          // connection and receive timeouts both set to 60000, all applied before the request is
          // handed off.
          HueBridgeRemoveRequest request = new HueBridgeRemoveRequest(application.getConnectionInfo(), (HueBridge) device);
          request.setMaxRetries(1);
          request.setConnectionTimeout(60000);
          request.setReceiveTimeout(60000);
          returnValue = executeRequest(listener, request, false);
          break;
        }
        case WeatherStation:
          returnValue = executeRequest(listener, new WeatherStationRemoveRequest(application.getConnectionInfo(), (WeatherStation) device), false);
          break;
      }
    }
    catch (Exception ex)
    {
      // Any exception here, such as a null device or a failed cast, is only printed, so callers
      // must be ready for a null task.
      ex.printStackTrace();
    }

    return returnValue;
  }

  /**
   * Shared launcher for every device request in this class. It optionally vibrates, wraps the
   * request in a DeviceActionTask bound to the listener, calls execute() and returns the task so
   * the caller can keep a handle on it.
   */
  public static DeviceActionTask executeRequest(DeviceActionListener listener, DeviceActionRequest request, boolean vibrate)
  {
    DeviceActionTask returnValue = null;

    final DaldeVioApplication application = DaldeVioApplication.getInstance();

    // Vibration needs both the caller's flag and the user's vibrate-on-action setting, and it
    // happens before the task starts; remove calls pass false, toggles pass true.
    if (vibrate && DaldeVioApplication.getInstance().getSettings().isVibrateOnAction())
    {
      Vibrator v = (Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE);
      // Vibrate for 200 milliseconds
      v.vibrate(200);
    }


    try
    {
      returnValue = new DeviceActionTask(listener, request);
      returnValue.execute();
    }
    catch (ClassCastException e)
    {
      // A ClassCastException raised while creating or starting the task is rethrown with a message
      // naming the listener interface expected of the caller; other exceptions pass through
      // unchanged.
      throw new ClassCastException("The supplied activity should implement DeviceActionCompletedListener.");
    }

    return returnValue;
  }

  /**
   * Turns a tap on a device row into one action request, chosen by the device's class and by which
   * of the holder's views was clicked (compared by reference). Returns the task, or null when no
   * branch matches. holder must be non-null for every branch except HueSwitch and Loxx.
   */
  public static DeviceActionTask toggleDevice(DeviceActionListener listener, DaldeVioDevice device, View clickedView, RowHolder holder)
  {
    DeviceActionTask task = null;
    ConnectionInfo ci = DaldeVioApplication.getInstance().getConnectionInfo();

    Log.d(logTag, "device; " + device);

    // Branches are tested in order and the first matching instanceof wins, so a type that would
    // also pass a later check, such as a subclass of Switch, has to be tested before that check.
    if (device instanceof AsunSwitch)
    {
      // buttonOne means Down; any other clicked view, including null, means Up.
      AsunToggleRequest request = new AsunToggleRequest(ci, (AsunSwitch) device, (clickedView == holder.buttonOne) ? AsunSwitch.State.Down : AsunSwitch.State.Up);
      task = DeviceHelper.executeRequest(listener, request, true);
    }
    else if (device instanceof HueSwitch)
    {
      HueSwitch hue = (HueSwitch) device;
      // Nothing is flipped here: the request sends the HueSwitch's current power, hue, saturation
      // and brightness, so the caller must update those on the object before calling.
      HueSwitchSetRequest request = new HueSwitchSetRequest(ci, hue, hue.isPoweredOn(), hue.getHue(), hue.getSat(), hue.getBri());
      task = DeviceHelper.executeRequest(listener, request, true);
    }
    else if (device instanceof Loxx)
    {
      // Loxx ignores which view was clicked; every tap sends an open request.
      LoxxOpenRequest request = new LoxxOpenRequest(ci, (Loxx) device);
      task = DeviceHelper.executeRequest(listener, request, true);
    }
    else if (device instanceof RadiatorValve)
    {
      // The target state is on exactly when the clicked view is holder.switchOn, so any other
      // view, including null, switches the valve off.
      SwitchToggleRequest request = new SwitchToggleRequest(ci, (Switch) device, clickedView == holder.switchOn);
      task = DeviceHelper.executeRequest(listener, request, true);
    }
    else if (device instanceof Brel)
    {
      BrelActionRequest.Action action;
      // Three-way mapping shared with Somfy below: button1 gives Down, button2 gives Stop, and any
      // other view gives Up; for example a tap on button2 of a Brel row sends Stop.
      if (clickedView == holder.button1)
      {
        action = BrelActionRequest.Action.Down;
      }
      else if (clickedView == holder.button2)
      {
        action = BrelActionRequest.Action.Stop;
      }
      else
      {
        action = BrelActionRequest.Action.Up;
      }
      BrelActionRequest request = new BrelActionRequest(ci, (Brel) device, action);
      task = DeviceHelper.executeRequest(listener, request, true);
    }
    else if (device instanceof Smart5ChLedLight)
    {
      DeviceActionRequest request = null;
      Smart5ChLedLight led = (Smart5ChLedLight) device;
      // onButton sends true and offButton sends false through SmartLedLightSetRequest, using the
      // connection info fetched again from the application.
      if (clickedView == holder.onButton)
      {
        request = new SmartLedLightSetRequest(DaldeVioApplication.getInstance().getConnectionInfo(), led, true);
      }
      else if (clickedView == holder.offButton)
      {
        request = new SmartLedLightSetRequest(DaldeVioApplication.getInstance().getConnectionInfo(), led, false);
      }
      executeRequest(listener, request, true);
    }
    else if (device instanceof Smart2ChLedLight)
    {
      DeviceActionRequest request = null;
      Smart2ChLedLight led = (Smart2ChLedLight) device;
      if (clickedView == holder.onButton)
      {
        request = new SmartLedLightSetRequest(DaldeVioApplication.getInstance().getConnectionInfo(), led, true);
      }
      else if (clickedView == holder.offButton)
      {
        request = new SmartLedLightSetRequest(DaldeVioApplication.getInstance().getConnectionInfo(), led, false);
      }
      executeRequest(listener, request, true);
    }
    else if (device instanceof Switch)
    {
      // Plain switches, dimmers and other Switch subclasses that are not caught earlier land here:
      // on when switchOn was clicked, off for any other view.
      SwitchToggleRequest request = new SwitchToggleRequest(ci, (Switch) device, clickedView == holder.switchOn);
      task = DeviceHelper.executeRequest(listener, request, true);
    }
    else if (device instanceof Scene)
    {
      // Same on/off rule as switches, applied to a scene through SceneToggleRequest.
      SceneToggleRequest request = new SceneToggleRequest(ci, (Scene) device, clickedView == holder.switchOn);
      task = DeviceHelper.executeRequest(listener, request, true);
    }
    else if (device instanceof Somfy)
    {
      SomfyActionRequest.Action action;
      if (clickedView == holder.button1)
      {
        action = SomfyActionRequest.Action.Down;
      }
      else if (clickedView == holder.button2)
      {
        action = SomfyActionRequest.Action.Stop;
      }
      else
      {
        action = SomfyActionRequest.Action.Up;
      }
      SomfyActionRequest request = new SomfyActionRequest(ci, (Somfy) device, action);
      task = DeviceHelper.executeRequest(listener, request, true);
    }

    return task;
  }

  /**
   * Picks the read-only details screen for a device type; types without a case get null, which
   * openDetailsScreen reports as unsupported.
   */
  public static Fragment createDetailFragment(DeviceReference device)
  {
    Fragment detailFragment = null;
    switch (device.getDeviceType())
    {
      case Sensor:
        detailFragment = new SensorDetailsFragment();
        break;
      case HeatLink:
        detailFragment = new HeatLinkDetailsFragment();
        break;
      case Camera:
        // The camera model is read from the full device looked up from the reference, so this
        // branch needs DeviceReferenceHelper to resolve it.
        Camera camera = (Camera) DeviceReferenceHelper.getDeviceForReference(device);
        // Camera model 9918 has its own details screen
        if (camera.getCameraModel() == 9918)
        {
          detailFragment = new CameraDetailsFragment();
        }
        else
        {
          detailFragment = new CameraFragment();
        }
        break;
      case Scene:
        detailFragment = new SceneDetailFragment();
        break;
      case RainMeter:
        detailFragment = new RainMeterInfoFragment();
        break;
      case EnergyMeter:
        detailFragment = new EnergyOverviewFragment();
        break;
      case UvMeter:
        detailFragment = new UvMeterDetailsFragment();
        break;
      case WindMeter:
        detailFragment = new WindMeterDetailsFragment();
        break;
      case Thermometer:
        detailFragment = new ThermometerInfoFragment();
        break;
      case Loxx:
        detailFragment = new LoxxDetailFragment();
        break;
      case EnergyLink:
        detailFragment = new EnergyLinkFragment();
        break;
    }
    return detailFragment;
  }

  /**
   * Picks the add screen for a device type, and for Sensor also by sensorType; returns null for
   * types without a case, which openAddScreen reports as unsupported.
   */
  public static AbstractDeviceAddFragment createAddFragment(DeviceType type, Sensor.SensorType sensorType)
  {
    AbstractDeviceAddFragment addFragment = null;
    switch (type)
    {
      case Switch:
        addFragment = new SwitchAddFragment();
        break;
      case Dimmer:
        addFragment = new DimmerAddFragment();
        break;
      case AsunSwitch:
        addFragment = new AsunAddFragment();
        break;
      case Virtual:
        addFragment = new VirtualSwitchAddFragment();
        break;
      case Loxx:
        addFragment = new LoxxAddFragment();
        break;
      case RadiatorValve:
        addFragment = new RadiatorAddFragment();
        break;
      case Brel:
        addFragment = new BrelAddFragment();
        break;
      case Sensor:
        // sensorType is read only for DeviceType.Sensor and must be non-null there, because
        // switching on a null enum throws NullPointerException.
        switch (sensorType)
        {
          case Contact:
            addFragment = new ContactAddFragment();
            break;
          case Doorbell:
            addFragment = new DoorbellAddFragment();
            break;
          case LightIntensity:
            addFragment = new LightIntensityAddFragment();
            break;
          case Motion:
            addFragment = new MotionSensorAddPreferences();
            break;
          case Leakage:
            addFragment = new LeakageAddFragment();
            break;
          case Smoke:
          // Smoke and Smoke868 share one add screen, but createEditFragment gives them separate
          // edit screens.
          case Smoke868:
            addFragment = new SmokeSensorAddPreferences();
            break;
          case Contact868:
            addFragment = new Contact868AddFragment();
            break;
          // Remote can arrive either as a sensor type or as its own DeviceType below, and both
          // routes give RemoteAddFragment.
          case Remote:
            addFragment = new RemoteAddFragment();
            break;
          default:
            addFragment = new CameraAddFragment();
            break;
        }
        break;
      case Scene:
        addFragment = new SceneAddFragment();
        break;
      case WindMeter:
        addFragment = new WindMeterAddFragment();
        break;
      case Thermometer:
        addFragment = new ThermometerAddFragment();
        break;
      case RainMeter:
        addFragment = new RainMeterAddFragment();
        break;
      case DaldeVioCurtain:
        addFragment = new CurtainAddFragment();
        break;
      case EnergyMeter:
        addFragment = new EnergyAddFragment();
        break;
      case UvMeter:
        addFragment = new UvMeterAddFragment();
        break;
      case Somfy:
        addFragment = new SomfyAddFragment();
        break;
      case Camera:
        addFragment = new CameraAddFragment();
        break;
      case Remote:
        addFragment = new RemoteAddFragment();
        break;
      case HeatLink:
        addFragment = new HeatLinkAddPrefs();
        break;
      case EnergyLink:
        addFragment = new EnergyLinkAddFragment();
        break;
      case HueBridge:
        addFragment = new HueBridgeAddFragment();
        break;
      case WeatherStation:
        addFragment = new WeatherStationAddFragment();
        break;
      case EnergySocket:
        addFragment = new EnergySocketAddFragment();
        break;
      case DimmerSocket:
        addFragment = new DimmerSocketAddFragment();
        break;
      case Smart2chLedLight:
        addFragment = new SmartLedAddFragment();
        break;
      case Smart5chLedLight:
        addFragment = new FiveChLedAddPreferences();
        break;
    }
    return addFragment;
  }

  /**
   * Picks the edit screen for a referenced device; some types need the full device, looked up
   * through DeviceReferenceHelper. Returns null, with an error log, for types without a case.
   */
  public static AbstractDeviceEditFragment createEditFragment(DeviceReference device)
  {
    AbstractDeviceEditFragment editFragment = null;
    // Resolved before the switch because the Switch/Dimmer/AsunSwitch branch depends on the
    // device's runtime class, not only on its type.
    DaldeVioDevice hwDevice = DeviceReferenceHelper.getDeviceForReference(device);

    Log.d(logTag, "editing device; " + device);

    switch (device.getDeviceType())
    {
      case Switch:
      case Dimmer:
      case AsunSwitch:
      {
        // A HueLight reported as a Switch, Dimmer or AsunSwitch type gets the Hue codes screen,
        // the same screen HueSwitch gets, instead of the generic switch editor.
        if (hwDevice instanceof HueLight)
        {
          editFragment = new HueCodesFragment();
        }
        else
        {
          editFragment = new SwitchEditFragment();
        }
        break;
      }
      case Brel:
        editFragment = new BrelEditFragment();
        break;
      case HueSwitch:
        editFragment = new HueCodesFragment();
        break;
      case EnergyMeter:
        editFragment = new EnergyEditFragment();
        break;
      case Virtual:
        editFragment = new VirtualSwitchEditFragment();
        break;
      case Loxx:
        editFragment = new LoxxEditFragment();
        break;
      case RadiatorValve:
        editFragment = new RadiatorEditFragment();
        break;
      case Smart2chLedLight:
        editFragment = new SmartLedEditFragment();
        break;
      case Smart5chLedLight:
        editFragment = new FiveChLedBasePreferences();
        break;
      case Remote:
        Log.e(logTag, "Returning remote edit for device type " + device);
        editFragment = new RemoteEditFragment();
        break;
      case Scene:
        editFragment = new SceneEditFragment();
        break;
      case Sensor:
        // The sensor is looked up again here because the edit screen depends on its SensorType; as
        // in createAddFragment, a null type would throw when switched on.
        Sensor sensor = (Sensor) DeviceReferenceHelper.getDeviceForReference(device);
        switch (sensor.getType())
        {
          case Contact:
            editFragment = new ContactSettingsFragment();
            break;
          case Doorbell:
            editFragment = new DoorbellSettingsFragment();
            break;
          case LightIntensity:
            editFragment = new LightIntensitySettingsFragment();
            break;
          case Motion:
            editFragment = new MotionSensorPreferences();
            break;
          case Leakage:
            editFragment = new LeakageSettingsFragment();
            break;
          case Smoke:
            editFragment = new SmokeSensorPreferences();
            break;
          // Unlike the add path, Smoke868 has its own edit preferences separate from Smoke.
          case Smoke868:
            editFragment = new Smoke868SensorPreferences();
            break;
          case Contact868:
            editFragment = new Contact868SettingsFragment();
            break;
          case Remote:
            Log.e(logTag, "Returning remote edit for sensor type " + device);
            editFragment = new RemoteEditFragment();
            break;
          default:
            Log.e(logTag, "Returning remote edit for device type " + device);
            editFragment = new EnergySocketEditFragment();
            break;
        }
        break;
      case WindMeter:
        editFragment = new WindMeterEditFragment();
        break;
      case Thermometer:
        editFragment = new ThermometerEditFragment();
        break;
      case RainMeter:
        editFragment = new RainMeterEditFragment();
        break;
      case Somfy:
        editFragment = new SomfyEditFragment();
        break;
      // Curtains reuse the Brel edit screen, although they have their own add screen.
      case DaldeVioCurtain:
        editFragment = new BrelEditFragment();
        break;
      case UvMeter:
        editFragment = new UvMeterEditFragment();
        break;
      case Camera:
        editFragment = new CameraSettingsFragment2();
        break;
      case EnergyLink:
        editFragment = new EnergyLinkSettingsFragment();
        break;
      case HeatLink:
        editFragment = new HeatLinkEditPrefs();
        break;
      case HueBridge:
        editFragment = new HueBridgeEditFragment();
        break;
      case WeatherStation:
        editFragment = new WeatherStationEditFragment();
        break;
      case EnergySocket:
        Log.e(logTag, "Returning remote edit for device type " + device);
        editFragment = new EnergySocketEditFragment();
        break;
      case DimmerSocket:
        Log.e(logTag, "Returning remote edit for device type " + device);
        editFragment = new DimmerSocketEditFragment();
        break;
      // Only this default leaves the result null; every listed case assigns a fragment.
      default:
        Log.e(logTag, "Returning null edit fragment for " + device);
        break;
    }
    return editFragment;
  }

  /**
   * Opens the add screen for a type in DeviceAddActivity, or in the secondary pane on two-pane
   * layouts. Returns false, without opening anything, when createAddFragment has no screen for the
   * type.
   */
  public static boolean openAddScreen(androidx.fragment.app.FragmentActivity activity, DeviceType deviceType, Sensor.SensorType sensorType
      , VirtualDeviceType virtualSwitchType, Bundle stateBundle)
  {
    boolean deviceSupported = true;

    Fragment detailFragment = createAddFragment(deviceType, sensorType);
    if (detailFragment == null)
    {
      deviceSupported = false;
    }
    else
    {
      Bundle arguments = new Bundle();
      // The saved state is copied in first, so the fixed keys written after it replace any entries
      // with the same names.
      if (stateBundle != null)
      {
        arguments.putAll(stateBundle);
      }
      arguments.putSerializable("nl.daldevio.device.deviceType", deviceType);
      arguments.putSerializable("nl.daldevio.device.sensorType", sensorType);
      arguments.putSerializable("nl.daldevio.device.virtualType", virtualSwitchType);
      // Marks EditSensor as the active menu entry for the screen being opened.
      arguments.putSerializable("nl.daldevio.menu.active", MenuListAdapter.MenuItem2.EditSensor);
      detailFragment.setArguments(arguments);
      openFragmentInActivity(activity, detailFragment, DeviceAddActivity.class);
    }

    return deviceSupported;
  }

  /**
   * Wraps the device in a DeviceReference and defers to openEditReference.
   */
  public static boolean openEditDevice(androidx.fragment.app.FragmentActivity activity, DaldeVioDevice device, Bundle stateBundle)
  {
    return openEditReference(activity, new DeviceReference(device), stateBundle);
  }

  /**
   * Opens the edit screen for a reference in DeviceEditActivity or the secondary pane; returns
   * false when createEditFragment yields null.
   */
  public static boolean openEditReference(androidx.fragment.app.FragmentActivity activity, DeviceReference device, Bundle stateBundle)
  {
    boolean deviceSupported = true;

    Fragment detailFragment = createEditFragment(device);
    if (detailFragment == null)
    {
      deviceSupported = false;
    }
    else
    {
      Bundle arguments = new Bundle();
      if (stateBundle != null)
      {
        arguments.putAll(stateBundle);
      }
      // The reference is passed as a Parcelable together with the Edit mode, so the fragment reads
      // which device to edit from its arguments.
      arguments.putParcelable("nl.daldevio.device", device);
      arguments.putSerializable("nl.daldevio.device.operation", DeviceEditMode.Edit);
      detailFragment.setArguments(arguments);
      Log.d(logTag, "trying to show edit screen, device is " + device);
      openFragmentInActivity(activity, detailFragment, DeviceEditActivity.class);
    }

    return deviceSupported;
  }

  /**
   * Opens the read-only details screen in DeviceDetailsActivity or the secondary pane; returns
   * false when createDetailFragment yields null.
   */
  public static boolean openDetailsScreen(androidx.fragment.app.FragmentActivity activity, DaldeVioDevice device, Bundle stateBundle)
  {
    DeviceReference deviceReference = new DeviceReference(device);
    boolean deviceSupported = true;
    Fragment detailFragment = createDetailFragment(deviceReference);
    if (detailFragment == null)
    {
      deviceSupported = false;
    }
    else
    {
      Bundle arguments = new Bundle();
      if (stateBundle != null)
      {
        arguments.putAll(stateBundle);
      }
      arguments.putParcelable("nl.daldevio.device", deviceReference);
      // Same argument layout as the edit path, but tagged with View mode.
      arguments.putSerializable("nl.daldevio.device.operation", DeviceEditMode.View);
      detailFragment.setArguments(arguments);
      openFragmentInActivity(activity, detailFragment, DeviceDetailsActivity.class);
    }

    return deviceSupported;
  }


  /**
   * Opens any fragment in the generic FragmentActivity host. This is the only opener that creates
   * an empty arguments Bundle when none is set.
   */
  public static void openFragment(androidx.fragment.app.FragmentActivity activity, Fragment fragment)
  {
    if (fragment.getArguments() == null)
    {
      fragment.setArguments(new Bundle());
    }
    Log.d(logTag, "we are trying to open " + fragment.getClass().getName());
    fragment.getArguments().putString(FragmentActivity.loadClassExtra, fragment.getClass().getName());
    openFragmentInActivity(activity, fragment, FragmentActivity.class);
  }

  /**
   * The fragment must already have arguments, because getArguments() is dereferenced without a
   * check. Its class name is stored under loadClassExtra, which launchFragment copies into the
   * Intent on the single-pane path.
   */
  public static void openFragmentInActivity(androidx.fragment.app.FragmentActivity activity, Fragment detailFragment, Class<?> cls)
  {
    Log.d(logTag, "we are trying to open " + detailFragment.getClass().getName() + " using activity " + cls);
    detailFragment.getArguments().putString(FragmentActivity.loadClassExtra, detailFragment.getClass().getName());
    launchFragment(activity, detailFragment, cls, null, null);
  }

  /**
   * Same as opening in FragmentActivity, except that on the single-pane path the activity is
   * started from resultFragment, so that fragment receives the result.
   */
  public static void openFragmentForResult(androidx.fragment.app.FragmentActivity activity, Fragment detailFragment, Fragment resultFragment)
  {
    detailFragment.getArguments().putString(FragmentActivity.loadClassExtra, detailFragment.getClass().getName());

    launchFragment(activity, detailFragment, FragmentActivity.class, null, resultFragment);
  }

  /**
   * On two-pane layouts, backStackString names the back-stack entry for the replace transaction;
   * on single-pane layouts it has no effect. The fragment must already have arguments.
   */
  public static void openFragmentWithBackStack(androidx.fragment.app.FragmentActivity activity, Fragment detailFragment, Class<?> cls
      , String backStackString)
  {
    detailFragment.getArguments().putString(FragmentActivity.loadClassExtra, detailFragment.getClass().getName());
    launchFragment(activity, detailFragment, cls, backStackString, null);
  }

  /**
   * Routes a prepared fragment by layout: with no secondary frame it starts activity cls for
   * result and passes only the fragment's arguments as extras, so the fragment instance itself is
   * not shown; with a secondary frame it replaces the pane's content in place.
   */
  private static void launchFragment(androidx.fragment.app.FragmentActivity activity, Fragment detailFragment, Class<?> cls
      , String backStackString, Fragment resultFragment)
  {
    if (!hasSecondaryFrame(activity))
    {
      // When the current layout has no secondary frame view, the fragment manager can still hold a
      // fragment registered under that id, so it is removed before the new activity starts.
      if (activity.getSupportFragmentManager().findFragmentById(R.id.secondary_frame) != null)
      {
        // Remove the fragment still held for the secondary frame first.
        FragmentTransaction transaction = activity.getSupportFragmentManager()
            .beginTransaction();
        transaction.remove(activity.getSupportFragmentManager().findFragmentById(
            R.id.secondary_frame));
        transaction.commit();
      }

      Intent intent = new Intent(activity, cls);
      // The new activity receives the arguments Bundle, including loadClassExtra, and nothing else
      // from the fragment.
      intent.putExtras(detailFragment.getArguments());

      Log.d(logTag, "intent to open activity " + intent.toUri(0));
      Log.d(logTag, "fragment extras addded to intent " + intent.getExtras().toString());

      // Suppresses the transition animation when the new activity opens.
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

      // Both starting paths use request code 10, so result handlers in the activity or in
      // resultFragment should check for that code.
      if (resultFragment != null)
      {
        resultFragment.startActivityForResult(intent, 10);
      }
      else
      {
        activity.startActivityForResult(intent, 10);
      }
    }
    else
    {
      int frameId = R.id.secondary_frame;

      // An alternative frame, when the layout has one, takes priority over the usual secondary
      // frame.
      if (activity.findViewById(R.id.secondary_alt_frame) != null)
      {
        frameId = R.id.secondary_alt_frame;
      }

      FragmentTransaction transaction = activity.getSupportFragmentManager()
          .beginTransaction();
      transaction.replace(frameId, detailFragment);

      Bundle arguments = detailFragment.getArguments();

      // Only a named back-stack entry sets the usebackstack flag, letting the fragment read from
      // its arguments whether it was pushed onto the back stack.
      if (backStackString != null)
      {
        transaction.addToBackStack(backStackString);
        arguments.putBoolean("nl.daldevio.android.usebackstack", true);
      }
      // getArguments returned the same Bundle that was just changed, so this call sets back the
      // already-updated arguments.
      detailFragment.setArguments(arguments);

      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      transaction.commit();
    }
  }

  /**
   * A layout counts as two-pane exactly when the activity is non-null and its view hierarchy
   * contains secondary_frame; launchFragment and openSecondaryFragment both branch on this.
   */
  public static boolean hasSecondaryFrame(androidx.fragment.app.FragmentActivity activity)
  {
    boolean hasSecondaryFrame = false;

    if ((activity != null) && (activity.findViewById(R.id.secondary_frame) != null))
    {
      hasSecondaryFrame = true;
    }

    return hasSecondaryFrame;
  }

  /**
   * Icon for a device's action control. It starts from the device's list icon, with 0 replaced by
   * the transparent drawable, and then overrides it by device type. Types without a case here,
   * such as Camera, EnergyLink, HueBridge, WeatherStation or Remote, keep that list icon.
   */
  public static int getDeviceActionIconId(DaldeVioDevice device)
  {
    // A null device yields the transparent drawable from getDeviceListIconId and skips the switch
    // below.
    int drawableId = DeviceHelper.getDeviceListIconId(device);
    if (drawableId == 0)
    {
      drawableId = R.drawable.transparent;
    }

    if (device != null)
    {
      // Breadcrumb for crash reports recording which device the icon was resolved for.
      Crashlytics.log(10, logTag, "actionIconId for device: " + device);
      switch (device.getDeviceType())
      {
        case Switch:
        case EnergySocket:
        case HueSwitch:
          drawableId = R.drawable.ic_action_switch;
          break;
        case Dimmer:
        case DimmerSocket:
          drawableId = R.drawable.ic_action_dimmer;
          break;
        case Virtual:
          drawableId = R.drawable.ic_action_virtual;
          break;
        case Loxx:
          drawableId = R.drawable.ic_action_loxx;
          break;
        case RadiatorValve:
          drawableId = R.drawable.ic_action_radiator_valve;
          break;
        case Thermometer:
          drawableId = R.drawable.ic_action_thermometer;
          break;
        case EnergyMeter:
          drawableId = R.drawable.ic_action_wattcher;
          break;
        case WindMeter:
          drawableId = R.drawable.ic_action_windmeter;
          break;
        case RainMeter:
          drawableId = R.drawable.ic_action_rainmeter;
          break;
        case Somfy:
          drawableId = R.drawable.ic_action_somfy;
          break;
        // AsunSwitch shares the Somfy icon here and in getTypeListIconId.
        case AsunSwitch:
          drawableId = R.drawable.ic_action_somfy;
          break;
        case Brel:
          drawableId = R.drawable.ic_action_brel;
          break;
        case Scene:
          drawableId = R.drawable.ic_action_scene;
          break;
        // Sensors are split by SensorType; any sensor type not listed, Remote included, gets the
        // heatlink action icon.
        case Sensor:
          Sensor sensor = (Sensor) device;
          switch (sensor.getType())
          {
            case Contact:
              drawableId = R.drawable.ic_action_contact;
              break;
            case Doorbell:
              drawableId = R.drawable.ic_action_doorbell;
              break;
            case LightIntensity:
              drawableId = R.drawable.ic_action_light;
              break;
            case Motion:
              drawableId = R.drawable.ic_action_motion;
              break;
            case Leakage:
              drawableId = R.drawable.ic_action_leakage;
              break;
            case Smoke:
            case Smoke868:
              drawableId = R.drawable.ic_action_smoke;
              break;
            case Contact868:
              drawableId = R.drawable.ic_action_contact868;
              break;
            default:
              drawableId = R.drawable.ic_action_heatlink;
              break;
          }
          break;
        case UvMeter:
          drawableId = R.drawable.ic_action_uvmeter;
          break;
        case HeatLink:
          drawableId = R.drawable.ic_action_heatlink;
          break;
        case Smart2chLedLight:
        case Smart5chLedLight:
          drawableId = R.drawable.ic_action_smart_led;
          break;
      }
    }
    return drawableId;
  }

  /**
   * Per-type list icon with no sensor detail; returns 0 for types without a case, including Sensor
   * and DaldeVioCurtain. Camera and HeatLink use menu drawables rather than list ones.
   */
  public static int getTypeListIconId(DeviceType deviceType)
  {
    int iconId = 0;
    switch (deviceType)
    {
      case Switch:
      case EnergySocket:
      case HueSwitch:
        iconId = R.drawable.ic_list_switch;
        break;
      case Dimmer:
      case DimmerSocket:
        iconId = R.drawable.ic_list_dimmer;
        break;
      case Virtual:
        iconId = R.drawable.ic_list_virtual;
        break;
      case Loxx:
        iconId = R.drawable.ic_list_loxx;
        break;
      case RadiatorValve:
        iconId = R.drawable.ic_list_radiator_valve;
        break;
      case Thermometer:
        iconId = R.drawable.ic_list_thermometer;
        break;
      case EnergyMeter:
      case EnergyLink:
        iconId = R.drawable.ic_list_energymeter;
        break;
      case WindMeter:
        iconId = R.drawable.ic_list_windmeter;
        break;
      case RainMeter:
        iconId = R.drawable.ic_list_rainmeter;
        break;
      case Somfy:
        iconId = R.drawable.ic_list_somfy;
        break;
      case AsunSwitch:
        iconId = R.drawable.ic_list_somfy;
        break;
      case Brel:
        iconId = R.drawable.ic_list_brel;
        break;
      case Scene:
        iconId = R.drawable.ic_list_scene;
        break;
      case UvMeter:
        iconId = R.drawable.ic_list_uvmeter;
        break;
      case Remote:
        iconId = R.drawable.ic_list_remote;
        break;
      case Smart2chLedLight:
      case Smart5chLedLight:
        iconId = R.drawable.ic_list_smart_led;
        break;
      case Camera:
        iconId = R.drawable.ic_menu_camera;
        break;
      case HeatLink:
        iconId = R.drawable.ic_menu_thermo;
        break;
      case HueBridge:
        iconId = R.drawable.ic_list_huebridge;
        break;
      case WeatherStation:
        iconId = R.drawable.ic_list_weather_station;
        break;
    }
    return iconId;
  }

  /**
   * List icon for a device: a per-sensor icon when one applies, otherwise the per-type icon, and
   * the transparent drawable for a null device. For example, a Sensor of type Doorbell gives
   * ic_list_doorbell. A Sensor with a null or unlisted type stays at 0 and falls back to
   * getTypeListIconId(Sensor), which is also 0.
   */
  public static int getDeviceListIconId(DaldeVioDevice device)
  {
    int iconId = 0;
    if (device == null)
    {
      iconId = R.drawable.transparent;
    }
    else
    {
      DeviceType deviceType = device.getDeviceType();
      if (deviceType == DeviceType.Sensor)
      {
        Sensor sensor = (Sensor) device;

        // A null SensorType is checked first because switching on a null enum would throw.
        if (sensor.getType() == null)
        {
          iconId = 0;
        }
        else
        {
          switch (sensor.getType())
          {
            case Contact:
              iconId = R.drawable.ic_list_contact;
              break;
            case Doorbell:
              iconId = R.drawable.ic_list_doorbell;
              break;
            case LightIntensity:
              iconId = R.drawable.ic_list_light;
              break;
            case Motion:
              iconId = R.drawable.ic_list_motion;
              break;
            case Smoke:
            case Smoke868:
              iconId = R.drawable.ic_list_smoke;
              break;
            case Leakage:
              iconId = R.drawable.ic_list_leakage;
              break;
            case Contact868:
              iconId = R.drawable.ic_list_contact868;
              break;
            case Remote:
              iconId = R.drawable.ic_list_remote;
              break;
            default:
              break;
          }
        }

      }


      // 0 means no sensor-specific icon was found, so the type-level lookup is tried; only sensors
      // can reach this point with something other than 0.
      if (iconId == 0)
      {
        iconId = DeviceHelper.getTypeListIconId(deviceType);
      }
    }
    return iconId;
  }

  /**
   * On two-pane layouts, fills secondary_frame with a placeholder built from tag, always using
   * that frame and never the alternative one; on single-pane layouts it does nothing.
   */
  public static void openSecondaryFragment(androidx.fragment.app.FragmentActivity activity, String tag)
  {
    if (DeviceHelper.hasSecondaryFrame(activity))
    {
      PlaceholderFragment frag = PlaceholderFragment.newInstance(tag);

      FragmentTransaction transaction = activity.getSupportFragmentManager()
          .beginTransaction();
      transaction.replace(R.id.secondary_frame, frag);
      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      transaction.commit();
    }
  }

}
