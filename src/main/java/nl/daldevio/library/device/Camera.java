/*
 * Holds a network camera's connection settings and builds the URLs that reach it. The base, params
 * and control URLs are assembled here with the encoded username and password. The feed, command,
 * stop and snapshot URLs come from the CameraDatabase model chosen by cameraModel and are passed
 * with this camera to CameraDatabase.parse. Presets map an index to a URL.
 */
package nl.daldevio.library.device;

import android.net.Uri;
import android.util.Log;

import java.util.HashMap;

import nl.daldevio.library.device.camera.CameraDatabase;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class Camera extends DaldeVioDevice
{
    private String  username     = null;
    private String  password     = null;
    private String  ip           = null;
    private String  port         = null;

    private HashMap<Integer, String> presets = new HashMap<Integer, String>();

    //camera model
    private int	    cameraModel = -1;

    //camera mode, values above 0 mean inverted
    private int 	cameraMode = -1;

    public DeviceType getDeviceType()
    {
        return DeviceType.Camera;
    }

    public String getBaseUrl()
    {
        if( ip == null || port == null )
            return null;

        if( ip.startsWith( "http://" ) || ip.startsWith( "https://" ) )
        {
            int start = ip.indexOf( "://" ) + 3;
            return ip.substring( 0, start ) + Uri.encode(getUsername()) + ":" + Uri.encode(getPassword()) + "@" + ip.substring( start ) + ":" + port + "/";
        }
        else
            return "http://" + Uri.encode(getUsername()) + ":" + Uri.encode(getPassword()) + "@" + ip + ":" + port + "/";
    }

    /**
     * Looks up the model for cameraModel and hands its mjpeg template, together with this camera,
     * to CameraDatabase.parse.
     */
    public String getFeedUrl()
    {
        // camera model information
        CameraDatabase.Model model = CameraDatabase.getInstance().getModel( getCameraModel() );	
        Log.d("test","feedurl for cammodel: " + getCameraModel());
        return CameraDatabase.parse(model.getMjpeg(), this);
    }

    /**
     * The credentials appear twice: in the base URL's user info and again as the user and pwd
     * query parameters.
     */
    public String getParamsUrl()
    {
        return getBaseUrl() + "get_camera_params.cgi?user=" + Uri.encode(username) + "&pwd=" + Uri.encode(password);
    }

    /**
     * Only the eight listed command names are recognized. Any other name, including null, leaves
     * commandPath null, and that null is what reaches CameraDatabase.parse.
     */
    public String getCommandUrl( String command )
    {
        CameraDatabase.Model model = CameraDatabase.getInstance().getModel( getCameraModel() );
        String commandPath = null;

        if( "left".equals( command ) )
            commandPath = model.getControlLeft();
        else if( "right".equals( command ) )
            commandPath = model.getControlRight();
        else if( "up".equals( command ) )
            commandPath = model.getControlUp();
        else if( "down".equals( command ) )
            commandPath = model.getControlDown();
        else if( "iron".equals( command ) )
            commandPath = model.getIrOn();
        else if( "iroff".equals( command ) )
            commandPath = model.getIrOff();
        else if( "zoomin".equals( command ) )
            commandPath = model.getZoomIn();
        else if( "zoomout".equals( command ) )
            commandPath = model.getZoomOut();

        return CameraDatabase.parse(commandPath, this);
    }

    /**
     * Stop paths exist for the four directions and for both zoom commands. iron, iroff and unknown
     * commands pass null to CameraDatabase.parse.
     */
    public String getStopUrl( String command )
    {
        CameraDatabase.Model model = CameraDatabase.getInstance().getModel( getCameraModel() );
        String stopPath = null;

        if( "left".equals( command ) )
            stopPath = model.getStopLeft();
        else if( "right".equals( command ) )
            stopPath = model.getStopRight();
        else if( "up".equals( command ) )
            stopPath = model.getStopUp();
        else if( "down".equals( command ) )
            stopPath = model.getStopDown();
        else if( "zoomin".equals( command ) )
            stopPath = model.getZoomStop();	// use the same url to stop all zooming
        else if( "zoomout".equals( command ) )
            stopPath = model.getZoomStop();	// use the same url to stop all zooming

        return CameraDatabase.parse( stopPath, this );
    }

    /**
     * param and value are inserted without encoding, so they must not contain characters that need
     * it. Only the credentials are encoded.
     */
    public String getControlUrl(String param, String value)
    {
        return getBaseUrl() + "camera_control.cgi?param="+ param +"&value=" + value + "&user=" + Uri.encode(username) + "&pwd=" + Uri.encode(password);
    }

    public String getSnapshotUrl()
    {
        CameraDatabase.Model model = CameraDatabase.getInstance().getModel( getCameraModel() );
        String path = "http://" + getIp().replaceFirst("^https?://", "") + ":" + getPort() + "/" + model.getSnapshotPath() + "?" + model.getSnapshotQuery();

        return CameraDatabase.parse(path, this);
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * If the index already exists, its URL is replaced.
     */
    public void addPreset( int index, String url )
    {
        presets.put( index, url );
    }

    public void removePreset( int index )
    {
        presets.remove( index );
    }

    /**
     * Returns the live map, so changes the caller makes affect this camera.
     */
    public HashMap<Integer, String> getPresets()
    {
        return presets;
    }

    public int getCameraModel()
    {
        return cameraModel;
    }

    public void setCameraModel( int cameraModel )
    {
        this.cameraModel = cameraModel;
    }

    public int getCameraMode()
    {
        return cameraMode;
    }

    public void setCameraMode( int cameraMode )
    {
        this.cameraMode = cameraMode;
    }

    /**
     * Any mode above 0 counts as inverted; the default -1 and 0 do not.
     */
    public boolean inverted()
    {
        return getCameraMode() > 0
                                        ? true
                                        : false;
    }
}
