/*
 * Loads a camera catalogue once from a bundled JSON resource and keeps its brands and models in
 * maps keyed by id. The constructor reads brands first, then adds a built-in model to brand 0,
 * then reads each JSON model and attaches it to its brand. Brands must therefore exist before
 * models are linked. getInstance builds the single instance on its first call. parse fills a URL
 * template with a camera's host, credentials and port.
 */
package nl.daldevio.library.device.camera;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import nl.daldevio.library.device.Camera;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraDatabase
{
	public static final int BRAND_SMARTWARES = 9918;
	public static final int MODEL_NABTOCAM = 9918;
	
	private String json;
	
	private HashMap<Integer, Brand> brands = new HashMap<Integer, Brand>();
	private HashMap<Integer, Model> models = new HashMap<Integer, Model>();
	
	private static CameraDatabase instance;
	private CameraDatabase()
	{
		json = loadCameraDBJsonFromAsset();
		
		try 
		{
			// This local shadows the json field, which holds the raw text read above.
			JSONObject json = new JSONObject(this.json);
			JSONObject brandsJson = json.getJSONObject("brands");
			JSONObject modelsJson = json.getJSONObject("models");
			
			Iterator<?> brandIds = brandsJson.keys();
			while (brandIds.hasNext())
			{
				// Each brand's own "id" value keys the map, not the outer key, so two entries with
				// the same id leave only the last one.
				JSONObject currentBrand = brandsJson.getJSONObject((String) brandIds.next());
				Brand newBrand = new Brand(currentBrand.getInt("id"), currentBrand.getString("name"));
				Log.d("test", "adding brand with id: " + newBrand.id);
				brands.put(newBrand.id, newBrand);
			}
			
			// Requires a brand with id 0 in the resource. The built-in model is added before the
			// JSON models, so a JSON model with the same id replaces it in the models map while
			// both stay in brand 0's list.
			Brand brand0 = brands.get(0);
			Model camModel = new Model();
			camModel.brand = 0;
			camModel.id = MODEL_NABTOCAM;
			camModel.name = "Easy Online Camera";
			camModel.snapshotPath = "camera/snapshot";
			camModel.snapshotAuth = "{USER}:{PASS}";
			camModel.snapshotQuery = "";
			models.put(camModel.id, camModel);
			brand0.addModel(camModel);
			
			Iterator<?> modelIds = modelsJson.keys();
			while (modelIds.hasNext())
			{
				JSONObject currentModel = modelsJson.getJSONObject((String) modelIds.next());
				// Each model's "brand" value must match a loaded brand id for getBrand to return a
				// brand to attach it to.
				Model newModel = new Model(currentModel);
				models.put(newModel.id, newModel);
				Log.d("test", "adding model: " + newModel.id + " to brand: " + newModel.brand);
				getBrand(newModel.getBrandID()).addModel(newModel);
			}
		} 
		catch (JSONException e) 
		{
			// A JSON error stops loading at that point; brands and models read before it stay in
			// the maps.
			e.printStackTrace();
		}
	}
	
	/**
	 * After the first call this returns the cached instance, so the resource is read and parsed
	 * once.
	 */
	public static CameraDatabase getInstance()
	{
		if (instance != null)
			return instance;
		
		instance = new CameraDatabase();
		
		return instance;
	}
	
	public HashMap<Integer, Brand> getBrands()
	{
		return brands;
	}

	public HashMap<Integer, Model> getModels()
	{
		return models;
	}
	
	public Model getModel(int id)
	{
		return models.get(id);
	}
	
	public Brand getBrand(int id)
	{
		return brands.get(id);
	}
	
	/**
	 * Copies the stream into memory in 4096-byte chunks and decodes the whole buffer at once as
	 * UTF-8, so characters split across chunks still decode correctly. An IOException prints its
	 * trace and returns null.
	 */
	private String loadCameraDBJsonFromAsset()
	{
		String dbJson = null;
	    try 
	    {
	        InputStream is = getClass().getClassLoader().getResourceAsStream("res/raw/camdb.json");
	        ByteArrayOutputStream out = new ByteArrayOutputStream();

	        byte[] buffer = new byte[4096];
	        int n;
	        while ((n = is.read(buffer)) != -1)
	            out.write(buffer, 0, n);
	        is.close();

	        dbJson = new String(out.toByteArray(), "UTF-8");
	    } 
	    catch (IOException ex) 
	    {
	        ex.printStackTrace();
	        return null;
	    }
	    
	    return dbJson;
	}

	public static String parse(String url, Camera camera)
	{
		if (url == null)
		{
			return null;
		}
		
		return url.replace("{HOST}", camera.getIp().replaceFirst("^https?://", ""))
				.replace("{USER_ENC}", Uri.encode(camera.getUsername()))
				.replace("{USER}", camera.getUsername())
				.replace("{PASS_ENC}", Uri.encode(camera.getPassword()))
				.replace("{PASS}", camera.getPassword())
				.replace("{PORT}", camera.getPort());
	}
	
	/**
	 * Brand entry with its id, name and attached models, kept in the order they were added.
	 */
	public class Brand
	{
		private ArrayList<Model> models = new ArrayList<CameraDatabase.Model>();
		
		private int id;
		private String name;
		
		public Brand(int id, String name)
		{
			this.id = id;
			this.name = name;
		}
		
		public void addModel(Model model)
		{
			models.add(model);
		}
		
		public int getId()
		{
			return id;
		}
		
		public String getName()
		{
			return name;
		}
		
		public ArrayList<Model> getModels()
		{
			return models;
		}
	}

	/**
	 * Model entry holding defaults and URL templates for snapshot, video, pan controls, stop, zoom
	 * and infrared; each has flag records whether its template was present.
	 */
	public class Model
	{
		private int id, brand;
		private String name, default_user;
		private int default_port;
		
		private String snapshotPath, snapshotQuery, snapshotAuth;
		
		private boolean hasMjpeg, hasRtsp;
		private String mjpeg, rtsp;
		
		private boolean hasControls;
		private boolean hasControlUp, hasControlDown, hasControlLeft, hasControlRight;
		private String controlLeft, controlRight, controlUp, controlDown;
		
		private boolean hasStop;
		private String stopLeft, stopRight, stopUp, stopDown;
		
		private boolean hasZoom;
		private String zoomIn, zoomOut, zoomStop;
		
		private boolean hasIr;
		private String irOn, irOff;
		
		public Model()
		{
			
		}
		
		/**
		 * Required keys are id, brand, name, default_user, default_port, urls.video and the path,
		 * query and auth of urls.snapshot. mjpeg, rtsp, controls, each direction, stop, zoom and
		 * ir are optional and count as absent when missing or JSON null. Inside a present stop,
		 * zoom or ir object every key is required except zoom's stop.
		 */
		public Model(JSONObject model)
		{
			try 
			{
				id = model.getInt("id");
				brand = model.getInt("brand");
				name = model.getString("name");
				default_user = model.getString("default_user");
				default_port = model.getInt("default_port");
				
				JSONObject urls = model.getJSONObject("urls");
				JSONObject snapshot = urls.getJSONObject("snapshot");
				JSONObject video = urls.getJSONObject("video");
				
				snapshotPath = snapshot.getString("path");
				snapshotQuery = snapshot.getString("query"); 
				snapshotAuth = snapshot.getString("auth");
				
				hasMjpeg = !video.isNull("mjpeg");
				hasRtsp = !video.isNull("rtsp");
				
				if (hasMjpeg)
				{
					mjpeg = video.getString("mjpeg");
				}
				if (hasRtsp)
				{
					rtsp = video.getString("rtsp");
				}
				
				hasControls = !urls.isNull("controls");
				
				if (hasControls)
				{
					JSONObject controls = urls.getJSONObject("controls");
					
					hasControlUp = !controls.isNull("up");
					hasControlDown = !controls.isNull("down");
					hasControlLeft = !controls.isNull("left");
					hasControlRight = !controls.isNull("right");
					
					if (hasControlLeft)
						controlLeft = controls.getString("left");
					if (hasControlRight)
						controlRight = controls.getString("right");
					if (hasControlUp)
						controlUp = controls.getString("up");
					if (hasControlDown)
						controlDown = controls.getString("down");
					
					hasStop = !controls.isNull("stop");
					
					if (hasStop)
					{
						JSONObject stop = controls.getJSONObject("stop");
						stopLeft = stop.getString("left");
						stopRight = stop.getString("right");
						stopUp = stop.getString("up");
						stopDown = stop.getString("down");
					}
				}
				
				hasZoom = !urls.isNull("zoom");
				
				if (hasZoom)
				{
					JSONObject zoom = urls.getJSONObject("zoom");
					zoomIn = zoom.getString("in");
					zoomOut = zoom.getString("out");
					
					if (!zoom.isNull("stop"))
						zoomStop = zoom.getString("stop");
				}
				
				hasIr = !urls.isNull("ir");
				
				if (hasIr)
				{
					JSONObject ir = urls.getJSONObject("ir");
					irOn = ir.getString("on");
					irOff = ir.getString("off");
				}
			} 
			catch (JSONException e) 
			{
				// A missing required key keeps the fields already read and leaves the rest at
				// defaults, and the object is still returned.
				e.printStackTrace();
			}
		}

		public int getId() 
		{
			return id;
		}

		public String getName()
		{
			return name;
		}

		public int getDefault_port() 
		{
			return default_port;
		}

		public String getDefault_user() 
		{
			return default_user;
		}

		public int getBrandID() 
		{
			return brand;
		}

		public Brand getBrand() 
		{
			return brands.get(brand);
		}

		public String getControlLeft()
		{
			return controlLeft;
		}

		public boolean hasZoom() 
		{
			return hasZoom;
		}

		public boolean hasStop()
		{
			return hasStop;
		}

		/**
		 * True only when a zoom stop template was read, as zoom's stop key is optional and has no
		 * flag of its own.
		 */
		public boolean hasZoomStop()
		{
			return zoomStop != null;
		}

		public boolean hasIr()
		{
			return hasIr;
		}

		public String getControlDown()
		{
			return controlDown;
		}

		public String getControlRight() 
		{
			return controlRight;
		}

		public String getControlUp() 
		{
			return controlUp;
		}

		public String getStopDown()
		{
			return stopDown;
		}

		public String getStopLeft()
		{
			return stopLeft;
		}

		public String getStopRight()
		{
			return stopRight;
		}

		public String getStopUp() 
		{
			return stopUp;
		}

		public String getIrOff() 
		{
			return irOff;
		}

		public String getIrOn() 
		{
			return irOn;
		}

		public String getSnapshotAuth()
		{
			return snapshotAuth;
		}

		public String getSnapshotPath()
		{
			return snapshotPath;
		}

		public String getSnapshotQuery() 
		{
			return snapshotQuery;
		}

		public String getMjpeg() 
		{
			return mjpeg;
		}

		public String getRtsp() 
		{
			return rtsp;
		}

		public boolean hasMjpeg() 
		{
			return hasMjpeg;
		}

		public boolean hasRtsp() 
		{
			return hasRtsp;
		}

		public String getZoomIn() 
		{
			return zoomIn;
		}

		public String getZoomOut() 
		{
			return zoomOut;
		}

		public String getZoomStop()
		{
			return zoomStop;
		}

		public boolean hasControlUp() 
		{
			return hasControlUp;
		}

		public boolean hasControlDown() 
		{
			return hasControlDown;
		}

		public boolean hasControlLeft() 
		{
			return hasControlLeft;
		}

		public boolean hasControlRight() 
		{
			return hasControlRight;
		}

		public boolean hasControls() 
		{
			return hasControls;
		}
	}
}
